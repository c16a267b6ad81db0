package tower.tmvc.sys.db;
/**
 * SysStat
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

import tower.tmvc.sys.en.EnSysStat;

public class DbSysStat extends RootDB{

    public DbSysStat(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_STAT.STAT_ID";
    }
    /**
     * Inserts the current object values into the database.
     */
    public int insert (EnSysStat en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();

        query.append("insert into SYS_STAT ( STAT_ID,STAT_NAME,STAT_DESC ) values ( ");
        query.append(formatString(en.getStatId()));
        query.append(",");
        query.append(formatString(en.getStatName()));
        query.append(",");
        query.append(formatString(en.getStatDesc()));
        query.append(")");

        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Deletes from the database for table "SYS_STAT"
     */
    public int deleteByKey(String statId) throws ErrorException {
        int res=-1;

        StringBuffer query = new StringBuffer();
        query.append("delete from SYS_STAT");

        query.append(" where ");
        query.append("STAT_ID=");
        query.append(formatString(statId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Updates the current object values into the database.
     */
    public int updateByKey(String statId,EnSysStat en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();
        boolean bChanged = false;
        query.append("update SYS_STAT set ");

        if(en.hasChangeStatId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("STAT_ID=");
            query.append(formatString(en.getStatId()));
            bChanged = true;
        }
        if(en.hasChangeStatName()) {
            if(bChanged){
                query.append(",");
            }
            query.append("STAT_NAME=");
            query.append(formatString(en.getStatName()));
            bChanged = true;
        }
        if(en.hasChangeStatDesc()) {
            if(bChanged){
                query.append(",");
            }
            query.append("STAT_DESC=");
            query.append(formatString(en.getStatDesc()));
            bChanged = true;
        }

        query.append(" where ");
        query.append("STAT_ID=");
        query.append(formatString(statId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Retrieve from the database for table "SYS_STAT"
    */
    public EnSysStat findByKey(String statId) throws ErrorException {
        EnSysStat res = null;

        StringBuffer query;
        query = new StringBuffer("select STAT_ID,STAT_NAME,STAT_DESC from SYS_STAT");

        query.append(" where ");
        query.append("STAT_ID=");
        query.append(formatString(statId));

        QueryResult qr = trans.doQuery(connId,query.toString());
        if (qr.size() == 1) {
            QueryResultRow r = qr.get(0);
            res = getFromResultSet(r);
        }
        return res;
    }

    /**
     * Retrieve from the database for table "SysStat"
     */
    public Vector findAllWhere(String where) throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select STAT_ID,STAT_NAME,STAT_DESC from SYS_STAT where ");
        query.append(where);
        if(orderBy != null) {
            query.append(orderBy);
        }
        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);
        retRows = getAllFromResultSet(qr);
        return retRows;
    }

    /**
     * Retrieve from the database for table "SysStat"
     */
    public Vector findAll() throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select STAT_ID,STAT_NAME,STAT_DESC from SYS_STAT");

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
    public EnSysStat getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysStat en = new EnSysStat();

        en.setStatId(r.getString("STAT_ID"));
        en.setStatName(r.getString("STAT_NAME"));
        en.setStatDesc(r.getString("STAT_DESC"));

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
      * Updates the object from a retrieved XmlWrap.
      */
    public EnSysStat getFromInput (XMLWrap xml) throws ErrorException {
        Object otmp;
        String stmp;
        EnSysStat en = new EnSysStat();

        otmp = xml.getInputObject("STAT_ID");
        stmp = (String)otmp;
        en.setStatId(stmp);

        otmp = xml.getInputObject("STAT_NAME");
        stmp = (String)otmp;
        en.setStatName(stmp);

        otmp = xml.getInputObject("STAT_DESC");
        stmp = (String)otmp;
        en.setStatDesc(stmp);

        return en;
    }

    /**
      * Store the object to a XmlWrap.
      */
    public int setToXml(XMLWrap xml,EnSysStat en) throws ErrorException {
        int row = xml.addRow("SYS_STAT");
        xml.setItemValue("SYS_STAT",row,"STAT_ID",en.getStatId());
        xml.setItemValue("SYS_STAT",row,"STAT_NAME",en.getStatName());
        xml.setItemValue("SYS_STAT",row,"STAT_DESC",en.getStatDesc());
        return row;
    }
    /**
      * Store the object to a XmlWrap.
      */
    public void setAllToXml(XMLWrap xml,Vector ens) throws ErrorException {
        int row;
        EnSysStat en;
        int count = ens.size();
        for (int i = 0; i < count; i ++) {
            en = (EnSysStat)ens.get(i);
            row = xml.addRow("SYS_STAT");
            xml.setItemValue("SYS_STAT",row,"STAT_ID",en.getStatId());
            xml.setItemValue("SYS_STAT",row,"STAT_NAME",en.getStatName());
            xml.setItemValue("SYS_STAT",row,"STAT_DESC",en.getStatDesc());
        }
    }
}
