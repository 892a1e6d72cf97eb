/*
 * Only stores the context and flag given to the constructor; nothing here reads them.
 */
package common.imageload.cache;

import android.content.Context;

/**
 * 图片加载器。各列表适配器只创建它，尚未用来加载图片，故只保存构造参数。
 */
public class ImageLoader {

	private Context context;
	private boolean flag;

	public ImageLoader(Context context, boolean flag) {
		this.context = context;
		this.flag = flag;
	}
}
