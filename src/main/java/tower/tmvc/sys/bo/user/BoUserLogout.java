/*
 * Ends a login by clearing the session: it removes the SYS_USER and SYS_MENU rows and the FUNC_MAP
 * input rows from sessionXML and does no database work.
 */
package tower.tmvc.sys.bo.user;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;

/**
 * 作用:用于退出登录时用
 * 流程：
 * 1.清除sessionXML中的动态节点
 */
public class BoUserLogout implements RootBo {
  public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                         XMLWrap applicationXML, Logger _log) throws ErrorException {
    //清除用户信息
    sessionXML.removeRows("SYS_USER");
    //清除菜单
    sessionXML.removeRows("SYS_MENU");
    //清除权限
    sessionXML.removeInputRows("FUNC_MAP");
  }
}
