/*
 * Counter keys paired with id lengths, in the shape GenNextId takes as creatorId and idLengh. Each
 * key string names a stored counter row, so a changed key reads a different counter, which starts
 * again at 0.
 */
package tower.common.util;

public class SysIdCreatorDefine {
  /**
   * 员机构ID
   */
  public static final String ID_TYPE_ORG_ID = "ORG_ID";
  public static final int ID_LEN_ORG_ID = 6;
  /**
   * 用户ID
   */
  public static final String ID_TYPE_USER_ID = "USER_ID";
  public static final int ID_LEN_USER_ID = 6;
  /**
   * 征收主体ID
   */
  public static final String ID_TYPE_STAT_ID = "STAT_ID";
  public static final int ID_LEN_STAT_ID = 6;
  /**
   * 征收品目ID
   */
  public static final String ID_TYPE_CLS_ID = "CLS_ID";
  public static final int ID_LEN_CLS_ID = 6;

  /**
   * 征收子目ID
   */
  public static final String ID_TYPE_ITEM_ID = "ITEM_ID";
  public static final int ID_LEN_ITEM_ID = 6;
  
  /**
   * NOTICE_ID
   */
  public static final String ID_TYPE_NOTICE_ID = "NOTICE_ID";
  /**
   * Notice ids pad to eight digits, two more than the other types.
   */
  public static final int ID_LEN_NOTICE_ID = 8;
  
  /**
   * MAIL_ID
   */
  public static final String ID_TYPE_MAIL_ID = "MAIL_ID";
  public static final int ID_LEN_MAIL = 6;
  
  /**
   * REPORT_DETAIL_ID
   */
  public static final String ID_TYPE_REPORT_DETAIL_ID = "REPORT_DETAIL_ID";
  public static final int ID_LEN_REPORT_DETAIL_ID = 6;
}
