/*
 * Handles a login by reading the login name and password from the request XML and looking up users
 * that match both. On exactly one match it replaces the SYS_USER rows in the session XML with that
 * user; otherwise it raises an error.
 */
package tower.tmvc.sys.bo.user;

import java.util.Vector;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysUser;
import tower.tmvc.sys.en.EnSysUser;

/**
 * 用法: 登录
 * 流程:
 * 1.得到请求参数 登录名 密码
 * 2.按登录名和密码查找用户
 * 3.找到则用该用户替换sessionXML中的用户信息，否则报错
 */
public class BoUserLogin implements RootBo {
  public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                         XMLWrap applicationXML, Logger _log) throws ErrorException {
    tran.createDefaultConnection(null, true); //事务处理
    DbSysUser dbSysUser = new DbSysUser(tran, null); //系统用户实例
    String loginName = requestXML.getInputValue("LOGIN_NAME"); //登录名
    String password = requestXML.getInputValue("PASSWORD"); //密码

    // Single quotes in both inputs are doubled so that each one stays inside its SQL string
    // literal.
    Vector vEnSysUser = dbSysUser.findAllWhere(" LOGIN_NAME='" + loginName.replace("'", "''")
        + "' AND PASSWORD='" + password.replace("'", "''") + "'");
    // No match and more than one match both raise USERLOGIN001.
    if (vEnSysUser.size() != 1) { //登录名或密码错误
      throw new ErrorException("USERLOGIN001", null);
    }

    //存储用户信息
    sessionXML.removeRows("SYS_USER");
    // Runs after the SYS_USER rows are removed, so no earlier user's rows remain alongside the new
    // one.
    dbSysUser.setToXml(sessionXML, (EnSysUser) vEnSysUser.get(0));
  }
}
