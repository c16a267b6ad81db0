/*
 * Lists users matching optional search inputs into the request's SYS_USER rows, adding each user's
 * org name and status name. Each non-empty input among six adds a LIKE '%value%' condition, joined
 * with AND. Page.SetPageInfo receives the same where text before the users are fetched. Each
 * fetched user is written with setToXml and then given USER_ORG_NAME and USER_STAT_NAME looked up
 * by key, or an empty string when no match is found.
 */
package tower.tmvc.sys.bo.user;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.common.util.Page;
import tower.common.util.PubFunc;
import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysOrg;
import tower.tmvc.sys.db.DbSysStat;
import tower.tmvc.sys.db.DbSysUser;
import tower.tmvc.sys.en.EnSysOrg;
import tower.tmvc.sys.en.EnSysStat;
import tower.tmvc.sys.en.EnSysUser;

/**
 * 用法: 根据查询条件，得到用户列表
 * 流程:
 * 1.接收查询条件
 * 2.实例化类
 * 3.定义查询条件，查询
 * 4.将这些用户的信息存入requestXML中
 */
public class BoUserList implements RootBo {
  public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                         XMLWrap applicationXML, Logger _log) throws ErrorException {
    //事务处理
    tran.createDefaultConnection(null, true);
    //定义系统用户实例
    DbSysUser dbSysUser = new DbSysUser(tran, null);
    //定义系统机构实例
    DbSysOrg dbSysOrg = new DbSysOrg(tran, null);
    //定义系统状态实例
    DbSysStat dbSysStat = new DbSysStat(tran, null);
    //定义一个EnSysUser类的向量
    Vector vEnSysUser;
    //定义一个存放条件的字符串
    StringBuffer sqlWhere = new StringBuffer();

    //获得用户姓名
    String userName = requestXML.getInputValue("QUSER_NAME");
    //获得状态
    String status = requestXML.getInputValue("QSTATUS");
    //获得机构ID
    String userOrgId = requestXML.getInputValue("QUSER_ORG_ID");
    //获得状态ID
    String userStatId = requestXML.getInputValue("QUSER_STAT_ID");
    //获得联系电话
    String linkTele = requestXML.getInputValue("QLINK_TELE");
    //获得email地址
    String linkEmail = requestXML.getInputValue("QLINK_EMAIL");

    //处理查询条件（单引号转义）
    if (userName != null && userName.length() != 0) {
      //判断是否是第一个条件
      if (sqlWhere != null && sqlWhere.length() != 0) {
        // AND is prepended only once a condition already exists, so the clause never starts with
        // AND; a name and a phone give " USER_NAME LIKE '%x%' AND LINK_TELE LIKE '%y%'". Doubling
        // single quotes keeps a quote in the input inside the SQL literal: a'b becomes '%a''b%'.
        sqlWhere.append(" AND USER_NAME LIKE '%" + userName.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" USER_NAME LIKE '%" + userName.replace("'", "''") + "%'");
      }
    }

    if (status != null && status.length() != 0) {
      if (sqlWhere != null && sqlWhere.length() != 0) {
        // Matching is by substring, not equality, so a short value such as 'N' matches any stored
        // status that contains it.
        sqlWhere.append(" AND STATUS LIKE '%" + status.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" STATUS LIKE '%" + status.replace("'", "''") + "%'");
      }
    }

    if (userOrgId != null && userOrgId.length() != 0) {
      if (sqlWhere != null && sqlWhere.length() != 0) {
        sqlWhere.append(" AND USER_ORG_ID LIKE '%" + userOrgId.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" USER_ORG_ID LIKE '%" + userOrgId.replace("'", "''") + "%'");
      }
    }

    if (userStatId != null && userStatId.length() != 0) {
      if (sqlWhere != null && sqlWhere.length() != 0) {
        sqlWhere.append(" AND USER_STAT_ID LIKE '%" + userStatId.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" USER_STAT_ID LIKE '%" + userStatId.replace("'", "''") + "%'");
      }
    }

    if (linkTele != null && linkTele.length() != 0) {
      if (sqlWhere != null && sqlWhere.length() != 0) {
        sqlWhere.append(" AND LINK_TELE LIKE '%" + linkTele.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" LINK_TELE LIKE '%" + linkTele.replace("'", "''") + "%'");
      }
    }

    if (linkEmail != null && linkEmail.length() != 0) {
      if (sqlWhere != null && sqlWhere.length() != 0) {
        sqlWhere.append(" AND LINK_EMAIL LIKE '%" + linkEmail.replace("'", "''") + "%'");
      }
      else {
        sqlWhere.append(" LINK_EMAIL LIKE '%" + linkEmail.replace("'", "''") + "%'");
      }
    }

    //判断用户是否提交了查询条件
    if (sqlWhere != null && sqlWhere.length() != 0) {
      // Paging is given the same where text as the fetch below, or null when no condition was
      // entered, so both cover the same set of users.
      Page.SetPageInfo(tran, null, requestXML, dbSysUser, PubFunc.LEN_PAGE_COUNT, "SYS_USER", sqlWhere.toString());
      vEnSysUser = dbSysUser.findAllWhere(sqlWhere.toString());
    }
    else {
      Page.SetPageInfo(tran, null, requestXML, dbSysUser, PubFunc.LEN_PAGE_COUNT, "SYS_USER", null);
      vEnSysUser = dbSysUser.findAll();
    }

    //存储用户列表信息
    if (vEnSysUser != null) {
      for (int i = 0; i < vEnSysUser.size(); i++) {
        //定义用户
        EnSysUser enSysUser = (EnSysUser) vEnSysUser.get(i);
        // setToXml returns the index of the SYS_USER row it wrote, which the name columns below
        // are added to.
        int row = dbSysUser.setToXml(requestXML, enSysUser);
        // Each listed user costs one org lookup and one status lookup by key.
        EnSysOrg enSysOrg = dbSysOrg.findByKey(enSysUser.getUserOrgId());
        if (enSysOrg != null) {
          requestXML.setItemValue("SYS_USER", row, "USER_ORG_NAME", enSysOrg.getOrgName());
        }
        else {
          // An empty string is written when the org is not found, so every row still gets a
          // USER_ORG_NAME value.
          requestXML.setItemValue("SYS_USER", row, "USER_ORG_NAME", "");
        }

        EnSysStat enSysStat = dbSysStat.findByKey(enSysUser.getUserStatId());
        if (enSysStat != null) {
          requestXML.setItemValue("SYS_USER", row, "USER_STAT_NAME", enSysStat.getStatName());
        }
        else {
          requestXML.setItemValue("SYS_USER", row, "USER_STAT_NAME", "");
        }
      }
    }
  }
}
