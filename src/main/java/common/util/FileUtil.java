/*
 * Maps file extensions to MIME types through a fixed table that the static block fills once when
 * the class loads. getFileType normalizes case and falls back to a wildcard.
 */
package common.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件工具：按扩展名取 MIME 类型，用于打开附件。
 */
public class FileUtil {

	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put("png", "image/png");
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("zip", "application/zip");
		MIME_TYPES.put("mp3", "audio/mpeg");
		MIME_TYPES.put("psd", "image/vnd.adobe.photoshop");
		MIME_TYPES.put("rar", "application/x-rar-compressed");
	}

	/** 扩展名（不带点，不分大小写）对应的 MIME 类型，未知的返回通配类型 **/
	public static String getFileType(String extension) {
		String type = extension == null ? null
				: MIME_TYPES.get(extension.toLowerCase(Locale.ROOT));
		return type == null ? "*/*" : type;
	}
}
