package tower.tmvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public interface RootChecker
{
	public boolean doCheck(HttpServletRequest req, HttpServletResponse resp, Transaction trans, XMLWrap session, XMLWrap request, XMLWrap reqData, Logger log)
			throws ErrorException;
}
