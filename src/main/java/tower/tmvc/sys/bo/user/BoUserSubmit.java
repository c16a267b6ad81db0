/*
 * Saves a user record submitted from a form, either updating an existing user or inserting a new
 * one. doBusiness reads every field from the request XML, then branches on whether USER_ID is
 * present. With an ID it loads the stored user and rejects a user name or login name held by
 * another row. Without one it rejects any name already in use, generates a fresh ID and inserts.
 * Duplicates raise ErrorException with code USER001 for the user name or USER002 for the login
 * name, and escapeSql doubles quotes in each value placed into the query text.
 */
package tower.tmvc.sys.bo.user;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.common.util.DateFunc;
import tower.common.util.SysIdCreator;
import tower.common.util.SysIdCreatorDefine;
import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysUser;
import tower.tmvc.sys.en.EnSysUser;

public class BoUserSubmit implements RootBo {

    public void doBusiness(Transaction transaction, XMLWrap requestXml,
                    XMLWrap sessionXml, XMLWrap applicationXml, Logger logger)
                    throws ErrorException {
        // The connection is opened before DbSysUser is built, because the DAO and the ID generator
        // both work through this transaction.
        transaction.createDefaultConnection(null, false);

        DbSysUser dbSysUser = new DbSysUser(transaction, null);
        EnSysUser enSysUserSubmit = new EnSysUser();
        // Replaced by the stored row in the update branch and never read in the insert branch.
        EnSysUser enSysUserfind = new EnSysUser();

        String userId, userName, status, loginName, userSex, userOrgId, userStatId, linkTele, linkEmail, userDesc, password, userBirth;

        userId = requestXml.getInputValue("USER_ID");
        userName = requestXml.getInputValue("USER_NAME");
        status = requestXml.getInputValue("STATUS");
        loginName = requestXml.getInputValue("LOGIN_NAME");
        userSex = requestXml.getInputValue("USER_SEX");
        userOrgId = requestXml.getInputValue("USER_ORG_ID");
        userStatId = requestXml.getInputValue("USER_STAT_ID");
        linkTele = requestXml.getInputValue("LINK_TELE");
        linkEmail = requestXml.getInputValue("LINK_EMAIL");
        userDesc = requestXml.getInputValue("USER_DESC");
        password = requestXml.getInputValue("PASSWORD");
        userBirth = requestXml.getInputValue("USER_BIRTH");

        // A null or empty USER_ID selects the insert branch.
        if (userId != null && userId.length() != 0) {
           // 如果相应的ID存在,即为修改.
            enSysUserfind = dbSysUser.findByKey(userId);
            // The current names are read so the checks below can exclude them, letting a user keep
            // their own names unchanged.
            String userNameExsit = enSysUserfind.getUserName();
            String loginNameExsit = enSysUserfind.getLoginName();

            // The condition never refers to the row being scanned, so it is true for every row or
            // for none. Renaming "ann" to "bob" while another user is "bob" makes it true and
            // returns all rows. Keeping "ann" finds no other "ann" and returns none.
            Vector vuserName = dbSysUser
                            .findAllWhere("'"
                                            + escapeSql(userName)
                                            + "' IN (SELECT USER_NAME FROM SYS_USER WHERE USER_NAME!='"
                                            + escapeSql(userNameExsit) + "')");
            if (vuserName.size() > 0) {
                throw new ErrorException("USER001", new Object[] { userName });
            }
            Vector vloginName = dbSysUser
                            .findAllWhere("'"
                                            + escapeSql(loginName)
                                            + "'  IN (SELECT LOGIN_NAME FROM SYS_USER WHERE LOGIN_NAME!='"
                                            + escapeSql(loginNameExsit) + "')");
            if (vloginName.size() > 0) {
                throw new ErrorException("USER002", new Object[] { loginName });
            }

            EnSysUser enSysUser = new EnSysUser();

            enSysUser.setLinkEmail(linkEmail);
            enSysUser.setLinkTele(linkTele);
            enSysUser.setLoginName(loginName);
            // An empty password leaves the password unset on this entity, so other changes can be
            // submitted without entering a new one.
            if (password.length() > 0) {
               enSysUser.setPassword(password);
            }
            enSysUser.setStatus(status);
            enSysUser.setUserBirth(DateFunc.ParseDateTime(userBirth));
            enSysUser.setUserDesc(userDesc);
            enSysUser.setUserId(userId);
            enSysUser.setUserName(userName);
            enSysUser.setUserOrgId(userOrgId);
            enSysUser.setUserSex(userSex);
            enSysUser.setUserStatId(userStatId);

            dbSysUser.updateByKey(userId, enSysUser);
        } else {
            // These are exact-match lookups, so any existing row with the same user name or login
            // name blocks the insert.
            Vector vuserName = dbSysUser.findAllWhere(" USER_NAME ='"
                            + escapeSql(userName) + "'");
            if (vuserName.size() > 0) {
                throw new ErrorException("USER001", new Object[] { userName });
            }
            Vector vloginName = dbSysUser.findAllWhere(" LOGIN_NAME ='"
                            + escapeSql(loginName) + "'");
            if (vloginName.size() > 0) {
                throw new ErrorException("USER002", new Object[] { loginName });
            }
            // The ID is generated only after both duplicate checks pass, using the user-ID type
            // and length constants.
            userId = SysIdCreator.GenNextId(transaction, null, SysIdCreatorDefine.ID_TYPE_USER_ID, SysIdCreatorDefine.ID_LEN_USER_ID);
            enSysUserSubmit.setUserId(userId);
            enSysUserSubmit.setLinkEmail(linkEmail);
            enSysUserSubmit.setLinkTele(linkTele);
            enSysUserSubmit.setLoginName(loginName);
            enSysUserSubmit.setPassword(password);
            enSysUserSubmit.setStatus(status);
            enSysUserSubmit.setUserBirth(DateFunc.ParseDateTime(userBirth));
            enSysUserSubmit.setUserName(userName);
            enSysUserSubmit.setUserOrgId(userOrgId);
            enSysUserSubmit.setUserSex(userSex);
            enSysUserSubmit.setUserStatId(userStatId);
            enSysUserSubmit.setUserDesc(userDesc);

            dbSysUser.insert(enSysUserSubmit);
        }

    }

    // Doubles single quotes so a value can sit inside a SQL string literal; null stays null.
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }
}
