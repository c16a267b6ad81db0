/*
 * Describes one database column by its metadata and derives from it a Java field type and the
 * field, getter, setter, change-check and change-flag names for that column. Every name method
 * builds on upName, which turns an underscore-separated column name into camel case.
 */
package tower.tablegen;

import java.sql.Types;

/**
 * one column read from the database meta data, and the java names generated for it
 */
public class ColumnData {
    String name;
    int sqlType;
    String typeName;
    int colSize;
    int decimalDigits;
    String remarks;

    public ColumnData(String name, int sqlType, String typeName, int colSize, int decimalDigits, String remarks) {
        this.name = name;
        this.sqlType = sqlType;
        this.typeName = typeName;
        this.colSize = colSize;
        this.decimalDigits = decimalDigits;
        this.remarks = remarks;
    }

    public String getName() {
        return name;
    }

    /**
     * the java type of the field: String, int, long, double or byte[];
     * date and time columns are kept as strings
     */
    public String getJavaFieldType() {
        switch (sqlType) {
        case Types.NUMERIC:
        case Types.DECIMAL:
            // Any scale above zero gives double; with no scale the size decides, so NUMERIC(9)
            // gives int while NUMERIC(10) or a size of 0 gives long.
            if (decimalDigits > 0) {
                return "double";
            }
            return colSize > 0 && colSize <= 9 ? "int" : "long";
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            return "int";
        case Types.BIGINT:
            return "long";
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return "double";
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return "byte[]";
        // Character, date, time and any other unlisted types become String.
        default:
            return "String";
        }
    }

    /**
     * USER_ID gives userId
     */
    public String getJavaFieldName() {
        String up = upName();
        // Lowers only the first letter of upName, so USER_ID gives userId; a name made only of
        // underscores gives an empty upName, and substring then throws.
        return up.substring(0, 1).toLowerCase() + up.substring(1);
    }

    public String getJavaSetMethodName() {
        return "set" + upName();
    }

    public String getJavaGetMethodName() {
        return "get" + upName();
    }

    public String getJavaHasChangeMethodName() {
        return "hasChange" + upName();
    }

    /**
     * For USER_ID this gives _flagUserId.
     */
    public String getJavaFiledChangeFlagName() {
        return "_flag" + upName();
    }

    public String toString() {
        // Prints, for example, AMOUNT NUMBER(10,2); the scale appears only when above zero, and
        // remarks are appended after a space only when non-empty.
        return name + " " + typeName + "(" + colSize + (decimalDigits > 0 ? "," + decimalDigits : "") + ")"
                + (remarks == null || remarks.length() == 0 ? "" : " " + remarks);
    }

    // USER_ID gives UserId
    private String upName() {
        StringBuffer res = new StringBuffer();
        // Lowercasing first makes the result independent of the column's case, and the empty parts
        // left by leading or doubled underscores are skipped, so __USER__ID still gives UserId.
        String[] parts = name.toLowerCase().split("_");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                res.append(parts[i].substring(0, 1).toUpperCase()).append(parts[i].substring(1));
            }
        }
        return res.toString();
    }
}
