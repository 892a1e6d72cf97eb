/*
 * Data-access contract that loads Salary records from a parameter map.
 */
package module.salary;

import java.util.List;
import java.util.Map;

public interface ISalaryDao {

	// 获取工资信息列表
	List<Salary> getSalaryList(Map<String, Object> data) throws Exception;

}
