/*
 * Contract for business logic run in a transaction with request, session and application XML.
 */
package tower.tmvc;

import org.apache.log4j.Logger;

public interface RootBo {
	public void doBusiness(Transaction trans, XMLWrap requestXml, XMLWrap sessionXml, XMLWrap applicationXml, Logger log) throws ErrorException;
}
