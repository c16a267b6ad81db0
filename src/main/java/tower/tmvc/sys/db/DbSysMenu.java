package tower.tmvc.sys.db;
/**
 * SysMenu
 * 
 * WARNING! Automatically generated file!
 * Do not edit!
 * Code Generator by J. Doe
 */

import java.util.Vector;

import tower.tmvc.ErrorException;
import tower.tmvc.RootDB;
import tower.tmvc.Transaction;
import tower.tmvc.QueryResult;
import tower.tmvc.QueryResultRow;
import tower.tmvc.XMLWrap;

import tower.tmvc.sys.en.EnSysMenu;

public class DbSysMenu extends RootDB{

    public DbSysMenu(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_MENU.MENU_ID";
    }
    /**
     * Retrieve from the database for table "SysMenu"
     */
    public Vector findAllWhere(String where) throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select MENU_ID,MENU_NAME,MENU_TYPE,MENU_LVL,SORT_NO from SYS_MENU where ");
        query.append(where);
        if(orderBy != null) {
            query.append(orderBy);
        }
        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);
        retRows = getAllFromResultSet(qr);
        return retRows;
    }

    /**
      * Updates the object from a retrieved ResultSet.
      */
    public EnSysMenu getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysMenu en = new EnSysMenu();

        en.setMenuId(r.getString("MENU_ID"));
        en.setMenuName(r.getString("MENU_NAME"));
        en.setMenuType(r.getString("MENU_TYPE"));
        en.setMenuLvl(r.getInteger("MENU_LVL") == null ? 0 : r.getInteger("MENU_LVL").intValue());
        en.setSortNo(r.getInteger("SORT_NO") == null ? 0 : r.getInteger("SORT_NO").intValue());

        return en;
    }

    /**
      * Updates all object from a retrieved ResultSet.
      */
    public Vector getAllFromResultSet(QueryResult qr) throws ErrorException {
        Vector res = new Vector();
        for(int i = 0; i < qr.size(); i ++) {
            res.addElement(getFromResultSet(qr.get(i)));
        }
        return res;
    }
    /**
      * Store the object to a XmlWrap.
      */
    public void setAllToXml(XMLWrap xml,Vector ens) throws ErrorException {
        int row;
        EnSysMenu en;
        int count = ens.size();
        for (int i = 0; i < count; i ++) {
            en = (EnSysMenu)ens.get(i);
            row = xml.addRow("SYS_MENU");
            xml.setItemValue("SYS_MENU",row,"MENU_ID",en.getMenuId());
            xml.setItemValue("SYS_MENU",row,"MENU_NAME",en.getMenuName());
            xml.setItemValue("SYS_MENU",row,"MENU_TYPE",en.getMenuType());
            xml.setItemValue("SYS_MENU",row,"MENU_LVL",en.getMenuLvl());
            xml.setItemValue("SYS_MENU",row,"SORT_NO",en.getSortNo());
        }
    }
}
