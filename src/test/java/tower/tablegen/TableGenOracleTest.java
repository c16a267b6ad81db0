/*
 * Runs the TableGenOracle generator once against a small schema in a named H2 in-memory database
 * in Oracle mode, then inspects the Java sources it writes. The @BeforeClass step creates the
 * tables, writes the generator's properties file into a temp directory under target, and calls
 * main. The tests read the entity sources under gen/en and the database sources under gen/db. The
 * last test compiles part of that output against the framework's classes and drives the generated
 * DbTOrder by reflection over the same database.
 */
package tower.tablegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import tower.tmvc.RootDB;
import tower.tmvc.TestDatabase;
import tower.tmvc.Transaction;

/**
 * TableGenOracle 对 H2（Oracle 兼容模式）中的小库生成 En/Db 类和自定义 SQL 类
 */
public class TableGenOracleTest {
    /**
     * Temp directory that holds the properties file, the generated sources and the compiled
     * classes; every test shares it.
     */
    private static File dir;
    private static File enDir;
    private static File dbDir;

    @BeforeClass
    public static void generate() throws Exception {
        dir = Files.createTempDirectory(new File("target").toPath(), "tablegen").toFile();
        // DB_CLOSE_DELAY=-1 keeps this named in-memory database after the connection closes, so
        // the Transaction later opened through TestDatabase.inMemory("tablegen") finds these
        // tables. MODE=Oracle lets H2 accept VARCHAR2 and NUMBER.
        String url = "jdbc:h2:mem:tablegen;DB_CLOSE_DELAY=-1;MODE=Oracle";
        Connection conn = DriverManager.getConnection(url, "sa", "");
        Statement stmt = conn.createStatement();
        stmt.execute("CREATE TABLE T_CUSTOMER (CUST_ID VARCHAR2(6) NOT NULL, CUST_NAME VARCHAR2(40), REMARK VARCHAR2(20),"
                + " CONSTRAINT PK_T_CUSTOMER PRIMARY KEY (CUST_ID))");
        stmt.execute("CREATE TABLE T_ORDER (ORDER_ID VARCHAR2(6) NOT NULL, CUST_ID VARCHAR2(6), QTY NUMBER(4),"
                + " AMOUNT NUMBER(10,2), REMARK VARCHAR2(20), CONSTRAINT PK_T_ORDER PRIMARY KEY (ORDER_ID),"
                + " CONSTRAINT FK_ORDER_CUST FOREIGN KEY (CUST_ID) REFERENCES T_CUSTOMER (CUST_ID))");
        // Gives the generator an index to turn into countByIndex and findAllByIndex methods.
        stmt.execute("CREATE INDEX IDX_ORDER_QTY ON T_ORDER (QTY)");
        // T_LINE 引用的 M_PRODUCT 不在 table_name_patten 之内
        stmt.execute("CREATE TABLE M_PRODUCT (PRODUCT_ID VARCHAR2(6) PRIMARY KEY)");
        stmt.execute("CREATE TABLE T_LINE (LINE_ID VARCHAR2(6) PRIMARY KEY,"
                + " PRODUCT_ID VARCHAR2(6) REFERENCES M_PRODUCT (PRODUCT_ID))");

        File props = new File(dir, "tablegen.properties");
        PrintStream out = new PrintStream(new FileOutputStream(props), true, "ISO-8859-1");
        out.println("driver=org.h2.Driver");
        out.println("url=" + url);
        out.println("username=sa");
        out.println("password=");
        out.println("schema=PUBLIC");
        out.println("table_list=T_CUSTOMER,T_ORDER,T_LINE");
        out.println("table_name_patten=T%");
        out.println("keys=yes");
        out.println("indexes=yes");
        out.println("foreign_keys=yes");
        out.println("cust_where=yes");
        // Each cust_where.N block names a table, a method-name suffix, a parameter list and
        // statement pieces joined into the condition. The tests expect findAllByCustomer and
        // countByCustomer, with the orderby text appended.
        out.println("cust_where.1.table=T_ORDER");
        out.println("cust_where.1.name=ByCustomer");
        out.println("cust_where.1.para=String custId");
        out.println("cust_where.1.statement.1=\"CUST_ID = \"");
        out.println("cust_where.1.statement.2=formatString(custId)");
        out.println("cust_where.1.orderby=order by ORDER_ID");
        out.println("cust_sql=yes");
        // A query entry becomes a DbCustomSql method returning QueryResult, and an update entry
        // one returning int.
        out.println("cust_sql.1.type=query");
        out.println("cust_sql.1.name=findOrdersOver");
        out.println("cust_sql.1.para=int qty");
        out.println("cust_sql.1.statement.1=\"select ORDER_ID from T_ORDER where QTY > \"");
        out.println("cust_sql.1.statement.2=qty");
        out.println("cust_sql.2.type=update");
        out.println("cust_sql.2.name=clearQty");
        out.println("cust_sql.2.statement.1=\"update T_ORDER set QTY = 0\"");
        // Backslashes from a Windows path become forward slashes, since a backslash starts an
        // escape in .properties syntax.
        out.println("src_dir=" + dir.getAbsolutePath().replace('\\', '/'));
        out.println("en_package_name=gen.en");
        out.println("en_prefix=En");
        out.println("db_package_name=gen.db");
        out.println("db_prefix=Db");
        out.close();

        TableGenOracle.main(new String[] { props.getAbsolutePath() });
        conn.close();
        // The packages gen.en and gen.db map to these directories under src_dir.
        enDir = new File(dir, "gen/en");
        dbDir = new File(dir, "gen/db");
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void writesEntitiesWithFieldsFlagsAndForeignEntity() throws IOException {
        // T_ORDER becomes TOrder after the En prefix. NUMBER(4) maps to int and NUMBER(10,2) to
        // double, and the foreign key to T_CUSTOMER adds a getter for an EnTCustomer.
        String en = read(enDir, "EnTOrder.java");
        assertTrue(en.contains("public class EnTOrder implements java.io.Serializable"));
        assertTrue(en.contains("public void setCustId(String custId)"));
        assertTrue(en.contains("public int getQty()"));
        assertTrue(en.contains("public double getAmount()"));
        assertTrue(en.contains("public boolean hasChangeAmount()"));
        assertTrue(en.contains("public EnTCustomer getEnTCustomer()"));
        assertTrue(new File(enDir, "EnTCustomer.java").exists());
    }

    @Test
    public void writesDbMethodsForKeyIndexForeignKeyAndCustomWhere() throws IOException {
        String db = read(dbDir, "DbTOrder.java");
        assertTrue(db.contains("public class DbTOrder extends RootDB"));
        assertTrue(db.contains("public EnTOrder findByKey(String orderId)"));
        assertTrue(db.contains("public int updateByKey(String orderId,EnTOrder en)"));
        // The index IDX_ORDER_QTY becomes IdxOrderQty in the method names, and its QTY column
        // becomes an int parameter.
        assertTrue(db.contains("public int countByIndexIdxOrderQty(int qty)"));
        assertTrue(db.contains("public Vector findAllByIndexIdxOrderQty(int qty)"));
        // The foreign key yields a loadForeignDetail branch that joins T_ORDER to T_CUSTOMER on
        // CUST_ID.
        assertTrue(db.contains("if(loadForeignDetail) {"));
        assertTrue(db.contains("T_ORDER.CUST_ID=T_CUSTOMER.CUST_ID"));
        assertTrue(db.contains("public Vector findAllByCustomer(String custId)"));
        assertTrue(db.contains("public int countByCustomer(String custId)"));
        assertTrue(db.contains("query.append(\" order by ORDER_ID\");"));
        assertTrue(db.contains("public int setToXml(XMLWrap xml,EnTOrder en)"));

        // 没有读入的被引用表不拿别的表的列充数
        db = read(dbDir, "DbTLine.java");
        assertTrue(db.contains("T_LINE.PRODUCT_ID=M_PRODUCT.PRODUCT_ID"));
        assertFalse(db, db.contains("M_PRODUCT.ORDER_ID"));
        assertFalse(db, db.contains("__MProduct.setOrderId"));
    }

    @Test
    public void writesCustomSqlClass() throws IOException {
        String sql = read(dbDir, "DbCustomSql.java");
        assertTrue(sql.contains("public QueryResult findOrdersOver(int qty)"));
        assertTrue(sql.contains("query.append(\"select ORDER_ID from T_ORDER where QTY > \");"));
        assertTrue(sql.contains("public int clearQty()"));
    }

    @Test
    public void generatedSourcesCompileAgainstTheFramework() throws Exception {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // The classpath is the location RootDB was loaded from, so the generated code compiles
        // against the framework under test.
        String frameworkClasses = new File(RootDB.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String[] args = { "-nowarn", "-encoding", "UTF-8", "-d", classes.getPath(), "-cp", frameworkClasses,
                new File(enDir, "EnTCustomer.java").getPath(), new File(enDir, "EnTOrder.java").getPath(),
                new File(dbDir, "DbTCustomer.java").getPath(), new File(dbDir, "DbTOrder.java").getPath(),
                new File(dbDir, "DbCustomSql.java").getPath() };
        // run returns 0 on success; the argument list serves as the failure message.
        assertEquals(Arrays.toString(args), 0, compiler.run(null, null, null, args));
        assertTrue(new File(classes, "gen/db/DbTOrder.class").exists());

        // 带外键明细读取时，被引用表与主表同名的列 REMARK 各得其值
        Transaction t = new Transaction(TestDatabase.inMemory("tablegen"));
        t.beginTransaction();
        t.createDefaultConnection(null, true);
        try {
            t.doUpdate(null, "INSERT INTO T_CUSTOMER VALUES ('C1', '客户', 'customer')");
            t.doUpdate(null, "INSERT INTO T_ORDER VALUES ('O1', 'C1', 5, 10.5, 'order')");
            // The loader's parent is RootDB's loader, so DbTOrder sees the same RootDB and
            // Transaction classes as the test, which the cast and the constructor lookup rely on.
            ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, RootDB.class.getClassLoader());
            // The generated classes are not on the test's own compile path, so they are loaded and
            // called by reflection.
            RootDB db = (RootDB) loader.loadClass("gen.db.DbTOrder").getConstructor(Transaction.class, String.class)
                    .newInstance(t, null);
            db.setLoadForeignDetail(true);
            Object order = db.getClass().getMethod("findByKey", String.class).invoke(db, "O1");
            Object customer = order.getClass().getMethod("getEnTCustomer").invoke(order);
            assertEquals("order", order.getClass().getMethod("getRemark").invoke(order));
            assertEquals("customer", customer.getClass().getMethod("getRemark").invoke(customer));

            // 条件中的列名含 order 时仍在正确的位置接上条件
            Object rows = db.getClass().getMethod("findAllWhere", String.class).invoke(db, "ORDER_ID = 'O1' order by ORDER_ID");
            assertEquals(1, ((java.util.Vector) rows).size());
        } finally {
            // Rolled back, so the two inserted rows do not stay in the shared in-memory database.
            t.endTransaction(false);
        }
    }
}
