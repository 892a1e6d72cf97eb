/*
 * Business layer for the card screen that passes each request to one CardRemoteDaoImpl. Any
 * exception becomes a null result, so a caller sees null both for no data and for a failed
 * request.
 */
package module.card;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class CardBLImpl extends BaseBLImpl implements ICardBL{
	
	private CardRemoteDaoImpl daoImpl;
	 
	 public CardBLImpl(Handler handler, Context context){
			daoImpl = new CardRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH , Constants.MODULE_ID );
			// The same dao instance is stored in the inherited remoteDao field as well as in
			// daoImpl.
			remoteDao = daoImpl;
	 }

	@Override
	public List<Card> getCardDetail(Map<String, Object> params){
		try{
			return daoImpl.getCardDetail(params);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public CardStatus getCardStatus(Map<String, Object> params) throws Exception {
		try{
			return daoImpl.getCardStatus(params);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public SynTime getSynTime(Map<String, Object> params) throws Exception {
		try{
			return daoImpl.getSynTime(params);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
