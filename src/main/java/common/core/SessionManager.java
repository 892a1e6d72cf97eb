/*
 * Holds one shared login mode and session key. The synchronized accessors lock the single
 * instance, so a key saved on the getSession thread is seen by later reads on other threads. The
 * key is null until first saved, and requests leave it out while it is null.
 */
package common.core;

/**
 * 会话管理（单例）：登录模式与会话 key，key 随每个请求发送。
 */
public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private int loginMode;
	private String sessionKey;

	private SessionManager() {
	}

	/** 返回唯一实例 **/
	public static SessionManager newInstance() {
		return INSTANCE;
	}

	public synchronized void loginMode(int mode) {
		loginMode = mode;
	}

	public synchronized int getLoginMode() {
		return loginMode;
	}

	public synchronized void saveSessionKey(String key) {
		sessionKey = key;
	}

	public synchronized String getSessionKey() {
		return sessionKey;
	}
}
