/*
 * Gives tests a one-database configuration without a file on disk.
 */
package tower.tmvc;

import java.io.StringReader;

import tower.tmvc.config.TransactionConfigFactory;

/**
 * 测试用：由 transaction.xml 的内容得到一个 H2 内存库（Oracle 兼容模式）的事务配置，数据库 id 为 default
 */
public class TestDatabase {
    /**
     * DB_CLOSE_DELAY=-1 keeps the named memory database alive with no open connection, so every
     * Transaction built from the same name sees the same tables and rows; different names stay
     * apart.
     */
    public static ConfigSet inMemory(String name) {
        return new TransactionConfigFactory().load(new StringReader("<transaction><databases><database>"
                + "<id>default</id><driver>org.h2.Driver</driver>"
                + "<url>jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;MODE=Oracle</url>"
                + "<user>sa</user><password></password><autocommit>false</autocommit>"
                + "</database></databases></transaction>"));
    }
}
