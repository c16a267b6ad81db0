package tower.tmvc;

import org.apache.log4j.Logger;

public interface RootBo {
	public void doBusiness(Transaction trans, XMLWrap session, XMLWrap req, XMLWrap data, Logger log) throws ErrorException;
}
