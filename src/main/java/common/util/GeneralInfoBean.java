package common.util;

/**
 * 一条“名称：内容”信息，供 DialogWithScrollView 显示。
 */
public class GeneralInfoBean {

	/** 名称 **/
	public String key;
	/** 内容（可为 Html.fromHtml 的结果） **/
	public CharSequence value;
}
