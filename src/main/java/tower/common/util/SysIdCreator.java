/*
 * Hands out sequential ids per creator key from a stored counter row. It returns the current value
 * and stores value plus one, or inserts a row holding 1 and returns 0 for a new key. A stored
 * value that is not a number raises ErrorException PUBF001. Auto-commit is switched off around the
 * read and write and restored afterwards, and the class lock serializes callers within one JVM.
 */
package tower.common.util;

import tower.tmvc.ErrorException;
import tower.tmvc.Transaction;
import tower.tmvc.sys.db.DbSysIdCreator;
import tower.tmvc.sys.en.EnSysIdCreator;

public class SysIdCreator {
  public static synchronized long GenNextId(Transaction transaction,String connId,String creatorId) throws ErrorException{
    long nextId = 0;
    boolean autoCommit = transaction.isAutoCommit(connId);
    transaction.setAutoCommit(connId,false);
    try{
      DbSysIdCreator db = new DbSysIdCreator(transaction,connId);
      EnSysIdCreator en = db.findByKey(creatorId);
      if(en!=null){
        String next = en.getCreatorValue();
        try{
          nextId = Long.parseLong(next);
        }catch(NumberFormatException e){
          throw new ErrorException("PUBF001",new Object[]{creatorId,next});
        }
        en = new EnSysIdCreator();
        en.setCreatorValue(String.valueOf(nextId+1));
        db.updateByKey(creatorId,en);
      }else{
        en = new EnSysIdCreator();
        en.setCreatorId(creatorId);
        en.setCreatorValue(String.valueOf(nextId+1));
        en.setCreatorRemark("Next ID of "+creatorId);
        db.insert(en);
      }
    }finally{
      transaction.setAutoCommit(connId,autoCommit);
    }
    return nextId;
  }
  
  public static synchronized String GenNextId(Transaction transaction,String connId,String creatorId,int idLengh) throws ErrorException{
    String res = null;
    long nextId = GenNextId(transaction,connId,creatorId);
    res = String.valueOf(nextId);
    // Left-pads with zeros, e.g. 42 with length 6 gives "000042"; longer ids stay as they are.
    while(res.length()<idLengh){
      res = "0"+res;
    }
    return res;
  }
}
