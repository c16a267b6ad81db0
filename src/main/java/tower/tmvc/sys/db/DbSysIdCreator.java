package tower.tmvc.sys.db;
/**
 * SysIdCreator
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

import tower.tmvc.sys.en.EnSysIdCreator;

public class DbSysIdCreator extends RootDB{

    public DbSysIdCreator(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_ID_CREATOR.CREATOR_ID";
    }
    /**
     * Inserts the current object values into the database.
     */
    public int insert (EnSysIdCreator en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();

        query.append("insert into SYS_ID_CREATOR ( CREATOR_ID,CREATOR_VALUE,CREATOR_REMARK ) values ( ");
        query.append(formatString(en.getCreatorId()));
        query.append(",");
        query.append(formatString(en.getCreatorValue()));
        query.append(",");
        query.append(formatString(en.getCreatorRemark()));
        query.append(")");

        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Updates the current object values into the database.
     */
    public int updateByKey(String creatorId,EnSysIdCreator en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();
        boolean bChanged = false;
        query.append("update SYS_ID_CREATOR set ");

        if(en.hasChangeCreatorId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("CREATOR_ID=");
            query.append(formatString(en.getCreatorId()));
            bChanged = true;
        }
        if(en.hasChangeCreatorValue()) {
            if(bChanged){
                query.append(",");
            }
            query.append("CREATOR_VALUE=");
            query.append(formatString(en.getCreatorValue()));
            bChanged = true;
        }
        if(en.hasChangeCreatorRemark()) {
            if(bChanged){
                query.append(",");
            }
            query.append("CREATOR_REMARK=");
            query.append(formatString(en.getCreatorRemark()));
            bChanged = true;
        }

        query.append(" where ");
        query.append("CREATOR_ID=");
        query.append(formatString(creatorId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Retrieve from the database for table "SYS_ID_CREATOR"
    */
    public EnSysIdCreator findByKey(String creatorId) throws ErrorException {
        EnSysIdCreator res = null;

        StringBuffer query;
        query = new StringBuffer("select CREATOR_ID,CREATOR_VALUE,CREATOR_REMARK from SYS_ID_CREATOR");

        query.append(" where ");
        query.append("CREATOR_ID=");
        query.append(formatString(creatorId));

        QueryResult qr = trans.doQuery(connId,query.toString());
        if (qr.size() == 1) {
            QueryResultRow r = qr.get(0);
            res = getFromResultSet(r);
        }
        return res;
    }

    /**
      * Updates the object from a retrieved ResultSet.
      */
    public EnSysIdCreator getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysIdCreator en = new EnSysIdCreator();

        en.setCreatorId(r.getString("CREATOR_ID"));
        en.setCreatorValue(r.getString("CREATOR_VALUE"));
        en.setCreatorRemark(r.getString("CREATOR_REMARK"));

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
