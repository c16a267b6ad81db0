/*
 * Loads the stat record named by STAT_ID and every permission row keyed to that id, then writes
 * both into the input document. A missing or empty STAT_ID leaves the document unchanged.
 */
package tower.tmvc.sys.bo.stat;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysPerm;
import tower.tmvc.sys.db.DbSysStat;
import tower.tmvc.sys.en.EnSysStat;


public class BoStatDetail implements RootBo
{

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{
		String id = AInput.getInputValue("STAT_ID");
		EnSysStat enSysStat = new EnSysStat();

		ACurrentTransaction.createDefaultConnection(null, true);
		DbSysStat dbSysStat = new DbSysStat(ACurrentTransaction,null);
		DbSysPerm dbSysPerm = new DbSysPerm(ACurrentTransaction,null);

		StringBuffer sql = new StringBuffer("");

		if (id != null && id.length() > 0)
		{
			if (sql.toString().length() > 0)
				sql.append("and");

			enSysStat = dbSysStat.findByKey(id);
			dbSysStat.setToXml(AInput, enSysStat);

			// The stat id is looked up in the permission user id index, matching how BoStatSubmit
			// stores a stat's menu permissions.
			Vector ens = dbSysPerm.findAllByIndexIdxPermUserId(id);
			dbSysPerm.setAllToXml(AInput, ens);

		}
	}

}
