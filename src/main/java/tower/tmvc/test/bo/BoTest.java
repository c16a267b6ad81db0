/*
 * A business-object test that opens the transaction's default connection and runs one select over
 * t_doc_cls, using nothing the query returns.
 */
package tower.tmvc.test.bo;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;

public class BoTest
	implements RootBo
{

	
	@Override
	public void doBusiness(Transaction conn, XMLWrap request, XMLWrap session,
			XMLWrap application, Logger log) throws ErrorException
	{
		conn.createDefaultConnection(null, true);
		conn.doQuery(null, "select * from t_doc_cls");
	}
	
	void print(Vector vs)
	{
	}

}
