package tower.tablegen;

import java.util.Properties;
import java.util.Vector;

/**
 * custom sql statements, read from the properties file when cust_sql=yes:
 * <pre>
 * cust_sql.1.type=query
 * cust_sql.1.name=findOrdersOver
 * cust_sql.1.para=int amount
 * cust_sql.1.statement.1="select ORDER_ID from T_ORDER where AMOUNT > "
 * cust_sql.1.statement.2=amount
 * </pre>
 * type query gives a method returning QueryResult, any other type one returning the updated count.
 * all of them go to the class "db_prefix"CustomSql.
 */
public class CustomSQL {
    String type;
    String name;
    String para;
    Vector statement;

    Vector custSQLs;

    public CustomSQL(Properties props) {
        for (int i = 1; props.getProperty("cust_sql." + i + ".name") != null; i++) {
            String prefix = "cust_sql." + i + ".";
            CustomSQL cust = new CustomSQL();
            cust.type = props.getProperty(prefix + "type");
            cust.name = props.getProperty(prefix + "name");
            cust.para = props.getProperty(prefix + "para");
            cust.statement = CustomWhere.readStatement(props, prefix);
            if (custSQLs == null) {
                custSQLs = new Vector();
            }
            custSQLs.addElement(cust);
        }
    }

    private CustomSQL() {
    }

    /**
     * the definitions, null when there is none
     */
    public Vector getCustSQLs() {
        return custSQLs;
    }
}
