/*
 * Lists stat records and writes them into the input document. When the statName input is
 * non-empty, the list is filtered to an exact STAT_NAME match; otherwise every record is returned.
 */
package tower.tmvc.sys.bo.stat;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysStat;


public class BoStatList implements RootBo
{

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{
		String statName = AInput.getInputValue("statName");
		ACurrentTransaction.createDefaultConnection(null, true);
		DbSysStat dbSysStat = new DbSysStat(ACurrentTransaction,null);


		StringBuffer sql = new StringBuffer("");
		if (statName != null && statName.length() > 0)
		{
			if (sql.toString().length() > 0)
				sql.append("and");

			// Quotes are doubled to keep the name a single literal, e.g. input A'B gives STAT_NAME
			// = 'A''B'.
			sql.append("STAT_NAME = '");
			sql.append(statName.replace("'", "''"));
			sql.append("'");
		}

		Vector ens;

		// An empty buffer means no name was given, so findAll is used instead of an empty where
		// clause.
		if (sql.toString().length() > 0)
			ens = dbSysStat.findAllWhere(sql.toString());
		else
		{
			ens = dbSysStat.findAll();
		}
		dbSysStat.setAllToXml(AInput, ens);

	}

}
