/*
 * Deletes each user whose id is among the request's USER_ID values, one deleteByKey call per id,
 * all on a single connection; nothing is written back to the request.
 */
package tower.tmvc.sys.bo.user;

import org.apache.log4j.Logger;

import tower.tmvc.ErrorException;
import tower.tmvc.RootBo;
import tower.tmvc.Transaction;
import tower.tmvc.XMLWrap;
import tower.tmvc.sys.db.DbSysUser;

/**
 * 用法:删除用户
 * 流程:
 * 1.创建事务
 * 2.实例化DbSysUser类
 * 3.得到参数
 * 4.删除对象
 */

public class BoUserDelete implements RootBo {
    public void doBusiness(Transaction tran, XMLWrap requestXML, XMLWrap sessionXML,
                           XMLWrap applicationXML, Logger _log) throws ErrorException {
        tran.createDefaultConnection(null, false); //创建事务处理
        DbSysUser dbSysUser = new DbSysUser(tran, null); //定义系统用户实例
        String[] userId = requestXML.getInputValues("USER_ID"); //得到请求参数 用户ID
        for (int i = 0; i < userId.length; i++) {    //利用循环逐个删除用户。
            dbSysUser.deleteByKey(userId[i]);
        }
    }
}
