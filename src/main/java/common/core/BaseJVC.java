package common.core;

/**
 * 登录界面所用的基类，与 BaseVC 相同。
 */
public abstract class BaseJVC extends BaseVC {
}
