/*
 * Loads a web application's TMVC configuration at servlet start-up and keeps the results for later
 * lookup. load reads the module name from the servlet init parameters, configures log4j from a
 * log4j.lcf file, then loads tmvc.xml, transaction.xml and the functions, errors and checkers
 * directories under WEB-INF/applications. It stops and returns false at the first set that reports
 * errors. Warnings and errors gathered in each ConfigSet are written to the logger by
 * checkWarnError. Getters return null for any set not yet reached, so their values are complete
 * only after load has returned true.
 */
package tower.tmvc.config;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletConfig;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import tower.tmvc.ConfigFactory;
import tower.tmvc.ConfigSet;
import tower.tmvc.util.DiskUploadFileFactory;

public class ConfigHolder {
    /**
     * Module directory name under WEB-INF/applications; load falls back to "TMVC" when the init
     * parameter is absent or blank.
     */
    private String module;

    /**
     * Decides whether loadConfigPath also reads sys/config, and whether loadConfigFile reads from
     * sys/config or from the module's config; load always sets it to true before loading.
     */
    private boolean withSysConfig;

    private ConfigSet transactionConfigSet;

    private ConfigSet functionConfigSet;

    private ConfigSet errorMessageConfigSet;

    private ConfigSet checkerConfigSet;

    private CommonConfig commonConfig;

    /**
     * Logger properties after {APP-PATH} substitution, or null when no log4j.lcf was found or
     * reading it threw IOException.
     */
    private Properties loggerPropties;

    public ConfigSet getCheckerConfigSet() {
        return checkerConfigSet;
    }
    public ConfigSet getErrorMessageConfigSet() {
        return errorMessageConfigSet;
    }
    public ConfigSet getFunctionConfigSet() {
        return functionConfigSet;
    }
    public Properties getLoggerPropties() {
        return loggerPropties;
    }
    public String getModule() {
        return module;
    }
    public ConfigSet getTransactionConfigSet() {
        return transactionConfigSet;
    }
    public CommonConfig getCommonConfig() {
        return commonConfig;
    }
    public boolean isWithSysConfig() {
        return withSysConfig;
    }

    /**
     * Returns true only when every step succeeds; on a failed step, fields set by earlier steps
     * keep their values and later ones stay unset.
     */
    public boolean load(ServletConfig config) {
        // 初始化 ： module,uploadPath,transactionConfigSet,functionConfigSet,errorMessageConfigSet,checkerConfigSet
        module = config.getInitParameter("module");
        if (module == null || module.trim().length() == 0) {
            module = "TMVC";
        }

        // Must be set before any loadConfigFile or loadConfigPath call, since both read it.
        withSysConfig = true;

        String applicationsPath = config.getServletContext()
                .getRealPath("/WEB-INF/applications");

        // 配置日志的搜索路径：先去module的目录里面搜索,若没找到，则去sys的目录下面搜索,都没有，则放弃配置日志
        loggerPropties = loadLoggerConfig(applicationsPath);

        // 配置日志的配置
        Logger logger;
        // Without properties log4j is left unconfigured, but loading continues after a warning.
        if (loggerPropties == null) {
            logger = Logger.getLogger(this.getClass());
            logger.warn("未获取正确的日志配置!");
        } else {
            // PropertyConfigurator applies the loaded properties to log4j globally, not only to
            // this class's logger.
            PropertyConfigurator.configure(loggerPropties);
            logger = Logger.getLogger(this.getClass());
            logger.info("日志配置成功!");
        }

        // 装载通用配置文件,包括uploadPath
        ConfigSet tmp = loadConfigFile(applicationsPath, "tmvc.xml",
                new TmvcConfigFactory());
        if (!checkWarnError(logger, tmp)) {
            return false;
        }
        // tmvc.xml must yield an entry with id "default"; it is then cast to CommonConfig, so any
        // other type throws ClassCastException here.
        if (!tmp.contains("default")) {
            logger.error("tmvc配置未正确载入");
            return false;
        }
        commonConfig = (CommonConfig) tmp.get("default");
        if (commonConfig.getError() != null) {
            logger.error(commonConfig.getError());
            return false;
        }

        // 以"$"开头的路径为绝对路径，否则相对于应用根目录
        String uploadTmpPath = commonConfig.getUploadTmpPath();
        if (uploadTmpPath != null) {
            // Example: "$/data/tmp" becomes "/data/tmp"; "/tmp" becomes getRealPath("/tmp") under
            // the web root; an absent value falls back to getRealPath("/uploadTmp").
            if (uploadTmpPath.startsWith("$")) {
                commonConfig.setUploadTmpPath(uploadTmpPath.substring(1));
            } else {
                uploadTmpPath = config.getServletContext().getRealPath(
                        uploadTmpPath);
                commonConfig.setUploadTmpPath(uploadTmpPath);
            }
        } else {
            uploadTmpPath = config.getServletContext().getRealPath(
                    "/uploadTmp");
            commonConfig.setUploadTmpPath(uploadTmpPath);
        }

        String uploadPath = commonConfig.getUploadPath();
        // Same rule as the temporary path, with "/upload" under the web root as the default.
        if (uploadPath != null) {
            if (uploadPath.startsWith("$")) {
                commonConfig.setUploadPath(uploadPath.substring(1));
            } else {
                uploadPath = config.getServletContext().getRealPath(uploadPath);
                commonConfig.setUploadPath(uploadPath);
            }
        } else {
            uploadPath = config.getServletContext().getRealPath("/upload");
            commonConfig.setUploadPath(uploadPath);
        }

        // Built only after uploadPath has been resolved to a filesystem path, because the factory
        // receives that resolved path.
        commonConfig.setUploadFactory(DiskUploadFileFactory
                .createUploadFileFactroy(null, module, commonConfig
                        .getUploadPath()));

        // transaction.xml is a single file, while functions, errors and checkers below are
        // directories of XML files.
        transactionConfigSet = loadConfigFile(applicationsPath,
                "transaction.xml", new TransactionConfigFactory());
        if (!checkWarnError(logger, transactionConfigSet)) {
            return false;
        }

        functionConfigSet = loadConfigPath(applicationsPath, "functions",
                new FunctionConfigFactory());
        if (!checkWarnError(logger, functionConfigSet)) {
            return false;
        }

        errorMessageConfigSet = loadConfigPath(applicationsPath, "errors",
                new ErrorMessageConfigFactory());
        if (!checkWarnError(logger, errorMessageConfigSet)) {
            return false;
        }

        checkerConfigSet = loadConfigPath(applicationsPath, "checkers",
                new CheckerConfigFactory());
        if (!checkWarnError(logger, checkerConfigSet)) {
            return false;
        }

        return true;
    }

    /**
     * Looks for the module's config/log4j.lcf first and falls back to sys/config/log4j.lcf;
     * returns null if neither exists or reading throws IOException.
     */
    private Properties loadLoggerConfig(String path) {
        File file = new File(path + "/" + module + "/config/log4j.lcf");
        if (!file.exists()) {
            file = new File(path + "/sys/config/log4j.lcf");
        }
        if (file.exists()) {
            try {
                Properties res = new Properties();
                InputStream inputStream = new FileInputStream(file);
                res.load(inputStream);
                inputStream.close();
                // 将配置值中的{APP-PATH}替换为应用模块目录
                Enumeration enumKey = res.keys();
                String keyAppPath = "{APP-PATH}";
                String keyValue = path + "/" + module;
                // Only the first {APP-PATH} in each value is replaced. Example: with path
                // "/w/WEB-INF/applications" and module "TMVC", "{APP-PATH}/logs/a.log" becomes
                // "/w/WEB-INF/applications/TMVC/logs/a.log".
                while (enumKey.hasMoreElements()) {
                    String key = (String) enumKey.nextElement();
                    String value = res.getProperty(key);
                    if (value == null)
                        continue;
                    int pos = value.indexOf(keyAppPath);
                    if (pos >= 0) {
                        value = value.substring(0, pos) + keyValue
                                + value.substring(pos + keyAppPath.length());
                        res.setProperty(key, value);
                    }
                }
                return res;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Combines every .xml file of sys/config/subPath and then of module/config/subPath into one
     * set. A missing or empty directory adds a warning; an error is added only when both are
     * missing or empty.
     */
    private ConfigSet loadConfigPath(String path, String subPath,
            ConfigFactory factory) {
        ConfigSet res = new AbstractConfigSet();
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File pathname) {
                // Matches by name suffix only and case-sensitively, so a file named "a.XML" is
                // skipped.
                if (pathname.getName().endsWith(".xml")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        boolean noSysConfig = false;
        boolean noAppConfig = false;
        if (withSysConfig) {
            File dir = new File(path + "/sys/config/" + subPath);
            // listFiles returns null when the directory does not exist, and that is handled the
            // same as an empty directory.
            File[] files = dir.listFiles(fileFilter);
            if (files == null || files.length == 0) {
                res.addWarn("缺少系统默认设置：" + subPath);
                noSysConfig = true;
            } else {
                for (int i = 0; i < files.length; i++) {
                    res.combine(factory.load(files[i]));
                }
            }
        }
        File dir = new File(path + "/" + module + "/config/" + subPath);
        File[] files = dir.listFiles(fileFilter);
        if (files == null || files.length == 0) {
            res.addWarn("缺少系统应用设置" + subPath);
            noAppConfig = true;
        } else {
            for (int i = 0; i < files.length; i++) {
                res.combine(factory.load(files[i]));
            }
        }

        if (noSysConfig && noAppConfig) {
            res.addError("未配置应用系统！" + subPath);
        }

        return res;
    }

    /**
     * Loads one file, from sys/config when withSysConfig is true, otherwise from the module's
     * config directory.
     */
    private ConfigSet loadConfigFile(String path, String fileName,
            ConfigFactory factory) {
        ConfigSet res;
        if (withSysConfig) {
            res = factory.load(path + "/sys/config/" + fileName);
        } else {
            res = factory.load(path + "/" + module + "/config/" + fileName);
        }
        return res;
    }

    /**
     * Logs every warning and error of the set. Returns false whenever getErrors returns a non-null
     * collection, and true only when it returns null.
     */
    private boolean checkWarnError(Logger logger, ConfigSet configSet) {
        // 记录warn消息
        Collection list = configSet.getWarns();
        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                logger.warn(iter.next());
            }
        }

        // 记录error消息
        list = configSet.getErrors();
        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                logger.error(iter.next());
            }
            return false;
        } else {
            return true;
        }
    }
}
