/*
 * Contract for the business layer's three CMS queries, each taking a parameter map; CmsBLImpl
 * implements it by delegating to the DAO.
 */
package module.ctbu_cms.data;

import java.util.List;
import java.util.Map;

import module.ctbu_cms.entity.Cms;

public interface ICmsBL {
    List<Cms> getCmsListTypeOne(Map<String, Object> params) throws Exception;

    List<Cms> getCmsListTypeTwo(Map<String, Object> params) throws Exception;

    Cms getCmsDetail(Map<String, Object> params) throws Exception;
}
