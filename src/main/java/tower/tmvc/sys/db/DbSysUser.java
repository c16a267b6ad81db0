package tower.tmvc.sys.db;
/**
 * SysUser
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

import tower.tmvc.sys.en.EnSysUser;

public class DbSysUser extends RootDB{

    public DbSysUser(Transaction trans, String connId) {
        super(trans,connId);
        orderBy = " order by SYS_USER.USER_ID";
    }
    /**
     * Inserts the current object values into the database.
     */
    public int insert (EnSysUser en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();

        query.append("insert into SYS_USER ( USER_ID,USER_NAME,LOGIN_NAME,PASSWORD,STATUS,USER_SEX,USER_BIRTH,USER_ORG_ID,USER_STAT_ID,MAN_FLAG,LINK_TELE,LINK_EMAIL,USER_DESC ) values ( ");
        query.append(formatString(en.getUserId()));
        query.append(",");
        query.append(formatString(en.getUserName()));
        query.append(",");
        query.append(formatString(en.getLoginName()));
        query.append(",");
        query.append(formatString(en.getPassword()));
        query.append(",");
        query.append(formatString(en.getStatus()));
        query.append(",");
        query.append(formatString(en.getUserSex()));
        query.append(",");
        query.append(formatString(en.getUserBirth()));
        query.append(",");
        query.append(formatString(en.getUserOrgId()));
        query.append(",");
        query.append(formatString(en.getUserStatId()));
        query.append(",");
        query.append(formatString(en.getManFlag()));
        query.append(",");
        query.append(formatString(en.getLinkTele()));
        query.append(",");
        query.append(formatString(en.getLinkEmail()));
        query.append(",");
        query.append(formatString(en.getUserDesc()));
        query.append(")");

        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Deletes from the database for table "SYS_USER"
     */
    public int deleteByKey(String userId) throws ErrorException {
        int res=-1;

        StringBuffer query = new StringBuffer();
        query.append("delete from SYS_USER");

        query.append(" where ");
        query.append("USER_ID=");
        query.append(formatString(userId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Updates the current object values into the database.
     */
    public int updateByKey(String userId,EnSysUser en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();
        boolean bChanged = false;
        query.append("update SYS_USER set ");

        if(en.hasChangeUserId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_ID=");
            query.append(formatString(en.getUserId()));
            bChanged = true;
        }
        if(en.hasChangeUserName()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_NAME=");
            query.append(formatString(en.getUserName()));
            bChanged = true;
        }
        if(en.hasChangeLoginName()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LOGIN_NAME=");
            query.append(formatString(en.getLoginName()));
            bChanged = true;
        }
        if(en.hasChangePassword()) {
            if(bChanged){
                query.append(",");
            }
            query.append("PASSWORD=");
            query.append(formatString(en.getPassword()));
            bChanged = true;
        }
        if(en.hasChangeStatus()) {
            if(bChanged){
                query.append(",");
            }
            query.append("STATUS=");
            query.append(formatString(en.getStatus()));
            bChanged = true;
        }
        if(en.hasChangeUserSex()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_SEX=");
            query.append(formatString(en.getUserSex()));
            bChanged = true;
        }
        if(en.hasChangeUserBirth()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_BIRTH=");
            query.append(formatString(en.getUserBirth()));
            bChanged = true;
        }
        if(en.hasChangeUserOrgId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_ORG_ID=");
            query.append(formatString(en.getUserOrgId()));
            bChanged = true;
        }
        if(en.hasChangeUserStatId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_STAT_ID=");
            query.append(formatString(en.getUserStatId()));
            bChanged = true;
        }
        if(en.hasChangeManFlag()) {
            if(bChanged){
                query.append(",");
            }
            query.append("MAN_FLAG=");
            query.append(formatString(en.getManFlag()));
            bChanged = true;
        }
        if(en.hasChangeLinkTele()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LINK_TELE=");
            query.append(formatString(en.getLinkTele()));
            bChanged = true;
        }
        if(en.hasChangeLinkEmail()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LINK_EMAIL=");
            query.append(formatString(en.getLinkEmail()));
            bChanged = true;
        }
        if(en.hasChangeUserDesc()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_DESC=");
            query.append(formatString(en.getUserDesc()));
            bChanged = true;
        }

        query.append(" where ");
        query.append("USER_ID=");
        query.append(formatString(userId));
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
     * Retrieve from the database for table "SYS_USER"
    */
    public EnSysUser findByKey(String userId) throws ErrorException {
        EnSysUser res = null;

        StringBuffer query;
        query = new StringBuffer("select USER_ID,USER_NAME,LOGIN_NAME,PASSWORD,STATUS,USER_SEX,USER_BIRTH,USER_ORG_ID,USER_STAT_ID,MAN_FLAG,LINK_TELE,LINK_EMAIL,USER_DESC from SYS_USER");

        query.append(" where ");
        query.append("USER_ID=");
        query.append(formatString(userId));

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
    public int countByIndexIdxUserOrgId(String userOrgId) throws ErrorException {
        int count = -1;
        StringBuffer query = new StringBuffer();
        query.append("select count(1) as num from SYS_USER");

        query.append(" where ");
        query.append("USER_ORG_ID=");
        query.append(formatString(userOrgId));
        QueryResult qr = trans.doQuery(connId,query.toString());
        if (qr.size() == 1) {
            count = qr.get(0).getInteger("num").intValue();
        }
        return count;
    }

    /**
     * Retrieve from the database for table "SysUser"
     */
    public Vector findAllWhere(String where) throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select USER_ID,USER_NAME,LOGIN_NAME,PASSWORD,STATUS,USER_SEX,USER_BIRTH,USER_ORG_ID,USER_STAT_ID,MAN_FLAG,LINK_TELE,LINK_EMAIL,USER_DESC from SYS_USER where ");
        query.append(where);
        if(orderBy != null) {
            query.append(orderBy);
        }
        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);
        retRows = getAllFromResultSet(qr);
        return retRows;
    }

    /**
     * Retrieve from the database for table "SysUser"
     */
    public Vector findAll() throws ErrorException {
        Vector retRows = new Vector();

        StringBuffer query = new StringBuffer();
        query.append("select USER_ID,USER_NAME,LOGIN_NAME,PASSWORD,STATUS,USER_SEX,USER_BIRTH,USER_ORG_ID,USER_STAT_ID,MAN_FLAG,LINK_TELE,LINK_EMAIL,USER_DESC from SYS_USER");

        if(orderBy != null) {
            query.append(orderBy);
        }
        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);
        retRows = getAllFromResultSet(qr);
        return retRows;
    }

    /**
     * Updates the current object values into the database.
     */
    public int updateWhere(String where,EnSysUser en) throws ErrorException {
        int res = -1;
        StringBuffer query = new StringBuffer();
        boolean bChanged = false;
        query.append("update SYS_USER set ");

        if(en.hasChangeUserId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_ID=");
            query.append(formatString(en.getUserId()));
            bChanged = true;
        }
        if(en.hasChangeUserName()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_NAME=");
            query.append(formatString(en.getUserName()));
            bChanged = true;
        }
        if(en.hasChangeLoginName()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LOGIN_NAME=");
            query.append(formatString(en.getLoginName()));
            bChanged = true;
        }
        if(en.hasChangePassword()) {
            if(bChanged){
                query.append(",");
            }
            query.append("PASSWORD=");
            query.append(formatString(en.getPassword()));
            bChanged = true;
        }
        if(en.hasChangeStatus()) {
            if(bChanged){
                query.append(",");
            }
            query.append("STATUS=");
            query.append(formatString(en.getStatus()));
            bChanged = true;
        }
        if(en.hasChangeUserSex()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_SEX=");
            query.append(formatString(en.getUserSex()));
            bChanged = true;
        }
        if(en.hasChangeUserBirth()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_BIRTH=");
            query.append(formatString(en.getUserBirth()));
            bChanged = true;
        }
        if(en.hasChangeUserOrgId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_ORG_ID=");
            query.append(formatString(en.getUserOrgId()));
            bChanged = true;
        }
        if(en.hasChangeUserStatId()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_STAT_ID=");
            query.append(formatString(en.getUserStatId()));
            bChanged = true;
        }
        if(en.hasChangeManFlag()) {
            if(bChanged){
                query.append(",");
            }
            query.append("MAN_FLAG=");
            query.append(formatString(en.getManFlag()));
            bChanged = true;
        }
        if(en.hasChangeLinkTele()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LINK_TELE=");
            query.append(formatString(en.getLinkTele()));
            bChanged = true;
        }
        if(en.hasChangeLinkEmail()) {
            if(bChanged){
                query.append(",");
            }
            query.append("LINK_EMAIL=");
            query.append(formatString(en.getLinkEmail()));
            bChanged = true;
        }
        if(en.hasChangeUserDesc()) {
            if(bChanged){
                query.append(",");
            }
            query.append("USER_DESC=");
            query.append(formatString(en.getUserDesc()));
            bChanged = true;
        }
        query.append(" where ");
        query.append(where);
        res = trans.doUpdate(connId,query.toString());
        return res;
    }

    /**
      * Updates the object from a retrieved ResultSet.
      */
    public EnSysUser getFromResultSet (QueryResultRow r) throws ErrorException {
        EnSysUser en = new EnSysUser();

        en.setUserId(r.getString("USER_ID"));
        en.setUserName(r.getString("USER_NAME"));
        en.setLoginName(r.getString("LOGIN_NAME"));
        en.setPassword(r.getString("PASSWORD"));
        en.setStatus(r.getString("STATUS"));
        en.setUserSex(r.getString("USER_SEX"));
        en.setUserBirth(r.getString("USER_BIRTH"));
        en.setUserOrgId(r.getString("USER_ORG_ID"));
        en.setUserStatId(r.getString("USER_STAT_ID"));
        en.setManFlag(r.getString("MAN_FLAG"));
        en.setLinkTele(r.getString("LINK_TELE"));
        en.setLinkEmail(r.getString("LINK_EMAIL"));
        en.setUserDesc(r.getString("USER_DESC"));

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
    public int setToXml(XMLWrap xml,EnSysUser en) throws ErrorException {
        int row = xml.addRow("SYS_USER");
        xml.setItemValue("SYS_USER",row,"USER_ID",en.getUserId());
        xml.setItemValue("SYS_USER",row,"USER_NAME",en.getUserName());
        xml.setItemValue("SYS_USER",row,"LOGIN_NAME",en.getLoginName());
        xml.setItemValue("SYS_USER",row,"PASSWORD",en.getPassword());
        xml.setItemValue("SYS_USER",row,"STATUS",en.getStatus());
        xml.setItemValue("SYS_USER",row,"USER_SEX",en.getUserSex());
        xml.setItemValue("SYS_USER",row,"USER_BIRTH",en.getUserBirth());
        xml.setItemValue("SYS_USER",row,"USER_ORG_ID",en.getUserOrgId());
        xml.setItemValue("SYS_USER",row,"USER_STAT_ID",en.getUserStatId());
        xml.setItemValue("SYS_USER",row,"MAN_FLAG",en.getManFlag());
        xml.setItemValue("SYS_USER",row,"LINK_TELE",en.getLinkTele());
        xml.setItemValue("SYS_USER",row,"LINK_EMAIL",en.getLinkEmail());
        xml.setItemValue("SYS_USER",row,"USER_DESC",en.getUserDesc());
        return row;
    }
}
