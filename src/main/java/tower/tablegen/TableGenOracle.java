package tower.tablegen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableGenOracle {
    String url;
    String username;
    String password;
    String catalog;
    String driver;

    String enPackageName;
    String dbPackageName;
    String srcDir;
    String ensGenDir;
    String dbsGenDir;
    String schema;

    String enPrefix;
    String dbPrefix;
    String tableNamePatten;

    boolean keys;
    boolean foreignKeys;
    boolean indexes;
    boolean typesAreStrings;
    boolean custWhere;
    boolean custSql;

    DatabaseMetaData metaData;
    Connection connection;
    BufferedWriter currentOutput;
    Vector tableDatas;
    CustomWhere custWhereData;
    CustomSQL custSqlData;
    HashSet tablesList;

    static String[] genericFiles = {};

    public static void main(String[] args) {
        TableGenOracle generator = null;
        if(args.length >= 1) {
            generator = new TableGenOracle(args[0]);
        } else {
            generator = new TableGenOracle(null);
        }
        try {
        	generator.importGenericFiles();
            generator.connect();
            generator.getTableData();
            // generate Entity containers
            generator.enGenerateContainers();
            // generate DB containers.
            generator.dbGenerateContainers();
            // custom sql
			generator.dbCustSqlGenerateContainers();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace(System.out);
        } catch (ClassNotFoundException classEx) {
            classEx.printStackTrace(System.out);
        } finally {
            try {
                if (generator.connection != null) {
                    generator.connection.close();
                }
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace(System.out);
            }
        }

        System.out.println("-----------------------------------------");
        System.out.println("Generation Finished.");
    }

    public static void usageAndExit(int code) {
        System.err.println("Usage: java TableGen properties_file_name");
        System.exit(code);
    }

    // constructor
    // 1. read the config file
    // 2. init the variables
    public TableGenOracle(String filename) {
        System.out.println("");
        System.out.println("TableGen Database JavaBean Generator v1.6");
        System.out.println("-----------------------------------------");
        System.out.println("Working Position     : " + 
                System.getProperty("user.dir"));
        String propertiesFilename ;
        if (filename == null) {
            propertiesFilename = "tablegen.properties";
        } else {
            propertiesFilename = filename;
        }
        System.out.println("Properties File Name : " + propertiesFilename );
        System.out.println();

        try {

            Properties props = new Properties();
            FileInputStream fis = new FileInputStream(propertiesFilename);
            props.load(fis);
            // basics
            driver 		= props.getProperty("driver");
            url			= props.getProperty("url");
            username 	= props.getProperty("username");
            password 	= props.getProperty("password");
            srcDir 		= props.getProperty("src_dir");
            enPackageName = props.getProperty("en_package_name");
            dbPackageName = props.getProperty("db_package_name");
            schema 		= props.getProperty("schema");

            // table info related
            String keysString = props.getProperty("keys");
            keys 			= true;
            if (keysString != null && keysString.toLowerCase().compareTo("no") == 0) {
                keys = false;
            }
            String foreignKeysString = props.getProperty("foreign_keys");
            foreignKeys = true;
            if (foreignKeysString != null && foreignKeysString.toLowerCase().compareTo("no") == 0) {
                foreignKeys = false;
            }
            String indexesString = props.getProperty("indexes");
            indexes = true;
            if (indexesString != null && indexesString.toLowerCase().compareTo("no") == 0) {
                indexes = false;
            }
            String typesString 	 = props.getProperty("types_are_strings");
            typesAreStrings 	 = false;
            if (typesString != null && typesString.toLowerCase().compareTo("yes") == 0) {
                typesAreStrings = true;
            }
            String custWhereString = props.getProperty("cust_where");
            custWhere = false;
            if (custWhereString != null && custWhereString.toLowerCase().compareTo("yes") == 0) {
                custWhere = true;
            }
            String custSqlString = props.getProperty("cust_sql");
            custSql = false;
            if (custSqlString != null && custSqlString.toLowerCase().compareTo("yes") == 0) {
                custSql = true;
            }

            // generate all table or not, including table-name patten
            enPrefix 	 = props.getProperty("en_prefix");
            if (enPrefix == null)
                enPrefix = "";
            dbPrefix 	 = props.getProperty("db_prefix");
            if (dbPrefix == null)
                dbPrefix = "";
            tableNamePatten = props.getProperty("table_name_patten");
            if (tableNamePatten == null)
                tableNamePatten = "%";
            parseTableNames(props.getProperty("table_list"));

            // post process
            if (srcDir == null) {
                srcDir = "src";
            }
            if (enPackageName == null) {
                enPackageName = "";
            }
            if (dbPackageName == null) {
                dbPackageName = "";
            }
            ensGenDir = srcDir + File.separator + packageNameToPath(enPackageName);
            dbsGenDir = srcDir + File.separator + packageNameToPath(dbPackageName);
            fis.close();
            System.out.println("Using Config : ");
            System.out.println("+-----------------+---------------------+");
            System.out.println("driver            : " + driver);
            System.out.println("url               : " + url);
            System.out.println("username          : " + username);
            System.out.println("password          : " + (password == null ? null : "******"));
            System.out.println("schema            : " + schema);
            System.out.println("table_list        : " + tablesList);
            System.out.println("keys              : " +keys);
            System.out.println("foreign_keys      : " + foreignKeys);
            System.out.println("indexes           : " + indexes);
            System.out.println("types_are_strings : " + typesAreStrings);
            System.out.println("cust_sql          : " + custSql);
            System.out.println("src_dir           : " + srcDir);
            System.out.println("en_package_name   : " + enPackageName);
            System.out.println("en_prefix         : " + enPrefix);
            System.out.println("db_gen_dir        : " + dbsGenDir);
            System.out.println("db_package_name   : " + dbPackageName);
            System.out.println("db_prefix         : " + dbPrefix);
            System.out.println("table_name_patten : " + tableNamePatten);
            System.out.println("+-----------------+---------------------+");
            System.out.println();
            if(custWhere) {
                custWhereData = new CustomWhere(props);
            }
            if(custSql) {
                custSqlData = new CustomSQL(props);
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
            usageAndExit(-3);
        }
    }

    // parse the names of all tables, store in HashSet tablesList
    void parseTableNames(String names) {
        if (names == null || names.length() <= 0) {
            return;
        }
        tablesList = new HashSet();

        StringTokenizer st = new StringTokenizer(names, ",");
        String name = null;
        while (st.hasMoreElements()) {
            name = st.nextToken();
            tablesList.add(name.toLowerCase());
        }
    }

    //connect the database, retrieve the meta data
    public void connect() throws SQLException, ClassNotFoundException {
        Class.forName(driver);
        connection = DriverManager.getConnection(url, username, password);
        metaData = connection.getMetaData();
        System.out.println("Database Version : " + metaData.getDatabaseProductVersion());
        System.out.println("Driver Name      : " + metaData.getDriverName());
        System.out.println("Driver Version   : " + metaData.getDriverMajorVersion() + "." + metaData.getDriverMinorVersion());
        System.out.println("-----------------------------------------");
    }
    /**
     * read out all tables and their columns, keys and indexes, store in the vector
     */
    public void getTableData() throws SQLException {
        String tableTypes[] = {"TABLE"};
        ResultSet tables = metaData.getTables(catalog, schema, tableNamePatten, tableTypes);
        tableDatas = new Vector();
        String tableName = "";
        TableData td;
        System.out.println("");
        System.out.println("Classes being created for the following tables...");
        while (tables.next()) {
            tableName = tables.getString(3);
            td = new TableData();
            td.tableName = tableName;
            if (tablesList == null || tablesList.contains(tableName.toLowerCase())) {
                System.out.println(tableName);
            }
            td.colData = getColumnData(td);
            td.keyData = getTableKeys(td);
            td.indexData = getTableIndexes(td);
            td.orderBy = getTableOrderBy(td);
            td.importedForeignKeyData = getTableImportedKeys(td);
            td.exportedForeignKeyData = getTableExportedKeys(td);

            tableDatas.addElement(td);
        }
        System.out.println("-----------------------------------------");
        tables.close();
        System.out.println("");
    }
    /**
     * writes the custom sql query and update methods to "prefix"CustomSql.java
     */
    public void dbCustSqlGenerateContainers() throws SQLException {
        try{
            if (custSql&&custSqlData.getCustSQLs()!=null){
            System.out.println("+---- Generating custom sql Class ----+");
                System.out.println("Class:" + dbPackageName + "." + dbPrefix + "CustomSql");
                System.out.println("To: " + dbsGenDir + File.separator + dbPrefix + "CustomSql.java\n");
                Vector custs = custSqlData.getCustSQLs();
                currentOutput = new BufferedWriter(new FileWriter(dbsGenDir + File.separator + dbPrefix + "CustomSql.java"));
                dbCustSqlWriteHeader();
                CustomSQL cust;
                for(int i=0;i<custs.size();i++){
                    cust = (CustomSQL)custs.get(i);
                    if("query".equalsIgnoreCase(cust.type)){
                        //query
                        dbCustSqlWriteQuery(cust);
                    }else{
                        dbCustSqlWriteUpdate(cust);
                    }
                }				
                out("}");
                currentOutput.close();
                System.out.println("+---- Finished ----+");
                System.out.println();
            }
        }
        catch (IOException e) {
            e.printStackTrace(System.out);
            System.exit(-4);
        }
     
    }
    /**
     * iterates of tables to generate entity java source file
     */
    public void enGenerateContainers() throws SQLException {
        try {
            System.out.println("+---- Generating entity Class ----+");
            File fileEnsGenDir = new File(ensGenDir);
            if (!(fileEnsGenDir.exists() && fileEnsGenDir.isDirectory())) {
                fileEnsGenDir.mkdirs();
            }
            TableData tableData;
            for (Enumeration e = tableDatas.elements(); e.hasMoreElements();) {
                tableData = (TableData) e.nextElement();
                if (tablesList != null && tablesList.contains(tableData.tableName.toLowerCase()) == false) {
                    continue;
                }

                System.out.println("Table:" + tableData.tableName);
                System.out.println("Class:" + enPackageName + "." + enPrefix + firstUp(tableData.tableName));
                System.out.println("To: " + ensGenDir + File.separator + enPrefix + firstUp(tableData.tableName) + ".java\n");

                currentOutput = new BufferedWriter(new FileWriter(ensGenDir + File.separator + enPrefix + firstUp(tableData.tableName) + ".java"));

                enWriteHeader(tableData);
                enWriteVariable(tableData);
                enWriteVariableFlag(tableData);
                enWriteSetGetHas(tableData);

                out("}");
                currentOutput.close();
            }

            System.out.println("+---- Finished ----+");
            System.out.println();
        } catch (IOException e) {
            e.printStackTrace(System.out);
            System.exit(-4);
        }
        System.out.println();
    }
    /**
     * generate the db operation class
     * first build the base methods  built by out("***")
     * then check index , foreign key ,keys ........and add to the source file
     *
     */
    public void dbGenerateContainers() throws SQLException {
        try {
            System.out.println("+---- Generating database operation Class ----+");
            File fileDbsGenDir = new File(dbsGenDir);
            if (!(fileDbsGenDir.exists() && fileDbsGenDir.isDirectory())) {
                fileDbsGenDir.mkdirs();
            }
            TableData tableData;
            for (Enumeration e = tableDatas.elements(); e.hasMoreElements();) {
                tableData = (TableData) e.nextElement();
                if (tablesList != null && tablesList.contains(tableData.tableName.toLowerCase()) == false) {
                    continue;
                }
                System.out.println("Table:" + tableData.tableName);
                System.out.println("Class:" + dbPackageName + "." + dbPrefix + firstUp(tableData.tableName));
                System.out.println("To: " + dbsGenDir + File.separator + dbPrefix + firstUp(tableData.tableName) + ".java\n");

                currentOutput = new BufferedWriter(new FileWriter(dbsGenDir + File.separator + dbPrefix + firstUp(tableData.tableName) + ".java"));

                dbWriteHeader(tableData);
                dbWriteInsert(tableData);

                // I. for PK
                if (keys) {
                    Vector keyData = tableData.keyData;
                    // methods use pk as condition
                    if (keyData.size() > 0) {
                        dbWriteDelete(tableData,false, keyData, "deleteByKey", false, null);
                        dbWriteUpdate(tableData,false, keyData, "updateByKey", false, null);
                        dbWriteFind(tableData, keyData, "findByKey");

                        dbWriteCount(tableData, false, keyData, false, "countByKey",null);

                        // use pk with stringType as condition
                        if (withStringType(keyData)) {
                            dbWriteDelete(tableData,false, keyData, "deleteLikeKey", true, null);
                            dbWriteUpdate(tableData,false, keyData, "updateLikeKey", true, null);
                            dbWriteFindAll(tableData,keyData, false, "findAllLikeKey", true, false, null);
                            dbWriteCount(tableData, false, keyData, true,"countLikeKey", null);
                        }
                    }
                }

                // II. foreign keys related
                if (foreignKeys) {
                    for (Enumeration fkEnum = tableData.importedForeignKeyData.elements(); fkEnum.hasMoreElements();) {
                        writeImportedMethods(tableData, (FKDefinition) fkEnum.nextElement());
                    }
                    for (Enumeration exportedEnum = tableData.exportedForeignKeyData.elements(); exportedEnum.hasMoreElements();) {
                        writeExportedMethods(tableData, (FKDefinition) exportedEnum.nextElement());
                    }
                }

                // III. index related
                if (indexes && tableData.getIndexData() != null) {
                    Iterator iter = tableData.getIndexData().keySet().iterator();
                    while (iter.hasNext()) {
                        String indexName = (String) iter.next();
                        Vector index = (Vector) tableData.getIndexData().get(indexName);
                        // not generate same index twice. (index on primary key)
                        if (keys && sameColumn(index, tableData.keyData)) {
                            continue;
                        }
                        dbWriteDelete(tableData,false, index, "deleteByIndex" + firstUp(indexName), false, null);
                        dbWriteUpdate(tableData,false, index, "updateByIndex" + firstUp(indexName), false, null);
                        dbWriteFindAll(tableData, index, false, "findAllByIndex" + firstUp(indexName), false, false, null);
                        dbWriteCount(tableData, false, index, false, "countByIndex" + firstUp(indexName), null);
                        // use indexes with stringType as condition
                        if (withStringType(index)) {
                            dbWriteDelete(tableData, false,index, "deleteLikeIndex" + firstUp(indexName), true, null);
                            dbWriteUpdate(tableData, false,index, "updateLikeIndex" + firstUp(indexName), true, null);
                            dbWriteFindAll(tableData, index, false, "findAllLikeIndex" + firstUp(indexName), true, false, null);
                            dbWriteCount(tableData, false, index, true, "countLikeIndex" + firstUp(indexName),null);
                        }
                    }
                }
                // IV. Custom Where
                if(custWhere) {
                    Vector custs = custWhereData.findAllByTableName(tableData.tableName);
                    if (custs != null) {
                        Enumeration ec = custs.elements();
                        CustomWhere cust;
                        while(ec.hasMoreElements()) {
                            cust = (CustomWhere)ec.nextElement();
                            dbWriteFindAll(tableData,null,false,"findAll"+cust.name,false,false,cust);
                            dbWriteUpdate(tableData, false,null,"update"+cust.name,false,cust);
                            dbWriteDelete(tableData, false,null,"delete"+cust.name,false,cust);
                            dbWriteCount(tableData, false,null,false,"count"+cust.name,cust);
                        }
                    }
                }
                dbWriteFindAll(tableData,null, true, "findAllWhere", true, false, null);
                dbWriteFindAll(tableData,null,false,"findAll",true,false,null);
                dbWriteFindAll(tableData,null, false, "findAllByEn", false, true, null);
                dbWriteFindAll(tableData,null, false, "findAllLikeEn", true, true, null);
                dbWriteCount(tableData,false,null, false, "count",null);
                dbWriteCount(tableData,true,null, false, "countWhere",null);
                dbWriteDelete(tableData,true,null, "deleteWhere", false, null);
                dbWriteUpdate(tableData,true,null,"updateWhere",false,null);
                dbWriteGetFromResultSet(tableData);
                dbWriteGetAllFromResultSet(tableData);
                dbWriteGetFromInput(tableData);
                dbWriteGetAllFromInput(tableData);
                dbWriteAddToXml(tableData);
                dbWriteAddAllToXml(tableData);

                out("}");
                currentOutput.close();
            }
            System.out.println("+---- Finished ----+");
            System.out.println();
        } catch (IOException e) {
            e.printStackTrace(System.out);
            System.exit(-4);
        }
        System.out.println();
    }
    /**
     * write comment and import & extend
     * 
     */
    void dbCustSqlWriteHeader() throws IOException {
        out("package " + dbPackageName + ";");
        out("/**");
        out(" * Custom Sql db operator");
        out(" * ");
        out(" * WARNING! Automatically generated file!");
        out(" * Do not edit!");
        out(" * Code Generator by Example Soft");
        out(" */");
        out("");
        out("import tower.tmvc.ErrorException;");
        out("import tower.tmvc.RootDB;");
        out("import tower.tmvc.Transaction;");
        out("import tower.tmvc.QueryResult;");
        out("");
        out("public class "+dbPrefix+"CustomSql extends RootDB {");
        out("    public "+dbPrefix+"CustomSql(Transaction trans, String connId) {");
        out("        super(trans,connId);");
        out("    }");
    }
    /**
     * @param cust the defined Query Element
     * write the runtime method for this special query
     */
    void dbCustSqlWriteQuery(CustomSQL cust) throws IOException {
        Vector stmt = cust.statement;
        out("    /**");
        out("     * query " + cust.name);
        out("     */");
        out("    public QueryResult "+cust.name+"("+(cust.para == null ? "" : cust.para)+") throws ErrorException{");
        out("        QueryResult qr;");
        out("        StringBuffer query = new StringBuffer();");
        for(int i=0;i<stmt.size();i++) {
            out("        query.append("+stmt.get(i)+");");
        }
        out("        qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);");
        out("        return qr;");
        out("    }");
    }
    /**
     * write the runtime method for this custom update statement
     */
    void dbCustSqlWriteUpdate(CustomSQL cust) throws IOException {
    	Vector stmt = cust.statement;
        out("    /**");
		out("     * update "+cust.name);
		out("     */");
		out("    public int "+cust.name+"("+(cust.para == null ? "" : cust.para)+") throws ErrorException{");
		out("        int res;");
		out("        StringBuffer query = new StringBuffer();");
		for(int i=0;i<stmt.size();i++) {
            out("        query.append("+stmt.get(i)+");");
		}
		out("        res = trans.doUpdate(connId,query.toString());");
		out("        return res;");
		out("    }");
    }
    /**
     * writes the package, comment, imports and class declaration of the entity
     */
    void enWriteHeader(TableData tableData) throws IOException {
        out("package " + enPackageName + ";");
        out("/**");
        out(" * " + firstUp(tableData.tableName));
        out(" * ");
        out(" * WARNING! Automatically generated file!");
        out(" * Do not edit!");
        out(" * Code Generator by Example Soft");
        out(" */");
        out("");
        //all the general classes
        for(int i=0;i<genericFiles.length;i++) {
            out("import "+enPackageName+"."+genericFiles[i]+";");
        }
        out("");
        out("public class " + enPrefix + firstUp(tableData.tableName) + " implements java.io.Serializable {");
    }

    void enWriteVariable(TableData tableData) throws IOException {
        {
            ColumnData cd = null;
            for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
                cd = (ColumnData) e.nextElement();
                out("    /**");
                out("     * " + cd);
                out("     */");
                out("    private " + cd.getJavaFieldType() + " " + cd.getJavaFieldName() + ";");
                out("");
            }
        }
        // foreign key
        if (foreignKeys) {
            FKDefinition fk = null;
            for (Enumeration fkEnum = tableData.importedForeignKeyData.elements(); fkEnum.hasMoreElements();) {
                fk = (FKDefinition) fkEnum.nextElement();
                out("    /**");
                out("     * " + fk);
                out("     */");
                out("    private " + enPrefix + firstUp(fk.PKtable) + " _" + firstUp(fk.PKtable) + ";");
                out("");
            }
        }
    }
   
    void enWriteVariableFlag(TableData tableData) throws IOException {
        {
            ColumnData cd = null;
            for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
                cd = (ColumnData) e.nextElement();
                out("    /**");
                out("     * " + cd +" modify flag");
                out("     */");
                out("    private boolean " + cd.getJavaFiledChangeFlagName() + ";");
                out("");
            }
        }
    }

    void enWriteSetGetHas(TableData tableData) throws IOException {
        ColumnData cd = null;
        for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();

            String javaFieldName = cd.getJavaFieldName();
            out("    /**");
            out("     * Sets the value for " + javaFieldName);
            out("     */");
            out("    public void " + cd.getJavaSetMethodName() + "(" + cd.getJavaFieldType() + " " + javaFieldName + ") {");
            out("        this." + javaFieldName + " = " + javaFieldName + ";");
            out("        this." + cd.getJavaFiledChangeFlagName() +" = true;");
            out("    }");
            out("");

            out("    /**");
            out("     * Gets the value for " + javaFieldName);
            out("     */");
            out("    public " + cd.getJavaFieldType() + " " + cd.getJavaGetMethodName() + "() {");
            out("        return " + javaFieldName + ";");
            out("    }");
            out("");

            out("    /**");
            out("     * has the value for " + javaFieldName +" changed?");
            out("     */");
            out("    public boolean " + cd.getJavaHasChangeMethodName() + "() {");
            out("        return " + cd.getJavaFiledChangeFlagName() + ";");
            out("    }");
            out("");
        }
        if (foreignKeys) {
            FKDefinition fk = null;
            for (Enumeration fkEnum = tableData.importedForeignKeyData.elements(); fkEnum.hasMoreElements();) {
                fk = (FKDefinition) fkEnum.nextElement();
                String firstUpPKTable = firstUp(fk.PKtable);
                out("    /**");
                out("     * Sets the value for _" + firstUpPKTable);
                out("     */");
                out("    public void set" + enPrefix + firstUpPKTable + "(" + enPrefix + firstUpPKTable + " _" + firstUpPKTable + ") {");
                out("        this._" + firstUpPKTable + " = _" + firstUpPKTable + ";");
                out("    }");
                out("");

                out("    /**");
                out("     * Gets the value for _" + firstUpPKTable);
                out("     */");
                out("    public " + enPrefix + firstUpPKTable + " get" + enPrefix + firstUpPKTable + "() {");
                out("        return _" + firstUpPKTable + ";");
                out("    }");
                out("");
            }
        }
    
    }

    /** write the comment, import the classes
     */
    void dbWriteHeader(TableData tableData) throws IOException {
        out("package " + dbPackageName + ";");
        out("/**");
        out(" * " + firstUp(tableData.tableName));
        out(" * ");
        out(" * WARNING! Automatically generated file!");
        out(" * Do not edit!");
        out(" * Code Generator by J. Doe");
        out(" */");
        out("");
        out("import java.util.Vector;");
        out("");
        out("import tower.tmvc.ErrorException;");
        out("import tower.tmvc.RootDB;");
        out("import tower.tmvc.Transaction;");
        out("import tower.tmvc.QueryResult;");
        out("import tower.tmvc.QueryResultRow;");
        out("import tower.tmvc.XMLWrap;");
        out("");
        
        out("import " + enPackageName + "." + enPrefix + firstUp(tableData.tableName) + ";");
        if (foreignKeys) {
            for (Enumeration e = tableData.importedForeignKeyData.elements(); e.hasMoreElements();) {
                FKDefinition fk = (FKDefinition) e.nextElement();
                out("import " + enPackageName + "." + enPrefix + firstUp(fk.PKtable) + ";");
            }
        }
        //classes generic
        for(int i=0;i<genericFiles.length;i++) {
            out("import "+dbPackageName+"."+genericFiles[i]+";");
        }
        out("");
        out("public class " + dbPrefix + firstUp(tableData.tableName) + " extends RootDB{");
        out("");
        out("    public " + dbPrefix + firstUp(tableData.tableName) + "(Transaction trans, String connId) {");
        out("        super(trans,connId);");
        if (tableData.orderBy != null) {
            out("        orderBy = \"" + tableData.orderBy + "\";");
        }
        out("    }");
    }

    void dbWriteInsert(TableData tableData) throws IOException {
        ColumnData cd = null;
        StringBuffer columnss = new StringBuffer("( ");
        StringBuffer values = new StringBuffer("");

        out("    /**");
        out("     * Inserts the current object values into the database.");
        out("     */");
        out("    public int insert (" + enPrefix + firstUp(tableData.tableName) + " en) throws ErrorException {");
        out("        int res = -1;");
        out("        StringBuffer query = new StringBuffer();");
        out("");
 
            for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
                cd = (ColumnData) e.nextElement();
                values.append("        query.append(" + sqlQuote("en." + cd.getJavaGetMethodName() + "()", cd.getJavaFieldType()) + ");");
                columnss.append(cd.getName());
                if (e.hasMoreElements()) {
                    values.append("\n        query.append(\",\");\n");
                    columnss.append(",");
                } else {
                    values.append("\n        query.append(\")\");\n");
                    columnss.append(" )");
                }
            }
            out("        query.append(\"insert into " + tableData.tableName + " " + columnss + " values ( \");");
            out(values.toString());
            out("        res = trans.doUpdate(connId,query.toString());");
        out("        return res;");   
        out("    }");
        
        out("");
    }
    
    void dbWriteInsertAll(TableData tableData) throws IOException {
        ColumnData cd = null;
        StringBuffer columnss = new StringBuffer("( ");
        StringBuffer values = new StringBuffer("");

        out("    /**");
        out("     * Inserts the current object values into the database.");
        out("     */");
        out("    public int insertAll(Vector ens) throws ErrorException {");
        out("        int res = -1;");
        out("        "+ enPrefix + firstUp(tableData.tableName)+" en;");
        out("        int count = ens.size();");
        out("        StringBuffer query");
        out("");
 
        out("        String common = \"insert into " + tableData.tableName + " " + columnss + " values \";");
        for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();
            values.append("            query = new StringBuffer();");
            values.append("            query.append(common);");
            values.append("            query.append(\" ( \");\n");
            values.append("            query.append(" + sqlQuote("en." + cd.getJavaGetMethodName() + "()", cd.getJavaFieldType()) + ");");
            
            columnss.append(cd.getName());
            if (e.hasMoreElements()) {
                values.append("\n            query.append(\",\");\n");
                columnss.append(",");
            } else {
                values.append("\n            query.append(\" )\");\n");
                columnss.append(" )");
            }
        }
        out("        for (int i = 0; i < count; i ++) {");	
        out("            en = (" + enPrefix + firstUp(tableData.tableName)+")ens.get(i);");
        out(values.toString());
        out("            if ( i < count - 1 ) {");	
        out("                query.append(\",\");");	
        out("            }");	
        out("        }");	
        out("        res = trans.doUpdate(connId,query.toString());");		
        out("        return res;");   
        out("    }");
        
        out("");
    }
    //writes a delete method; the condition is a runtime where string,
    //the given columns, or a custom where
    void dbWriteDelete(TableData tableData,boolean runTimeWhere, Vector params, String methodName, boolean bLike, CustomWhere cw) throws IOException {
        out("    /**");
        out("     * Deletes from the database for table \"" + tableData.tableName + "\"");
        out("     */");
        if(runTimeWhere){
            out("    public int " + methodName + "(String where) throws ErrorException {");
        }
        else {
	        if(cw == null) {
                out(createMethodLine(methodName, params, "int", false, tableData.tableName));
            } else {
            	out("    public int " + methodName + "(" + (cw.para == null ? "" : cw.para) + ") throws ErrorException {");
            }     
        }
	out("        int res=-1;");
	out("");
    out("        StringBuffer query = new StringBuffer();");
	out("        query.append(\"delete from " + tableData.tableName + "\");");
	if(runTimeWhere){
	    out("        query.append(\" where \");");
            out("        query.append(where);");
        }
       	else if(cw == null) {
        	out(createWhereClause(params,bLike,false,2,false,null));
        } else {
	    	Vector stmt = cw.statement;
			if(stmt.size() > 0) {
	    		out("        query.append(\" where \");");
				for(int i=0;i<stmt.size();i++) {
				    out("        query.append("+stmt.get(i)+");");
				}
			}
		}				
		out("        res = trans.doUpdate(connId,query.toString());");
      	out("        return res;");	
        out("    }");
        out("");
    }

    void dbWriteUpdate(TableData tableData,boolean runTimeWhere, Vector params, String methodName, boolean bLike, CustomWhere cw) throws IOException {
        
        Vector changeVector = tableData.colData;
        
        if (bLike) {
            changeVector = subColumn(changeVector,tableData.keyData);
            Iterator it=null;
	    it=tableData.getIndexUnique().iterator();
            while(it.hasNext()){
                String uniqueIndexName = (String)it.next();
                Vector oneUniqueIndex = (Vector)tableData.getIndexData().get(uniqueIndexName);
                changeVector = subColumn(changeVector,oneUniqueIndex);
            }
            
            if (changeVector.size() == 0) {
                return;
            }
        }
        out("    /**");
        out("     * Updates the current object values into the database.");
        out("     */");
        if(runTimeWhere){
            String enPara = enPrefix + firstUp(tableData.tableName)+" en";
            out("    public int " + methodName + "(String where,"+enPara+") throws ErrorException {");
        }
        else if(cw == null) {
        	out(createMethodLine(methodName, params, "int", true, tableData.tableName));
        } else {
                String enPara = enPrefix + firstUp(tableData.tableName)+" en";
                out("    public int " + methodName + "(" + (cw.para == null ? enPara : ((cw.para)+","+enPara)) + ") throws ErrorException {");
        }       
        out("        int res = -1;");
        out("        StringBuffer query = new StringBuffer();");
        out("        boolean bChanged = false;");
	out("        query.append(\"update " + tableData.tableName + " set \");");
		
            String change = createWhetherChangeWhereClause(changeVector,false,2,false,null,",");
	    out(change);

		if(runTimeWhere){
	    	out("        query.append(\" where \");");
        	out("        query.append(where);");
       	}
       	else if(cw == null) {
	    	String where = createWhereClause(params,bLike,false,2,false,null);
		    out(where);
        } else {
	    	Vector stmt = cw.statement;
			if(stmt.size() > 0) {
	    		out("        query.append(\" where \");");
				for(int i=0;i<stmt.size();i++) {
				    out("        query.append("+stmt.get(i)+");");
				}
			}
		}				
		out("        res = trans.doUpdate(connId,query.toString());");
      	out("        return res;");   
        out("    }");
        out("");
    }

    void dbWriteFindAll(TableData tableData,Vector params, boolean runTimeWhere, String methodName, boolean bLike, boolean byEn , CustomWhere cw) throws IOException {
        String query = "select " + buildSelect(tableData,false) + " from " + tableData.tableName;
        String queryFk = new String();
        String join = new String();
        String frns = new String();
        out("    /**");
        out("     * Retrieve from the database for table \"" + firstUp(tableData.tableName) + "\"");
        out("     */");
        if(cw != null) {
	    out("    public Vector " + methodName + "(" + (cw.para == null ? "" : cw.para) + ") throws ErrorException {"); 
        } else if(byEn) {
            out("    public Vector " + methodName + "(" + enPrefix + firstUp(tableData.tableName) + " en) throws ErrorException {");
        } else if(runTimeWhere) {
            out("    public Vector " + methodName + "(String where) throws ErrorException {");
        } else {
            out(createMethodLine(methodName,params,"Vector",false,tableData.tableName));
        }
        if (foreignKeys && tableData.importedForeignKeyData != null) {
            for (Enumeration e = tableData.importedForeignKeyData.elements(); e.hasMoreElements();) {
                FKDefinition fk = (FKDefinition) e.nextElement();
                frns += "," + fk.PKtable;
                join += fk.buildJoin();
                if (e.hasMoreElements()) {
                    join += " and ";
                }
            }
            queryFk = "select " + buildSelect(tableData,true)+ " from " + tableData.tableName;
        }
        out("        Vector retRows = new Vector();");
        out("");
        out("        StringBuffer query = new StringBuffer();");
		if(cw != null) {
			Vector stmt = cw.statement;
			if(foreignKeys && frns.length()>0) {
    	    	out("        if(loadForeignDetail) {");
	    			out("            query.append(\""+queryFk+frns+" where "+join+"\");");
				if(stmt.size() > 0) {
                	out("            query.append(\" and (\");");
				    for(int i=0;i<stmt.size();i++) {
					out("            query.append("+stmt.get(i)+");");
				    }
                	out("            query.append(\")\");");
				}
				out("        } else {");
				out("            query.append(\""+query+"\");");
				if(stmt.size() > 0) {
                	out("            query.append(\" where \");");
					for(int i=0;i<stmt.size();i++) {
					    out("            query.append("+stmt.get(i)+");");
					}
				}
				out("        }");
            } else {
            	out("        query.append(\""+query+"\");");
            	if(stmt.size() > 0) {
                	out("        query.append(\" where \");");
                	for(int i=0;i<stmt.size();i++) {
                	    out("        query.append("+stmt.get(i)+");");
                	}            		
            	}
        	}
        	if(cw.orderby == null) {
            	out("        if(orderBy != null) {");
            	out("            query.append(orderBy);");
            	out("        }");
        	} else {
            	out("        query.append(\" "+cw.orderby+"\");");
        	}                        
    	} else if(byEn) {
            out("        boolean bChanged = false;");
            String change = createWhetherChangeWhereClause(tableData.colData, bLike,2,false,tableData.tableName," and ");
            if (foreignKeys && frns.length() > 0) {
            	out("        if(loadForeignDetail) {");
                	change = createWhetherChangeWhereClause(tableData.colData, bLike,3,true,tableData.tableName," and ");
                	out(change);
		   			out("            if(bChanged) {");			
                		out("                query.insert(0,\""+queryFk+frns+" where "+join+" and \");");
		   			out("            } else {");			
                		out("                query.append(\""+queryFk+frns+" where "+join+"\");");
		   			out("            }");
	    		out("        } else {");
                	change = createWhetherChangeWhereClause(tableData.colData, bLike,3,false,tableData.tableName," and ");
                	out(change);
		   			out("            if(bChanged) {");			
                		out("                query.insert(0,\""+query+" where \");");
		   			out("            } else {");			
                		out("                query.append(\""+query+"\");");
    	           		out("            }");			
	    		out("        }");
                
            } else {
            	change = createWhetherChangeWhereClause(tableData.colData, bLike, 2,false,tableData.tableName," and ");
            	out(change);
            	out("        if(bChanged) {");			
            	out("            query.insert(0,\""+query+" where \");");
                out("        } else {");			
            	out("            query.append(\""+query+"\");");
                out("        }");						
            }
            out("        if(orderBy != null) {");
            out("            query.append(orderBy);");
    		out("        }");
        } else if(runTimeWhere) {
	    	if (foreignKeys && frns.length()>0) {
                    out("        if(loadForeignDetail) {");
		    out("            query.append(\""+queryFk+frns+" where "+join+"\");");
                    out("            query.append(buildWhere(where,orderBy));");
		    out("        } else {");
                    out("            query.append(\""+query+ " where "+"\");");
                    out("            query.append(where);");
            		out("            if(orderBy != null) {");
                    out("                query.append(orderBy);");
                    out("            }");
                    out("        }");
                } else {
                    out("        query.append(\""+query+ " where "+"\");");
                    out("        query.append(where);");
            		out("        if(orderBy != null) {");
                    out("            query.append(orderBy);");
                    out("        }");
                }
        } else {
	    	if (foreignKeys && frns.length()>0) {
                out("        if(loadForeignDetail) {");
                    out("            query.append(\""+queryFk+frns+"\");");
                    String where = createWhereClause(params,bLike,false,3,true,tableData.tableName);				
                    if(where.length()>0) {
                        out(where);
		    			join = " and " + join;
                    }                        
                    else {
		    			join = " where " + join;
                    }
	   			 	out("            query.append(\""+join+"\");");
		 		out("        } else {");
                    out("            query.append(\""+query+"\");");
                    where = createWhereClause(params,bLike,false,3,false,null);
                    out(where);
                    out("        }");
                 } else {
                    out("        query.append(\""+query+"\");");
                    String where = createWhereClause(params,bLike,false,2,false,null);
                    out(where);
                 }
                out("        if(orderBy != null) {");
                out("            query.append(orderBy);");
                out("        }");
        }
	    out("        QueryResult qr = trans.doQuery(connId,query.toString(),page,rowsPerPage);");
        out("        retRows = getAllFromResultSet(qr);");
        out("        return retRows;");
        out("    }");
        out("");
    }
    
    void dbWriteFind(TableData tableData, Vector params, String methodName) throws IOException {
        String query = "select " + buildSelect(tableData,false) + " from " + tableData.tableName;
        String join = new String();
        String frns = new String();
        if (foreignKeys) {
            for (Enumeration e = tableData.importedForeignKeyData.elements(); e.hasMoreElements();) {
                FKDefinition fk = (FKDefinition) e.nextElement();
                frns += "," + fk.PKtable;
                join += fk.buildJoin();
                if (e.hasMoreElements()) {
                    join += " and ";
                }
            }
        }
        out("    /**");
        out("     * Retrieve from the database for table \"" + tableData.tableName + "\"");
        out("    */");
        out(createMethodLine(methodName, params, enPrefix + firstUp(tableData.tableName), false, tableData.tableName));
        out("        " + enPrefix + firstUp(tableData.tableName) + " res = null;");
        out("");
        out("        StringBuffer query;");
        if (foreignKeys && frns.length() > 0) {
            String queryFk = "select " + buildSelect(tableData,true) + " from " + tableData.tableName;
            out("        if(loadForeignDetail) {");
            out("            query = new StringBuffer(\""+queryFk+frns+"\");");
            String where = createWhereClause(params,false,false,3,true,tableData.tableName);
            out(where);
            out("            query.append(\" and "+join+"\");");
            out("        } else {");
                out("            query = new StringBuffer(\""+query+"\");");
                where = createWhereClause(params,false,false,3,false,null);
                out(where);
                out("        }");
        } else {
            out("        query = new StringBuffer(\""+query+"\");");
          String where = createWhereClause(params,false,false,2,false,null);
            out(where);
        }
        out("");
        out("        QueryResult qr = trans.doQuery(connId,query.toString());");
        out("        if (qr.size() == 1) {");
            out("            QueryResultRow r = qr.get(0);");
            out("            res = getFromResultSet(r);");
        out("        }");
        out("        return res;");
        out("    }");
        out("");
    }

    void dbWriteCount(TableData tableData,boolean runTimeWhere, Vector params, boolean withLike, String methodName,CustomWhere cw) throws IOException {
        out("    /**");
        out("     * Counts the number of entries for this table in the database.");
        out("     */");
        if(runTimeWhere){
            out("    public int " + methodName + "(String where) throws ErrorException {");
        }
        else {
            if(cw == null) {
                out(createMethodLine(methodName,params,"int",false,tableData.tableName));				
            } else {
                out("    public int " + methodName + "(" + (cw.para == null ? "" : cw.para) + ") throws ErrorException {");
            }
        }
        out("        int count = -1;");
        out("        StringBuffer query = new StringBuffer();");
        out("        query.append(\"select count(1) as num from " + tableData.tableName + "\");");
        if(runTimeWhere){
            out("        query.append(\" where \");");
            out("        query.append(where);");
        }
        else if(cw == null) {
            out(createWhereClause(params,withLike,false,2,false,null));
        } else {
            	Vector stmt = cw.statement;
            	if(stmt.size() > 0) {
                	out("        query.append(\" where \");");
                	for(int i=0;i<stmt.size();i++) {
                    out("        query.append("+stmt.get(i)+");");
                	}
            	}
        }
        out("        QueryResult qr = trans.doQuery(connId,query.toString());");
        out("        if (qr.size() == 1) {");
        out("            count = qr.get(0).getInteger(\"num\").intValue();");
        out("        }");
        out("        return count;");
        out("    }");
        out("");
    }

    void dbWriteGetFromResultSet(TableData tableData) throws IOException {
        out("    /**");
        out("      * Updates the object from a retrieved ResultSet.");
        out("      */");
        out("    public " + enPrefix + firstUp(tableData.tableName) + " getFromResultSet (QueryResultRow r) throws ErrorException {");
        out("        " + enPrefix + firstUp(tableData.tableName) + " en = new " + enPrefix + firstUp(tableData.tableName) + "();");
        // build all the gets

        Vector gets = buildGetsFromDB(null, tableData.colData, "en.");
        out("");
        for (Enumeration getEnum = gets.elements(); getEnum.hasMoreElements();) {
            out("        " + (String) getEnum.nextElement());
        }
        out("");
        // fill the referenced entities when loadForeignDetail is set
        if (foreignKeys && tableData.importedForeignKeyData.size() > 0) {
            out("        if(loadForeignDetail) {");
            for (Enumeration fkEnum = tableData.importedForeignKeyData.elements(); fkEnum.hasMoreElements();) {
                FKDefinition fk = (FKDefinition) fkEnum.nextElement();
            	String pkTable = fk.PKtable;
            	String firstUpPk = firstUp(pkTable);
            	TableData td=null;
            	Enumeration tdEnum=tableDatas.elements();
            	while (tdEnum.hasMoreElements()){
                    td=(TableData)tdEnum.nextElement();
                    if(pkTable.equalsIgnoreCase(td.tableName)){
	            		break;
                    }
	            }
            	if(td == null || !pkTable.equalsIgnoreCase(td.tableName)) {
                    continue; // 被引用的表没有读入，不知道它的列
            	}
                out("");
                out("            " + enPrefix + firstUpPk +" __"+firstUpPk+" = new "+enPrefix+firstUpPk+"();");
                gets = buildGetsFromDB(pkTable, td.colData, "__"+firstUpPk+".");
                for (Enumeration pkGetEnum = gets.elements(); pkGetEnum.hasMoreElements();) {
                    out("            " + (String) pkGetEnum.nextElement());
                }
                out("            en.set" + enPrefix + firstUpPk +"("+"__"+firstUpPk+");");
            }
            out("        }");
        }
        out("        return en;");
        out("    }");
        out("");
    }

    void dbWriteGetAllFromResultSet(TableData tableData) throws IOException {
        out("    /**");
        out("      * Updates all object from a retrieved ResultSet.");
        out("      */");
        out("    public Vector getAllFromResultSet(QueryResult qr) throws ErrorException {");
        out("        Vector res = new Vector();");
        out("        for(int i = 0; i < qr.size(); i ++) {");
        out("            res.addElement(getFromResultSet(qr.get(i)));");
        out("        }");
        out("        return res;");
        out("    }");
    }

    void dbWriteGetFromInput(TableData tableData) throws IOException {
        out("    /**");
        out("      * Updates the object from a retrieved XmlWrap.");
        out("      */");
        out("    public " + enPrefix + firstUp(tableData.tableName) + " getFromInput (XMLWrap xml) throws ErrorException {");
        out("        Object otmp;");
        out("        String stmp;");
        out("        " + enPrefix + firstUp(tableData.tableName) + " en = new " + enPrefix + firstUp(tableData.tableName) + "();");
        out("");
        ColumnData cd = null;
        for (Enumeration colEnum = tableData.colData.elements(); colEnum.hasMoreElements();) {
            cd = (ColumnData) colEnum.nextElement();
            String col = cd.getName().toUpperCase();
            out("        otmp = xml.getInputObject(\""+col+"\");");

            // build all the gets
            Vector gets = buildGetFromXML(cd, "en.", "otmp", "stmp");
            for (Enumeration getEnum = gets.elements(); getEnum.hasMoreElements();) {
                out("        " + getEnum.nextElement());
            }
            out("");
        }
        out("        return en;");
        out("    }");
        out("");
    }

    void dbWriteGetAllFromInput(TableData tableData) throws IOException {
        out("    /**");
        out("      * Updates the object from a retrieved XmlWrap.");
        out("      */");
        out("    public Vector getAllFromInput(XMLWrap xml) throws ErrorException {");
        out("        Vector res = new Vector();");
        out("        String stmp;");
        out("        " + enPrefix + firstUp(tableData.tableName) + " en;");
        ColumnData cd = null;
        for (Enumeration nameEnum = tableData.colData.elements(); nameEnum.hasMoreElements();) {
            cd = (ColumnData) nameEnum.nextElement();
            String col = cd.getName().toUpperCase();
            out("        Object[] o" + firstUp(col) + ";");
        }
        out("        int count = 0;");
        out("");

        for (Enumeration valueEnum = tableData.colData.elements(); valueEnum.hasMoreElements();) {
            cd = (ColumnData) valueEnum.nextElement();
            String col = cd.getName().toUpperCase();
            out("        o" + firstUp(col) + " = xml.getInputObjects(\"" + col + "\");");
            out("        if (count == 0 && o" + firstUp(col) + ".length > 0) {");
            out("            count = o" + firstUp(col) + ".length;");
            out("        }");
        }

        out("        for (int i = 0; i < count; i ++) {");
        out("            en = new " + enPrefix + firstUp(tableData.tableName) + "();");
        out("");
        for (Enumeration checkEnum = tableData.colData.elements(); checkEnum.hasMoreElements();) {
            cd = (ColumnData) checkEnum.nextElement();
            String col = cd.getName().toUpperCase();
            out("            if (o" + firstUp(col) + ".length == count) {");
            // build all the gets
            Vector gets = buildGetFromXML(cd, "en.", "o" + firstUp(col) + "[i]", "stmp");
            for (Enumeration getEnum = gets.elements(); getEnum.hasMoreElements();) {
                out("                " + getEnum.nextElement());
            }
            out("            }");
            out("");
        }

        out("            res.addElement(en);");
        out("        }");
        out("        return res;");
        out("    }");
        out("");
    }

    void dbWriteAddToXml(TableData tableData) throws IOException {
        String rowName = tableData.tableName.toUpperCase();
        out("    /**");
        out("      * Store the object to a XmlWrap.");
        out("      */");
        out("    public int setToXml(XMLWrap xml," + enPrefix + firstUp(tableData.tableName) + " en) throws ErrorException {");

        out("        int row = xml.addRow(\"" + rowName + "\");");
        ColumnData cd = null;

        for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();
            String col = cd.name;
            out("        xml.setItemValue(\""+rowName+"\",row,\""+col.toUpperCase()+"\",en."+cd.getJavaGetMethodName()+"());");
        }
        out("        return row;");
        out("    }");
    }
    void dbWriteAddAllToXml(TableData tableData) throws IOException {
        String rowName = tableData.tableName.toUpperCase();
        out("    /**");
        out("      * Store the object to a XmlWrap.");
        out("      */");
        out("    public void setAllToXml(XMLWrap xml,Vector ens) throws ErrorException {");
		out("        int row;");
        out("        " + enPrefix + firstUp(tableData.tableName) + " en;");
		out("        int count = ens.size();");
		out("        for (int i = 0; i < count; i ++) {");
        out("            en = ("+ enPrefix + firstUp(tableData.tableName)+")ens.get(i);");
		out("            row = xml.addRow(\"" + rowName + "\");");
        ColumnData cd = null;
        for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();
            String col = cd.name;
            out("            xml.setItemValue(\"" + rowName + "\",row,\"" + col.toUpperCase() + "\",en." + cd.getJavaGetMethodName() + "());");
        }
		out("        }");
        out("    }");
    }

    /**
     * builds the generated code that appends a condition for every column
     * whose value in "en" has changed
     * @param params the columns to check
     * @param withLike use "like" for String columns
     * @param indent indent level
     * @param useFk prefix column names with the table name
     * @param sperator text put between two conditions
     * @return the generated code
     */
    public String createWhetherChangeWhereClause
            (Vector params, boolean withLike, int indent,boolean useFk,String talbeName,String  sperator) {
        String where = "";

        String sIndent = "\n";
        for (int i = 0; i < indent; i++) {
            sIndent = sIndent + "    ";
        }
        for (Enumeration e = params.elements(); e.hasMoreElements();) {
            ColumnData cd = (ColumnData) e.nextElement();
            String colType = cd.getJavaFieldType();
			where += sIndent + "if(en."+cd.getJavaHasChangeMethodName()+"()) {";
			where += sIndent + "    if(bChanged){";
			where += sIndent + "        query.append(\"" + sperator + "\");";
			where += sIndent + "    }";
            where += sIndent + "    query.append(\"";
            if (useFk) {
                where += talbeName + ".";
            }
	    if(withLike && "String".equals(colType)) {
            	where += cd.getName() + " like \");";
	    } else {
            	where += cd.getName() + "=\");";
           }
            where += sIndent + ("    query.append(" + sqlQuote("en."+cd.getJavaGetMethodName()+"()", cd.getJavaFieldType()) + ");");
            where += sIndent + "    bChanged = true;";
            where += sIndent + "}";
        }
        return where;
    }
    //tools that generate find,delete,update bean static final string
    //which is use to generated where condition
    public String createWhereClause(Vector params, boolean withLike, boolean useEn, int indent,boolean useFk,String tableName) {
        String where = "";
        String sIndent = "";
        for (int i = 0; i < indent; i++) {
            sIndent = sIndent + "    ";
        }
        if (params != null) {
            where = "\n" + sIndent + "query.append(\" where \");";
            Enumeration e = params.elements();
            String colType = "";
            boolean first = true;
            while (e.hasMoreElements()) {
                ColumnData cd = (ColumnData) e.nextElement();
                colType = cd.getJavaFieldType();
                where += "\n" + sIndent + "query.append(\"";
                if (first) {
                    first = false;
                } else {
                    where += " and ";
                }
                if (useFk) {
                    where += tableName + ".";
                }
                where += cd.getName();
                if (withLike && colType.equals("String")) {
                    where += " like \");";
                } else {
                    where += "=\");";
		}
                where += "\n" + sIndent + "query.append(";
                if (useEn) {
                    where += sqlQuote("en." + cd.getJavaGetMethodName() + "()", colType) + ");";
                }
                else {
	                where += sqlQuote(cd.getJavaFieldName(), colType) + ");";
	            }
            }
            return where;
        }
       	return where;
    }
    //used by delete, update & find. Generate Method signature by key
    public String createMethodLine(String methodName, Vector params, String returnType, boolean useEn, String tableName) {
        String paramString = "    public " + returnType + " " + methodName + "(";
        Enumeration e;
        String keyType = "";
        if(params!=null){
            for (e = params.elements(); e.hasMoreElements();) {
	        ColumnData key = (ColumnData) e.nextElement();
        	keyType = key.getJavaFieldType();
        		paramString += keyType + " " + key.getJavaFieldName();
            	if (e.hasMoreElements()) {
                paramString += ", ";
            	}
        	}
            if (useEn) {
		        paramString += "," + enPrefix + firstUp(tableName) + " en";
		    }
        } else if (useEn) {
            paramString += enPrefix + firstUp(tableName) + " en";
        }
        paramString += ") throws ErrorException {";
        return paramString;
    }

    public Vector getColumnData(TableData tableData) throws SQLException {
        Vector colData = new Vector();
        String tableName = tableData.tableName;
        ResultSet rs = metaData.getColumns(catalog, schema, tableName, "%");
        ColumnData cd = null;
        while (rs.next()) {
            String colName = rs.getString(4);
            if (typesAreStrings) {
                String colStringType = rs.getString(5);
                int colSize = 1;
                String typeName = rs.getString(6);
                colSize = rs.getInt(7);
                cd = null;
                try {
                    cd = new ColumnData(colName, Integer.parseInt(colStringType), typeName, colSize, colSize, rs.getString(12));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace(System.err);
                }
            } else {
                int colType = rs.getInt(5);
                String typeName = rs.getString(6);
                int colSize = rs.getInt(7);
                int decimalDigits = rs.getInt(9);
                cd = new ColumnData(colName, colType, typeName, colSize, decimalDigits, rs.getString(12));
            }
            colData.addElement(cd);
        }
        rs.close();
        tableData.colData = colData;
        return colData;
    }

    public Vector getTableKeys(TableData tableData) {

        Vector keyData = new Vector();

        try {
            String key = null;
            ResultSet r = metaData.getPrimaryKeys(catalog, schema, tableData.tableName);
            while (r.next()) {
                key = r.getString(4);
                // find the corresponding column
                for (Enumeration colEnum = tableData.colData.elements(); colEnum.hasMoreElements();) {
                    ColumnData cd = (ColumnData) colEnum.nextElement();
                    if (cd.getName().equalsIgnoreCase(key)) {
                        keyData.addElement(cd);
                        break;
                    }
                }
            }
            r.close();
        } catch (SQLException e) {
        	//the only exception is due to metaData
            System.err.println("Error whilst getting keys for " + tableData.tableName);
            System.err.println(e);
        }

        tableData.keyData =keyData;
        return keyData;
    }

    protected Vector getTableExportedKeys(TableData tableData) throws SQLException {
        Vector fkTmp = new Vector();
        fkTmp.removeAllElements();
        FKDefinition f = null;
        
        short oldSequence = 0, sequence = 1;
        
        ResultSet r = metaData.getExportedKeys(catalog, schema, tableData.tableName);
        boolean bMore = r.next();
        while (bMore) {
            String sFKName = r.getString(12);
            String sFKTable = r.getString(7);
            String sPKTable = r.getString(3);
            sequence = r.getShort(9);
            oldSequence = 0;

            //create an FK def with the name
            f = new FKDefinition(sPKTable, sFKTable, sFKName);

            // add field to that definition
            while (bMore && sequence > oldSequence) {
                String sFKColumn = r.getString(8);
                String sPKColumn = r.getString(4);
                f.addField(sFKColumn, sPKColumn);
                oldSequence = sequence;
                bMore = r.next();
                if (bMore) {
                    sequence = r.getShort(9);
                }
            }
            //then add complete definition to returned value
            fkTmp.addElement(f);
        }
        r.close();

        tableData.exportedForeignKeyData = fkTmp;
        
        return fkTmp;
    }

    protected Vector getTableImportedKeys(TableData tableData) throws SQLException {
        Vector fkTmp = new Vector();
        fkTmp.removeAllElements();
        FKDefinition f = null;
        
        short oldSequence = 0, sequence = 1;
        
        ResultSet r = metaData.getImportedKeys(catalog, schema, tableData.tableName);
        boolean bMore = r.next();
        while (bMore) {
            String sFKName = r.getString(12);
            String sFKTable = r.getString(7);
            String sPKTable = r.getString(3);
            sequence = r.getShort(9);
            oldSequence = 0;

            //create an FK def with the name
            f = new FKDefinition(sPKTable, sFKTable, sFKName);

            // add field to that definition
            while (bMore && sequence > oldSequence) {
                String sFKColumn = r.getString(8);
                String sPKColumn = r.getString(4);
                f.addField(sFKColumn, sPKColumn);
                oldSequence = sequence;
                bMore = r.next();
                if (bMore) {
                    sequence = r.getShort(9);
                }
            }
            //then add complete definition to returned value
            fkTmp.addElement(f);
        }
        r.close();

        tableData.importedForeignKeyData = fkTmp;

        return fkTmp;
    }

    protected void writeExportedMethods(TableData tableData, FKDefinition def) throws IOException {
    }

    protected void writeImportedMethods(TableData tableData, FKDefinition def) throws IOException {
    }

    public HashMap getTableIndexes(TableData tableData) throws SQLException{ 

        String index = null;
        short indexType = 0;
        ResultSet r = metaData.getIndexInfo(catalog, schema, tableData.tableName, false, false);
				
        while (r.next()) {
			indexType = r.getShort(7);
            index = r.getString(9);
            String indexName = r.getString(6);
            // type 0 rows are table statistics, not index columns
            if (indexType != DatabaseMetaData.tableIndexStatistic) {
                // find the corresponding column
                for (Enumeration colEnum = tableData.colData.elements(); colEnum.hasMoreElements();) {
                    ColumnData cd = (ColumnData) colEnum.nextElement();
                    if (cd.getName().equalsIgnoreCase(index)) {
                        tableData.addIndex(indexName, cd,false);
                    }
                }
            }
         }
        
        r.close();
        return tableData.getIndexData();
    
    }

    public String getTableOrderBy(TableData tableData){
        String orderBy = "";

        for (Enumeration colEnum = tableData.keyData.elements(); colEnum.hasMoreElements();) {
            ColumnData cd = (ColumnData) colEnum.nextElement();
            orderBy += tableData.tableName + "." + cd.getName();
            if (colEnum.hasMoreElements()) {
                orderBy += ",";
            }
        }
        if (orderBy.length() > 0) {
            return " order by " + orderBy;
        } else {
            return null;
        }
        }


    public void out(String text) throws IOException {
        currentOutput.write(text + "\n");
    }

    String sqlQuote(String name, String type) {
        String item = name;
        if (type.compareTo("String") == 0) {
            item = "formatString(" + name + ")";
        } else if (type.compareTo("Date") == 0) {
            item = "\"'\"+" + name + "+\"'\"";
        } else if (type.compareTo("Timestamp") == 0) {
            item = "formatString(" + name + ")";
        } else if (type.compareTo("Timestamp") == 0) {
            item = "\"'\"+" + name + "+\"'\"";
        } else if (type.compareTo("Time") == 0) {
            item = "\"'\"+" + name + "+\"'\"";
        } else if (type.compareTo("long") == 0) {
            item = name;
        } else if (type.compareTo("int") == 0) {
            item = name;
        } else if (type.compareTo("short") == 0) {
            item = name;
        } else if (type.compareTo("float") == 0) {
            item = name;
        } else if (type.compareTo("double") == 0) {
            item = name;
        } else if (type.compareTo("byte") == 0) {
            item = name;
        } else if (type.compareTo("byte[]") == 0) {
            item = "formatBytes(" + name + ")";
        } else if (type.compareTo("char") == 0) {
            item = "\"'\"+" + name + "+\"'\"";
        } else {
            System.out.println("Warning! Unknown type : " + type + " in sqlQuote");
        }
        return item;
    }

    String firstUp(String name) {
        String res = null;
        String tmp = name.toLowerCase();
        int pos;
        while ((pos = tmp.indexOf("_")) >= 0) {
            if (pos == 0) {
                // 开头或连续的下划线
            } else if (res == null) {
                res = tmp.substring(0, 1).toUpperCase() + tmp.substring(1, pos);
            } else {
                res += tmp.substring(0, 1).toUpperCase() + tmp.substring(1, pos);
            }
            tmp = tmp.substring(pos + 1);
        }
        if (res == null) {
            res = tmp.substring(0, 1).toUpperCase() + tmp.substring(1);
        } else if (tmp != null && tmp.length() > 0) {
            res += tmp.substring(0, 1).toUpperCase() + tmp.substring(1);
        }
        return res;
    }

    Vector buildGetsFromDB(String tableName, Vector colDataTmp, String enVar) {
        String col = null;
        String colType = null;
        ColumnData cd = null;
        Vector gets = new Vector();
        String get = null;
        for (Enumeration e = colDataTmp.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();
            // 给出表名时按"表名.列名"读取，被引用表与主表同名的列才不会读成主表的值
            col = tableName == null ? cd.getName() : tableName + "." + cd.getName();
            colType = cd.getJavaFieldType();
            if (colType.compareTo("String") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getString(\""+col+"\"));";
            } else if (colType.compareTo("byte") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getByte(\""+col+"\"));";
            } else if (colType.compareTo("long") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getLong(\""+col+"\") == null ? 0 : r.getLong(\""+col+"\").longValue());";
            } else if (colType.compareTo("int") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getInteger(\""+col+"\") == null ? 0 : r.getInteger(\""+col+"\").intValue());";
            } else if (colType.compareTo("short") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getShort(\""+col+"\") == null ? 0 : r.getShort(\""+col+"\").shortValue());";
            } else if (colType.compareTo("float") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getFloat(\""+col+"\") == null ? 0 : r.getFloat(\""+col+"\").floatValue());";
            } else if (colType.compareTo("double") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getDouble(\""+col+"\") == null ? 0 : r.getDouble(\""+col+"\").doubleValue());";
            } else if (colType.compareTo("Date") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getDate(\""+col+"\"));";
            } else if (colType.compareTo("Timestamp") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getTimestamp(\""+col+"\"));";
            } else if (colType.compareTo("Time") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getTime(\""+col+"\"));";
            } else if (colType.compareTo("char") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"((r.getString(\""+col+"\") == null || r.getString(\""+col+"\").length() == 0) ? 0 : r.getString(\""+col+"\").charAt(0));";
            } else if (colType.compareTo("byte[]") == 0) {
	        get = enVar+cd.getJavaSetMethodName()+"(r.getBytes(\""+col+"\"));";
            } else {
            	System.out.println("Warning! Unknown type : " + colType + " in writeGetFromResultSet");
            }
            gets.addElement(get);
        }
        return gets;
    }

    Vector buildGetFromXML(ColumnData cd,String enVar, String objVar, String tmpVar) {
        String colType = null;
        Vector gets = new Vector();
        colType = cd.getJavaFieldType();
	if (colType.compareTo("String") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add(enVar+cd.getJavaSetMethodName()+"("+tmpVar+");");
	} else if (colType.compareTo("byte") == 0) {
	    gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseByte("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("long") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseLong("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("int") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseInt("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("short") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseShort("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("float") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseFloat("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("double") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseDouble("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("Date") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseDate("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("Timestamp") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseTimestamp("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("Time") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseTime("+tmpVar+"));");
            gets.add("}");
	} else if (colType.compareTo("char") == 0) {
            gets.add(tmpVar+" = (String)"+objVar+";");
            gets.add("if ("+tmpVar +" != null && "+tmpVar+".length() > 0) {");
            gets.add("    "+enVar+cd.getJavaSetMethodName()+"(parseChar("+tmpVar+"));");
            gets.add("}");
	} else {
            System.out.println("Warning! Unsupportted type : " + colType + " in writeGetFromResultSet");
        }
        return gets;
    }

    String buildSelect(TableData tableData,boolean useFk) {
        StringBuffer res = new StringBuffer();
        if(useFk) {
            for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
                ColumnData cd = (ColumnData)e.nextElement();
                res.append(tableData.tableName).append(".").append(cd.getName());
                if(e.hasMoreElements()) {
                    res.append(",");
                }
            }
            FKDefinition fk = null;
            for(Enumeration fkEnum = tableData.importedForeignKeyData.elements();fkEnum.hasMoreElements();) {
                fk = (FKDefinition)fkEnum.nextElement();
                String pkTable = fk.PKtable;
                TableData td=null;
	    	Enumeration tdEnum = tableDatas.elements();
	    	//scan the loaded tables for the primary table
	            while (tdEnum.hasMoreElements()){
                    td=(TableData)tdEnum.nextElement();
                    if(pkTable.equalsIgnoreCase(td.tableName)){
			            break;
                    }
		    	}
	            if(td == null || !pkTable.equalsIgnoreCase(td.tableName)) {
                    continue; // 被引用的表没有读入，不知道它的列
	            }
	            Enumeration colEnum  = td.colData.elements();
                while(colEnum.hasMoreElements()) {
                    ColumnData cd = (ColumnData)colEnum.nextElement();
		    res.append(",").append(pkTable).append(".").append(cd.getName());
        	}
            }
        } else {
            for (Enumeration e = tableData.colData.elements(); e.hasMoreElements();) {
                ColumnData cd = (ColumnData)e.nextElement();
                res.append(cd.getName());
                if(e.hasMoreElements()) {
                    res.append(",");
                }
            }
        }
    	return res.toString();
    }

    boolean sameColumn(Vector va,Vector vb) {
        if(va.size()!=vb.size()){
            return false;
        }
        // if for all in va, there are a corresponding column in vb.
        for(int i=va.size()-1;i>=0;i--) {
            ColumnData cda = (ColumnData)va.get(i);
            boolean same = false;
            for(int j=vb.size()-1;j>=0;j--) {
                ColumnData cdb = (ColumnData)vb.get(j);
                if(cda.getName().equalsIgnoreCase(cdb.getName())) {
                    same = true;
                    break;
                }
            }
            // find a different colmun in va, return false;
            if(same == false) {
                return false;
            }
        }
        return true;
    }

    // return true if having any String type in this collection
    boolean withStringType(Vector params) {
        ColumnData cd = null;
        for (Enumeration e = params.elements(); e.hasMoreElements();) {
            cd = (ColumnData) e.nextElement();
            if("String".equals(cd.getJavaFieldType())) {
                    return true;
                }
            }
        return false;
            }	

    // compute vbigger - vsmall
    // when called by updateLikeXXXX, computes the difference between
    // tabledata's colData and keyData / unique indexes
    // and is used for update method generation
    Vector subColumn(Vector vbig,Vector vsml) {
        Vector res = new Vector();
        for(Enumeration ebig = vbig.elements();ebig.hasMoreElements();) {
            ColumnData cdbig = (ColumnData)ebig.nextElement();
            boolean same = false;
            for(Enumeration esml = vsml.elements();esml.hasMoreElements();) {
                ColumnData cdsml = (ColumnData)esml.nextElement();
                if(cdbig.getName().equals(cdsml.getName())) {
                    same = true;
                    break;
                }
            }
            if(same == false) {
                res.add(cdbig);
            }
        }
        return res;
    }

    public boolean importGenericFiles() {
    	boolean status = false;
    	try {
    		BufferedReader br = null;
    		BufferedWriter bw = null;
    		String line = null;
    		for(int i=0;i<genericFiles.length;i++) {
    		    br = new BufferedReader(new FileReader("dbgeneric"+File.separator+genericFiles[i]+".java"));
    		    bw = new BufferedWriter(new FileWriter(ensGenDir+File.separator+genericFiles[i]+".java"));
    		    bw.write("package "+enPackageName+";\n");
    		    // the first line (the original package line) is skipped
    		    line = br.readLine();
    		    while(line!=null) {
    		    	line = br.readLine();
    		    	if(line!=null) {
        		        bw.write(line+"\n");
    		    	}
    		    }
    		    br.close();
    		    bw.close();
    		}
    		status = true;	
    	} catch (IOException ie) {
    		ie.printStackTrace(System.err);
    	}
    	return status;
    }

    String packageNameToPath(String packageName) {
        StringBuffer res = new StringBuffer();
        char[] chArray = packageName.toCharArray();
        for(int i=0;i<chArray.length;i++) {
            if(chArray[i] == '.') {
            	res.append(File.separatorChar);
            } else {
            	res.append(chArray[i]);
            }
        }
        return res.toString();
    }
}
