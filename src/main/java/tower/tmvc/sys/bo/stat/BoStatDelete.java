/*
 * Deletes the stat record named by STAT_ID together with the permission rows keyed to that id. It
 * does this only when no user's USER_STAT_ID points at the id, and raises USERINSTAT otherwise. A
 * missing or empty STAT_ID does nothing.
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
import tower.tmvc.sys.db.DbSysUser;


public class BoStatDelete implements RootBo
{

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{
		String statid;
		statid = AInput.getInputValue("STAT_ID");

		ACurrentTransaction.createDefaultConnection(null, true);
		DbSysStat dbSysStat = new DbSysStat(ACurrentTransaction,null);
		DbSysUser dbSysUser = new DbSysUser(ACurrentTransaction,null);
		DbSysPerm dbSysPerm = new DbSysPerm(ACurrentTransaction,null);


		if(statid != null && statid.length() > 0)
		{
			// Single quotes are doubled so the id stays one SQL string literal, e.g. O'K becomes
			// 'O''K'.
			Vector vec = dbSysUser.findAllWhere(" USER_STAT_ID ='" + statid.replace("'", "''") + "'");
			if(vec != null && vec.size() > 0)
			{
				throw new ErrorException("USERINSTAT", null);
			}
			else
			{

				dbSysStat.deleteByKey(statid);
				// Permissions store the stat id in their user id column, so they are removed
				// through that same index.
				dbSysPerm.deleteByIndexIdxPermUserId(statid);
			}


		}

	}

}
