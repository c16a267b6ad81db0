package tower.tablegen;

import java.util.Properties;
import java.util.Vector;

/**
 * custom where conditions, read from the properties file when cust_where=yes:
 * <pre>
 * cust_where.1.table=T_ORDER
 * cust_where.1.name=ByCustomer
 * cust_where.1.para=String custId
 * cust_where.1.statement.1="CUST_ID = "
 * cust_where.1.statement.2=formatString(custId)
 * cust_where.1.orderby=order by ORDER_ID
 * </pre>
 * each statement line is a java expression appended to the query; para and orderby are optional.
 * for every definition the Db class of the table gets findAllXxx, updateXxx, deleteXxx and countXxx.
 */
public class CustomWhere {
    String tableName;
    String name;
    String para;
    Vector statement;
    String orderby;

    Vector custWheres;

    public CustomWhere(Properties props) {
        custWheres = new Vector();
        for (int i = 1; props.getProperty("cust_where." + i + ".name") != null; i++) {
            String prefix = "cust_where." + i + ".";
            CustomWhere cust = new CustomWhere();
            cust.tableName = props.getProperty(prefix + "table");
            cust.name = props.getProperty(prefix + "name");
            cust.para = props.getProperty(prefix + "para");
            cust.orderby = props.getProperty(prefix + "orderby");
            cust.statement = readStatement(props, prefix);
            custWheres.addElement(cust);
        }
    }

    private CustomWhere() {
    }

    /**
     * the definitions of one table
     */
    public Vector findAllByTableName(String tableName) {
        Vector res = new Vector();
        for (int i = 0; i < custWheres.size(); i++) {
            CustomWhere cust = (CustomWhere) custWheres.get(i);
            if (tableName.equalsIgnoreCase(cust.tableName)) {
                res.addElement(cust);
            }
        }
        return res;
    }

    /**
     * reads prefix + "statement.1", "statement.2" ... until one is missing
     */
    static Vector readStatement(Properties props, String prefix) {
        Vector res = new Vector();
        String line;
        for (int i = 1; (line = props.getProperty(prefix + "statement." + i)) != null; i++) {
            res.addElement(line);
        }
        return res;
    }
}
