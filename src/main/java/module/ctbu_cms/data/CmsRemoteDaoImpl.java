/*
 * Fetches CMS content records through the inherited remote-access methods and converts each
 * returned key-value map into a Cms entity with its attachments. Every public query first selects
 * a server action through setActionName on this instance and then calls getList or getObject with
 * the caller's parameters, so the action and the fetch happen in that order. Both list queries
 * share one conversion loop and the detail query converts a single map; all three go through
 * getCms, which turns every absent value into an empty string.
 */
package module.ctbu_cms.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.ctbu_cms.Constants;
import module.ctbu_cms.entity.Attachment;
import module.ctbu_cms.entity.Cms;

public class CmsRemoteDaoImpl extends BaseRemoteDaoImpl implements ICmsDao {
    String basePath;
    String moduleId;
    String actionName;

    /**
     * basePath and moduleId are passed to the base constructor and also copied into this class's
     * own fields.
     */
    public CmsRemoteDaoImpl(Handler handler, Context context, String moduleName, String basePath, String moduleId) {
        super(handler, context, moduleName, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;
    }

    @Override
    public List<Cms> getCmsListTypeOne(Map<String, Object> params) throws Exception {
        setActionName(Constants.ACTION_GET_CMS_TYPE_LIST_ONE);
        List<Map<String, Object>> list = getList(params);
        // A null result from getList is returned as null, while an empty list of maps becomes an
        // empty Cms list, so callers still see the difference.
        if (list != null) {
            List<Cms> newsList = new ArrayList<>();

            for (Map<String, Object> map : list) {
                newsList.add(getCms(map));
            }
            return newsList;
        }
        return null;
    }

    @Override
    public List<Cms> getCmsListTypeTwo(Map<String, Object> params) throws Exception {
        // Same conversion as the first list query; only the action constant differs.
        setActionName(Constants.ACTION_GET_CMS_TYPE_LIST_TWO);
        List<Map<String, Object>> list = getList(params);
        if (list != null) {
            List<Cms> newsList = new ArrayList<>();

            for (Map<String, Object> map : list) {
                newsList.add(getCms(map));
            }
            return newsList;
        }
        return null;
    }

    @Override
    public Cms getCmsDetail(Map<String, Object> params) throws Exception {
        setActionName(Constants.ACTION_GET_CMS_DETAIL);
        Map<String, Object> map = getObject(params);
        // getCms is only reached with a non-null map, since it dereferences the map for every
        // field.
        if (map != null) {
            return getCms(map);
        }
        return null;
    }

    /**
     * Builds a Cms from one response map: for each key, a missing key or null value becomes "" and
     * any other value becomes its toString(), so a map holding wbtop as the Integer 1 gives the
     * string "1" and no String field is left null.
     */
    public Cms getCms(Map<String, Object> map) {
        Cms cms = new Cms();
        cms.setOwner(map.get("owner") == null ? "" : map.get("owner").toString());
        cms.setWbauthor(map.get("wbauthor") == null ? "" : map.get("wbauthor").toString());
        cms.setWbcontentid(map.get("wbcontentid") == null ? "" : map.get("wbcontentid").toString());
        cms.setWbcontenttitle(map.get("wbcontenttitle") == null ? "" : map.get("wbcontenttitle").toString());
        cms.setWbdate(map.get("wbdate") == null ? "" : map.get("wbdate").toString());
        cms.setWbeditor(map.get("wbeditor") == null ? "" : map.get("wbeditor").toString());
        cms.setWbhasattach(map.get("wbhasattach") == null ? "" : map.get("wbhasattach").toString());
        cms.setWbinfosize(map.get("wbinfosize") == null ? "" : map.get("wbinfosize").toString());
        cms.setWbnewsid(map.get("wbnewsid") == null ? "" : map.get("wbnewsid").toString());
        cms.setWbrecommend(map.get("wbrecommend") == null ? "" : map.get("wbrecommend").toString());
        cms.setWbrelativepath(map.get("wbrelativepath") == null ? "" : map.get("wbrelativepath").toString());
        cms.setWbsourceid(map.get("wbsourceid") == null ? "" : map.get("wbsourceid").toString());
        cms.setWbsourcename(map.get("wbsourcename") == null ? "" : map.get("wbsourcename").toString());
        cms.setWbsubtitle(map.get("wbsubtitle") == null ? "" : map.get("wbsubtitle").toString());
        cms.setWbsummary(map.get("wbsummary") == null ? "" : map.get("wbsummary").toString());
        cms.setWbtitle(map.get("wbtitle") == null ? "" : map.get("wbtitle").toString());
        cms.setWbtitlestyle(map.get("wbtitlestyle") == null ? "" : map.get("wbtitlestyle").toString());
        cms.setWbtop(map.get("wbtop") == null ? "" : map.get("wbtop").toString());
        cms.setWbtreeid(map.get("wbtreeid") == null ? "" : map.get("wbtreeid").toString());
        cms.setWbuuid(map.get("wbuuid") == null ? "" : map.get("wbuuid").toString());
        cms.setWbweight(map.get("wbweight") == null ? "" : map.get("wbweight").toString());
        cms.setWbcontent(map.get("wbcontent") == null ? "" : map.get("wbcontent").toString());
        cms.setWbshowname(map.get("wbshowname") == null ? "" : map.get("wbshowname").toString());
        cms.setWbfirst(map.get("wbfirst") == null ? "" : map.get("wbfirst").toString());

        // The attachment list is always non-null: it stays empty when attachmentlist is absent,
        // blank after trimming, or unparsable.
        List<Attachment> attList = new ArrayList<>();
        // The value is tested through toString().trim(), so a value of only spaces counts as empty
        // and is never handed to the JSON parser.
        if (map.get("attachmentlist") != null && !"".equals(map.get("attachmentlist").toString().trim())) {
            List<Map<String, Object>> attachmentMap = null;
            try {
                attachmentMap = JsonUtil.jsonArray2List(map.get("attachmentlist").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (attachmentMap != null) {
                for(Map<String,Object> data : attachmentMap) {
                    Attachment att = new Attachment();
                    // Each attachment field follows the same rule as the Cms fields: absent or
                    // null becomes "", anything else its toString().
                    att.setOwner(data.get("owner") == null ? "" : data.get("owner").toString());
                    att.setWbext(data.get("wbext") == null ? "" : data.get("wbext").toString());
                    att.setWbfilepath(data.get("wbfilepath") == null ? "" : data.get("wbfilepath").toString());
                    att.setWbfiletype(data.get("wbfiletype") == null ? "" : data.get("wbfiletype").toString());
                    att.setWbnewsfileid(data.get("wbnewsfileid") == null ? "" : data.get("wbnewsfileid").toString());
                    att.setWbnewsid(data.get("wbnewsid") == null ? "" : data.get("wbnewsid").toString());
                    att.setWbshowname(data.get("wbshowname") == null ? "" : data.get("wbshowname").toString());
                    att.setWbsourcetype(data.get("wbsourcetype") == null ? "" : data.get("wbsourcetype").toString());
                    att.setWbstatus(data.get("wbstatus") == null ? "" : data.get("wbstatus").toString());
                    attList.add(att);
                }
            }
        }
        cms.setAttachmentList(attList);

        return cms;
    }
}
