/*
 * Base activity that gives each screen a logger named after its runtime class and requires it to
 * return a page name.
 */
package common.core;

import android.app.Activity;

import java.util.logging.Logger;

/**
 * 所有界面的基类：提供日志与页面名称。
 */
public abstract class BaseVC extends Activity {

	protected Logger logger = Logger.getLogger(getClass().getName());

	/** 页面名称 **/
	public abstract String getPageName();
}
