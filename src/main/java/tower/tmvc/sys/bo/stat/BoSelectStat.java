/*
 * Reads every record through DbSysStat and writes the full list into the input document, with no
 * filter or order applied here.
 */
package tower.tmvc.sys.bo.stat;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysStat;


public class BoSelectStat implements RootBo {

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{

		ACurrentTransaction.createDefaultConnection(null, true);
		DbSysStat dbSysStat = new DbSysStat(ACurrentTransaction,null);


		Vector enStats = dbSysStat.findAll();
		dbSysStat.setAllToXml(AInput, enStats);

	}

}
