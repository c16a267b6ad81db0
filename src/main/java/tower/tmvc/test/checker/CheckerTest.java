/*
 * A checker that lets a request pass only when its raw query string contains the text FUNC_ID.
 */
package tower.tmvc.test.checker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.InfoException;
import tower.tmvc.RootChecker;
import tower.tmvc.Transaction;
import tower.tmvc.WarnException;
import tower.tmvc.XMLWrap;

public class CheckerTest
	implements RootChecker
{
	public boolean doCheck(HttpServletRequest request,
			HttpServletResponse response, Transaction conn, XMLWrap requestXml,
			XMLWrap sessionXml, XMLWrap applicationXml, Logger log)
		throws ErrorException, WarnException, InfoException
	{
		String uri = request.getQueryString();
		// This is a plain substring test, so a=1&FUNC_ID=7 passes and so would xFUNC_IDx, while a
		// request with no query string fails.
		if (uri != null && uri.indexOf("FUNC_ID") >= 0)
			return true;
		return false;
	}
}
