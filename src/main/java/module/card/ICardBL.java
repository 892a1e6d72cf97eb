/*
 * Card operations the screen calls. CardBLImpl returns null from them instead of throwing.
 */
package module.card;

import java.util.List;
import java.util.Map;

public interface ICardBL {

	CardStatus getCardStatus(Map<String, Object> params) throws Exception;

	List<Card> getCardDetail(Map<String, Object> params) throws Exception;

	SynTime getSynTime(Map<String, Object> params) throws Exception;

}
