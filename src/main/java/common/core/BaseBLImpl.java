/*
 * Gives service subclasses a shared remoteDao field, which each subclass constructor assigns.
 */
package common.core;

/**
 * 业务层基类：持有远程数据访问对象。
 */
public class BaseBLImpl {

	protected BaseRemoteDaoImpl remoteDao;
}
