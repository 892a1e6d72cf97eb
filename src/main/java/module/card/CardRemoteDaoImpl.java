/*
 * Turns remote replies into card model objects. Each method first sets the inherited moduleId and
 * the action name, then calls the base getObject or getList with the caller's params. It copies
 * the known keys into a new object, using an empty string for any missing value, so no returned
 * field is null. A null reply from the base call becomes a null return.
 */
package module.card;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardRemoteDaoImpl extends BaseRemoteDaoImpl implements ICardDao {
	String basePath;
	String moduleId;
	String actionName;
	/**
	 * basePath and moduleId are kept in this class's own fields and also passed to the base
	 * constructor. The request methods write super.moduleId, which is a separate field from
	 * this.moduleId.
	 */
	public CardRemoteDaoImpl(Handler handle, Context context, String moduleName,
			String basePath, String moduleId) {
		super(handle, context , moduleName, basePath,  moduleId );
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public CardStatus getCardStatus(Map<String,Object> params) throws Exception{
		// moduleId is set on every call because getSynTime switches the same field to a different
		// module id.
		super.moduleId = Constants.MODULE_ID;
		setActionName(Constants.ACTION_GET_CARD_STATUS);
		Map<String,Object> obj = super.getObject(params);
		if(obj != null){
			CardStatus sts = new CardStatus();
			sts.setYe(obj.get("ye") == null ? "" : obj.get("ye").toString());
			sts.setZt(obj.get("zt") == null ? "" : obj.get("zt").toString());
			return sts;
		}
		return null;
	}

	@Override
	public List<Card> getCardDetail(Map<String, Object> params) throws Exception {
		super.moduleId = Constants.MODULE_ID;
		setActionName(Constants.ACTION_GET_CARD_DETAIL);
		// One Card is made per map, kept in the same order. An empty reply list gives an empty
		// result rather than null.
		List<Map<String,Object>> data = super.getList(params);
		if(data != null){
			List<Card> cardDetails = new ArrayList<Card>();
			Card card;
			for(Map<String,Object> map : data){
				card = new Card();
				
				card.setCs(map.get("cs") == null ? "" : map.get("cs").toString());
				
				card.setJyfssj(map.get("jyfssj") == null ? "" : map.get("jyfssj").toString());
				
				card.setJyje(map.get("jyje") == null ? "" : map.get("jyje").toString());
				
				card.setJylx(map.get("jylx") == null ? "" : map.get("jylx").toString());
				
				card.setXh(map.get("xh") == null ? "" : map.get("xh").toString());
				
				card.setXm(map.get("xm") == null ? "" : map.get("xm").toString());
				
				card.setXyye(map.get("xyye") == null ? "" : map.get("xyye").toString());
				
				card.setZt(map.get("zt") == null ? "" : map.get("zt").toString());
				
				card.setZxtmc(map.get("zxtmc") == null ? "" : map.get("zxtmc").toString());
				
				cardDetails.add(card);
			}
			return cardDetails;
		}
		return null;
	}

	@Override
	public SynTime getSynTime(Map<String, Object> params) throws Exception {
		// This is the only request here sent under GET_SYNC_TIMEMODULE_ID instead of MODULE_ID.
		super.moduleId = Constants.GET_SYNC_TIMEMODULE_ID;
		setActionName(Constants.ACTION_GET_SYN_TIME);
		Map<String,Object> obj = super.getObject(params);
		if(obj != null){
			SynTime synTime = new SynTime();
			synTime.setMkid(obj.get("mkid") == null ? "" : obj.get("mkid").toString());
			synTime.setMkmc(obj.get("mkmc") == null ? "" : obj.get("mkmc").toString());
			synTime.setTbsj(obj.get("tbsj") == null ? "" : obj.get("tbsj").toString());
			synTime.setXlh(obj.get("xlh") == null ? "" : obj.get("xlh").toString());
			return synTime;
		}
		return null;
	}
}
