/*
 * Reads the sort column and direction from request inputs and, only when the column passes the
 * pattern check, sets an upper-cased order by clause on the db, appending DESC for a
 * case-insensitive "desc".
 */
package tower.common.util;

import tower.tmvc.RootDB;
import tower.tmvc.XMLWrap;

public class Sortter {
    public static synchronized void SetOrderBy(XMLWrap requestXml,RootDB db){
        String sortColumn = requestXml.getInputValue("_SORT_COL");
        String sortType = requestXml.getInputValue("_SORT_TYPE");
        // only plain column names may reach the SQL order by clause
        if(sortColumn.length()>0 && sortColumn.matches("[A-Za-z0-9_.]+")){
            String orderBy = " order by "+sortColumn.toUpperCase();
            if("desc".equalsIgnoreCase(sortType)){
                orderBy += " DESC";
            }
            db.setOrderBy(orderBy);
        }
    }
}
