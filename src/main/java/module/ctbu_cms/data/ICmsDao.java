/*
 * Contract for the data-access side of the same three CMS queries; CmsRemoteDaoImpl implements it
 * by fetching and mapping remote records.
 */
package module.ctbu_cms.data;

import java.util.List;
import java.util.Map;

import module.ctbu_cms.entity.Cms;

public interface ICmsDao {
    List<Cms> getCmsListTypeOne(Map<String, Object> params) throws Exception;

    List<Cms> getCmsListTypeTwo(Map<String, Object> params) throws Exception;

    Cms getCmsDetail(Map<String, Object> params) throws Exception;
}
