package module.salary;

/**
 * @ClassName: Constants
 * 
 */
public class Constants {

	/**
	 * 服务端访问路径
	 */
	public static final String MODULE_NORMAL = "mobileapi";// 接口模块名
	public static final String BASE_PATH = "protect";// 基本路径
	public static final String MODULE_ID = "ctbuSalary";// 可控制性模块接口

	/**
	 * Set as the DAO action name right before each salary list request.
	 */
	public static final String ACTION_GET_SALARY_LIST = "getSalaryList";// 获取工资信息列表

	
	/**
	 * 服务端访问回调REQUEST_CODE
	 */
	public static final int REQUEST_GET_SALARY_LIST_ID = 1;// 获取工资信息列表
	

}
