/*
 * Reads every menu record whose MENU_TYPE is M and writes the whole list into the input document.
 */
package tower.tmvc.sys.bo.menu;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysMenu;


public class BoMenuList implements RootBo 
{

	public void doBusiness(Transaction ACurrentTransaction, XMLWrap AInput,
		XMLWrap AUserXml, XMLWrap AAppConfig, Logger ALog)
		throws ErrorException
	{

		ACurrentTransaction.createDefaultConnection(null, true);
		DbSysMenu dbSysMenu = new DbSysMenu(ACurrentTransaction,null);

		// The order clause is set on the DAO before the query, so rows come back by MENU_LVL and
		// then by SORT_NO.
		String asql = " order by MENU_LVL,SORT_NO";
		dbSysMenu.setOrderBy(asql);
		Vector enMenus = dbSysMenu.findAllWhere(" MENU_TYPE='M'");
		dbSysMenu.setAllToXml(AInput, enMenus);

	}

}
