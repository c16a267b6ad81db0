package tower.tmvc.sys.db;
/**
 * SysPerm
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

import tower.tmvc.sys.en.EnSysPerm;

public class DbSysPerm extends RootDB{

    public DbSysPerm(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_PERM.MENU_ID,SYS_PERM.USER_ID";
    }
    /**
     * Inserts the current object values into the database.
     */
    public int insert (EnSysPerm en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();

        query.append("insert into SYS_PERM ( USER_ID,MENU_ID ) values ( ");
        query.append(formatString(en.getUserId()));
        query.append(",");
        query.append(formatString(en.getMenuId()));
        query.append(")");

        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Deletes from the database for table "SYS_PERM"
     */
    public int deleteByIndexIdxPermUserId(String userId) throws ErrorException {
        int res=-1;

        StringBuffer query = new StringBuffer();
        query.append("delete from SYS_PERM");

        query.append(" where ");
        query.append("USER_ID=");
        query.append(formatString(userId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Retrieve from the database for table "SysPerm"
     */
    public Vector findAllByIndexIdxPermUserId(String userId) throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select USER_ID,MENU_ID from SYS_PERM");

        query.append(" where ");
        query.append("USER_ID=");
        query.append(formatString(userId));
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
    public EnSysPerm getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysPerm en = new EnSysPerm();

        en.setUserId(r.getString("USER_ID"));
        en.setMenuId(r.getString("MENU_ID"));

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
        EnSysPerm en;
        int count = ens.size();
        for (int i = 0; i < count; i ++) {
            en = (EnSysPerm)ens.get(i);
            row = xml.addRow("SYS_PERM");
            xml.setItemValue("SYS_PERM",row,"USER_ID",en.getUserId());
            xml.setItemValue("SYS_PERM",row,"MENU_ID",en.getMenuId());
        }
    }
}
