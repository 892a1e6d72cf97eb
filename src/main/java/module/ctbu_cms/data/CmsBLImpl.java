/*
 * Business-layer facade that builds one CmsRemoteDaoImpl from the module constants, hands it to
 * the inherited remoteDao field, and forwards each of the three CMS queries to it. Each forwarder
 * prints and swallows any DAO exception, so callers receive null both when the fetch fails and
 * when the DAO itself returns null.
 */
package module.ctbu_cms.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.ctbu_cms.Constants;
import module.ctbu_cms.entity.Cms;

public class CmsBLImpl extends BaseBLImpl implements ICmsBL {

    private CmsRemoteDaoImpl daoImpl;

    public CmsBLImpl(Handler handler, Context context) {
        // The same DAO instance is kept in the typed field for the CMS calls and also stored in
        // remoteDao for the base class.
        daoImpl = new CmsRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH, Constants.MODULE_ID);
        remoteDao = daoImpl;
    }

    @Override
    public List<Cms> getCmsListTypeOne(Map<String, Object> params) throws Exception {
        List<Cms> list = null;
        try {
            list = daoImpl.getCmsListTypeOne(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public List<Cms> getCmsListTypeTwo(Map<String, Object> params) throws Exception {
        List<Cms> list = null;
        try {
            list = daoImpl.getCmsListTypeTwo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public Cms getCmsDetail(Map<String, Object> params) throws Exception {
        Cms cms = null;
        try {
            cms = daoImpl.getCmsDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cms;
    }
}
