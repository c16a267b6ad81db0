package tower.tmvc.sys.db;
/**
 * SysOrg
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

import tower.tmvc.sys.en.EnSysOrg;

public class DbSysOrg extends RootDB{

    public DbSysOrg(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_ORG.ORG_ID";
    }
    /**
     * Deletes from the database for table "SYS_ORG"
     */
    public int deleteByKey(String orgId) throws ErrorException {
        int res=-1;

        StringBuffer query = new StringBuffer();
        query.append("delete from SYS_ORG");

        query.append(" where ");
        query.append("ORG_ID=");
        query.append(formatString(orgId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Retrieve from the database for table "SYS_ORG"
    */
    public EnSysOrg findByKey(String orgId) throws ErrorException {
        EnSysOrg res = null;

        StringBuffer query;
        query = new StringBuffer("select ORG_ID,ORG_NAME,PARENT_ID from SYS_ORG");

        query.append(" where ");
        query.append("ORG_ID=");
        query.append(formatString(orgId));

        QueryResult qr = trans.doQuery(connId,query.toString());
        if (qr.size() == 1) {
            QueryResultRow r = qr.get(0);
            res = getFromResultSet(r);
        }
        return res;
    }

    /**
     * Counts the number of entries for this table in the database.
     */
    public int countByIndexIdxOrgParentId(String parentId) throws ErrorException {
        int count = -1;
        StringBuffer query = new StringBuffer();
        query.append("select count(1) as num from SYS_ORG");

        query.append(" where ");
        query.append("PARENT_ID=");
        query.append(formatString(parentId));
        QueryResult qr = trans.doQuery(connId,query.toString());
        if (qr.size() == 1) {
            count = qr.get(0).getInteger("num").intValue();
        }
        return count;
    }

    /**
     * Retrieve from the database for table "SysOrg"
     */
    public Vector findAllWhere(String where) throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select ORG_ID,ORG_NAME,PARENT_ID from SYS_ORG where ");
        query.append(where);
        if(orderBy != null) {
            query.append(orderBy);
        }
        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);
        retRows = getAllFromResultSet(qr);
        return retRows;
    }

    /**
     * Retrieve from the database for table "SysOrg"
     */
    public Vector findAll() throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select ORG_ID,ORG_NAME,PARENT_ID from SYS_ORG");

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
    public EnSysOrg getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysOrg en = new EnSysOrg();

        en.setOrgId(r.getString("ORG_ID"));
        en.setOrgName(r.getString("ORG_NAME"));
        en.setParentId(r.getString("PARENT_ID"));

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
}
