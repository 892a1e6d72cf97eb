package module.card;

public class Constants {
	
	/** 功能模块名 **/
	public final static String MODULE_NORMAL = "mobileapi";
	/** 功能请求 url 的 URL id**/
	public final static String MODULE_ID = "ctbuCard";
	/** 功能请求 url 的 basePath**/
	public final static String BASE_PATH = "protect";
	/** 获取 更新时间模块名**/
	public final static String GET_SYNC_TIMEMODULE_ID = "synTime";
	/** 卡状态查询 action名**/
	public final static String ACTION_GET_CARD_STATUS = "getCardStatus";
	/** 消费明细查询 action名**/
	public final static String ACTION_GET_CARD_DETAIL = "getCardConsumptionDetailList";
	/** 获取最近更新时间 action名**/
	public final static String ACTION_GET_SYN_TIME = "getSynTime";
	
	
	
	/** 卡状态查询 **/
	public final static int REQUEST_GET_CARD_STATUS_ID = 1;
	/** 消费明细查询 **/
	public final static int REQUEST_GET_CARD_DETAIL_ID = 2;
	/** 获取最近更新时间 **/
	public final static int REQUEST_GET_SYNC_TIME_ID = 3;
	
	
}
