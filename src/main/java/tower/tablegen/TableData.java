package tower.tablegen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * one table read from the database meta data: columns, keys, indexes and foreign keys
 */
public class TableData {
    String tableName;
    /**
     * ColumnData of all columns
     */
    Vector colData;
    /**
     * ColumnData of the primary key columns
     */
    Vector keyData;
    /**
     * index name -> Vector of ColumnData
     */
    HashMap indexData;
    /**
     * names of the unique indexes
     */
    HashSet indexUnique = new HashSet();
    String orderBy;
    /**
     * FKDefinition of the keys this table imports
     */
    Vector importedForeignKeyData;
    /**
     * FKDefinition of the keys other tables import from this table
     */
    Vector exportedForeignKeyData;

    public HashMap getIndexData() {
        return indexData;
    }

    public HashSet getIndexUnique() {
        return indexUnique;
    }

    /**
     * adds a column to an index, in the order they are read
     */
    public void addIndex(String indexName, ColumnData cd, boolean unique) {
        if (indexData == null) {
            indexData = new HashMap();
        }
        Vector index = (Vector) indexData.get(indexName);
        if (index == null) {
            index = new Vector();
            indexData.put(indexName, index);
        }
        index.addElement(cd);
        if (unique) {
            indexUnique.add(indexName);
        }
    }
}
