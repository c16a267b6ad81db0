/*
 * Deletes the organisation named by ORG_ID. It raises SORG01 while any user still belongs to it,
 * and SORG02 while any organisation still names it as parent.
 */
package tower.tmvc.sys.bo.org;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysOrg;
import tower.tmvc.sys.db.DbSysUser;


public class BoOrgDelete implements RootBo
{

	public void doBusiness(Transaction ACurrentTransaction,
		XMLWrap AInput, XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{
		String orgId;
		orgId = AInput.getInputValue("ORG_ID");

		ACurrentTransaction.createDefaultConnection(null, false);

		DbSysOrg dbSysOrg = new DbSysOrg(ACurrentTransaction, null);
		DbSysUser dbSysUser = new DbSysUser(ACurrentTransaction, null);

		// Both checks run before deleteByKey, so a refused request deletes nothing.
		int m = dbSysUser.countByIndexIdxUserOrgId(orgId);
		if(m > 0)
		{
			throw new ErrorException("SORG01", null);
		}

		m = dbSysOrg.countByIndexIdxOrgParentId(orgId);
		if(m > 0)
		{
			throw new ErrorException("SORG02", null);
		}

     	dbSysOrg.deleteByKey(orgId);

	}

}
