/*
 * Remote data operations for the card module, implemented by CardRemoteDaoImpl on top of the base
 * remote DAO.
 */
package module.card;

import java.util.List;
import java.util.Map;

public interface ICardDao {

	List<Card> getCardDetail(Map<String, Object> params) throws Exception;

	CardStatus getCardStatus(Map<String, Object> params) throws Exception;

	SynTime getSynTime(Map<String, Object> params) throws Exception;

}
