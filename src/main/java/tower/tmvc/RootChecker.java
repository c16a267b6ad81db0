/*
 * Contract for a request check that gets the servlet request and response, the transaction and XML
 * scopes, and returns a boolean result.
 */
package tower.tmvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public interface RootChecker
{
	public boolean doCheck(HttpServletRequest req, HttpServletResponse resp, Transaction trans, XMLWrap requestXml, XMLWrap sessionXml, XMLWrap applicationXml, Logger log)
			throws ErrorException;
}
