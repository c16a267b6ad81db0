/*
 * Changes a user's password: it loads the user by USER_ID and checks that OLD_PASSWORD equals the
 * stored password exactly. Only on a match does it set PASSWORD on that entity and update the row
 * selected by USER_ID.
 */
package tower.tmvc.sys.bo.user;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysUser;
import tower.tmvc.sys.en.EnSysUser;

/**
 * 用法: 修改密码
 * 流程:
 * 1.定义事务处理
 * 2.得到请求参数 用户ID 新密码 旧密码(需要判断是否正确)
 * 3.得到对象
 * 4.判断并修改
 * 5.存储
 */

public class BoUserPassWordSubmit implements RootBo {

  public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                         XMLWrap applicationXML, Logger _log) throws ErrorException {
    tran.createDefaultConnection(null, false);//事务处理
    DbSysUser dbSysUser = new DbSysUser(tran, null); //系统用户实例
    // This fresh instance is replaced by the findByKey result below.
    EnSysUser enSysUser = new EnSysUser();//系统用户对象
    String userId = requestXML.getInputValue("USER_ID"); //用户ID
    String password = requestXML.getInputValue("PASSWORD"); //新密码

    String oldpassword = requestXML.getInputValue("OLD_PASSWORD");//旧密码

    enSysUser = dbSysUser.findByKey(userId);

    // An unknown user and a wrong old password both raise USERPASSWORD001 before any update is
    // attempted.
    if (enSysUser == null || !oldpassword.equals(enSysUser.getPassword())) {  //判断用户输入的旧密码与从数据库得到的密码是否相符。
      throw new ErrorException("USERPASSWORD001", null);
    }

    StringBuffer sql = new StringBuffer();
    sql.append(" USER_ID=" + Transaction.formatString(userId));
    enSysUser.setPassword(password);
    dbSysUser.updateWhere(sql.toString(), enSysUser);

  }

}
