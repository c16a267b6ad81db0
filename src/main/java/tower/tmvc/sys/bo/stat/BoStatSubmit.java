/*
 * Saves a stat record from the input along with its menu permission rows, one per MENU_ID value. A
 * non-empty STAT_ID means update: the name must not belong to any other stat, then the name and
 * description are updated and the old permissions are replaced. An empty STAT_ID means insert: the
 * name must not exist at all, a new id comes from SysIdCreator, and the record and its permissions
 * are inserted. A duplicate name in either case raises STATREPEAT before anything is written.
 */
package tower.tmvc.sys.bo.stat;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.common.util.SysIdCreator;
import tower.common.util.SysIdCreatorDefine;
import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysPerm;
import tower.tmvc.sys.db.DbSysStat;
import tower.tmvc.sys.en.EnSysPerm;
import tower.tmvc.sys.en.EnSysStat;



public class BoStatSubmit implements RootBo
{

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{

    	ACurrentTransaction.createDefaultConnection(null, false);

		DbSysStat dbSysStat = new DbSysStat(ACurrentTransaction,null);
		DbSysPerm dbSysPerm = new DbSysPerm(ACurrentTransaction,null);

		EnSysStat enSysStat = dbSysStat.getFromInput(AInput);
		String[] menuIds = AInput.getInputValues("MENU_ID");

		// String.valueOf turns a null name into the text null rather than failing, and quotes are
		// doubled, so A'B becomes 'A''B'.
		StringBuffer sql = new StringBuffer("STAT_NAME = '" + String.valueOf(enSysStat.getStatName()).replace("'", "''") + "'");
		if(enSysStat.getStatId() != null && enSysStat.getStatId().length() > 0)
		{
			// Excluding the record's own id lets an update keep its current name while still
			// rejecting a name used by another stat.
			sql.append(" and STAT_ID != '" + enSysStat.getStatId().replace("'", "''") + "'");

			Vector ens = dbSysStat.findAllWhere(sql.toString());
			if (ens != null && ens.size() > 0)
			{
				throw new ErrorException("STATREPEAT", null);
			}
			else
			{
				// A fresh entity carrying only the name and description is passed to updateByKey
				// as the new values.
				EnSysStat enSysStatOld = new EnSysStat();
				enSysStatOld.setStatName(enSysStat.getStatName());
				enSysStatOld.setStatDesc(enSysStat.getStatDesc());
				dbSysStat.updateByKey(enSysStat.getStatId(),enSysStatOld);
				// Permissions are replaced wholesale: every row for this stat id is deleted, then
				// one row is inserted per MENU_ID.
				dbSysPerm.deleteByIndexIdxPermUserId(enSysStat.getStatId());

				EnSysPerm enSysPerm = new EnSysPerm();
				enSysPerm.setUserId(enSysStat.getStatId());
				// One entity is reused for every insert, with only its menu id changed before each
				// call.
				for(int i = 0; i < menuIds.length; i++)
				{
					enSysPerm.setMenuId(menuIds[i]);
					dbSysPerm.insert(enSysPerm);
				}
			}
		}
		else
		{
			Vector ens = dbSysStat.findAllWhere(sql.toString());
			if (ens != null && ens.size() > 0)
			{
				throw new ErrorException("STATREPEAT", null);
			}
			else
			{
				String id = null;
				// The generated id is set on the entity before the insert so the permission rows
				// below can carry it as their user id.
				id = SysIdCreator.GenNextId(ACurrentTransaction, null, SysIdCreatorDefine.ID_TYPE_STAT_ID, SysIdCreatorDefine.ID_LEN_STAT_ID);
				enSysStat.setStatId(id);
				dbSysStat.insert(enSysStat);

				EnSysPerm enSysPerm = new EnSysPerm();
				enSysPerm.setUserId(enSysStat.getStatId());

				for(int i = 0; i < menuIds.length; i++)
				{
					enSysPerm.setMenuId(menuIds[i]);
					dbSysPerm.insert(enSysPerm);
				}
			}
		}
	}
}
