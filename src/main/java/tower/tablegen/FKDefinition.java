/*
 * Records one foreign key as two parallel lists of referencing and referenced column names, filled
 * pair by pair, and renders them as an SQL join condition or a readable summary.
 */
package tower.tablegen;

import java.util.Vector;

/**
 * one foreign key: FKtable(fkColumns) references PKtable(pkColumns)
 */
public class FKDefinition {
    String PKtable;
    String FKtable;
    String FKname;
    Vector fkColumns = new Vector();
    Vector pkColumns = new Vector();

    public FKDefinition(String PKtable, String FKtable, String FKname) {
        this.PKtable = PKtable;
        this.FKtable = FKtable;
        this.FKname = FKname;
    }

    /**
     * Appending to both lists together keeps index i of each list paired, which buildJoin relies
     * on.
     */
    public void addField(String fkColumn, String pkColumn) {
        fkColumns.addElement(fkColumn);
        pkColumns.addElement(pkColumn);
    }

    /**
     * the join condition, FKTABLE.FKCOL=PKTABLE.PKCOL and ...
     */
    public String buildJoin() {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < fkColumns.size(); i++) {
            if (i > 0) {
                res.append(" and ");
            }
            // With two pairs this gives T_ORDER.CUST_ID=T_CUST.ID and T_ORDER.SHOP=T_CUST.SHOP;
            // with no pairs the result is empty.
            res.append(FKtable).append(".").append(fkColumns.get(i));
            res.append("=").append(PKtable).append(".").append(pkColumns.get(i));
        }
        return res.toString();
    }

    public String toString() {
        return FKname + ": " + FKtable + fkColumns + " references " + PKtable + pkColumns;
    }
}
