package tower.tablegen.config;

import java.util.HashSet;

import tower.tablegen.CustomSQL;
import tower.tablegen.CustomWhere;

/**
 * Settings for the table generator: database connection details, target packages, output
 * directory, name prefixes, and switches choosing which parts are generated.
 */
public class TGConfig {
    /**
     * db conn driver
     */
    String driver;
   /**
    *  db conn url
    */
    String url;
    /**
     * db username
     */
    String username;
    /**
     * db password
     */
    String password;
    /**
     * db catalog
     */
    String catalog;
    /**
     * db schema
     */
    String schema;
    /**
     * package name of EN Object
     */
    String enPackageName;
    /**
     * package name of DB ACtion
     */
    String dbPackageName;
    /**
     * gen path
     */
    String genDir;
    /**
     * entity name prefix
     */
    String enPrefix;
    /**
     * db action prefix
     */
    String dbPrefix;
    /**
     * is generate key
     */
    boolean keys;
    /**
     * is generate foreign keys
     */
    boolean foreignKeys;
    /**
     * is generate indexes
     */
    boolean indexes;
    /**
     * is string type date type
     */
    boolean typesAreStrings;
    /**
     * is add custom where data
     */
    boolean custWhere;

    boolean custSql;

    CustomWhere custWhereData;

    CustomSQL custSqlData;

    /**
     * Raw HashSet, so the element type is not checked at compile time.
     */
    HashSet tablesList;
}
