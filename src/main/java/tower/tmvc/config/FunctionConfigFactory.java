/*
 * Parses a functions XML document with JDOM into a ConfigSet of FunctionConfig entries, one per
 * function element under a functions root. Each function is checked by its type attribute: bo
 * needs a loadable className and a forward, jsp needs a jspPath, and switch needs a valid switchOn
 * plus case children that each carry match and forward. Document-level problems and a missing id
 * become warnings and drop the entry. Any other problem is stored on the entry with setError and
 * the entry is still added, so consumers must check each entry's error.
 */
package tower.tmvc.config;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import tower.tmvc.ConfigSet;

/**
 * 功能配置工厂，用于从xml读入功能配置
 */

public class FunctionConfigFactory extends AbstractConfigFactory {

    public ConfigSet load(Reader reader) {
        ConfigSet res = new AbstractConfigSet();
        SAXBuilder builder = new SAXBuilder();
        // Messages name the file when the base factory has a file name set, otherwise the reader's
        // string form.
        String fileName = this.fileName == null ? "Reader:" + reader : this.fileName;
        
        Document doc;
        // 读入XML
        try {
            // A parse or read failure returns the set empty with a single warning.
            doc = builder.build(reader);
        } catch (JDOMException e) {
            res.addWarn("解析xml '" + fileName + "' 错误：" + e.toString());
            return res;
        } catch (IOException e) {
            res.addWarn("读取xml '" + fileName + "' 错误：" + e.toString());
            return res;
        }
        
        // 检查根元素
        Element eroot = doc.getRootElement();
        if (eroot == null || !"functions".equals(eroot.getName())) {
            res.addWarn("功能配置XML '" + fileName + "' 非法！根元素必须是'functions'！");
            return res;
        }

        // 遍历每个功能项
        List listEFunc = eroot.getChildren("function");
        int sizeFunc = listEFunc.size();
        // i is the zero-based position among function elements and appears in every message.
        for (int i = 0; i < sizeFunc; i++) {
            Element efunc = (Element) listEFunc.get(i);
            FunctionConfig func = new FunctionConfig();

            String stmp;
            // 检查id
            stmp = efunc.getAttributeValue("id");
            // A missing or blank id is the one per-entry problem that skips the entry without
            // adding it; otherwise the trimmed id is stored.
            if (stmp == null || stmp.trim().length() == 0) {
                res.addWarn("功能配置XML '" + fileName + "' 非法！第" + i + "项功能未配置'id'属性！");
                continue;
            } else {
                stmp = stmp.trim();
            }
            func.setId(stmp);

            // 检查description
            func.setDescription(efunc.getAttributeValue("description"));

            // 检查type
            stmp = efunc.getAttributeValue("type");
            // A missing type keeps the entry with an error; no type is set, so getType returns -1.
            if (stmp == null) {
                func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                        + "项id为'" + func.getId() + "'的功能未配置'type'属性！");
                res.add(func);
            } else {
                // 功能需要调用一个BO来处理，type="bo"
                if ("bo".equalsIgnoreCase(stmp)) {
                    func.setType(FunctionConfig.TYPE_BO);
                    func.setTypeString(stmp);
                    
                    // 配置类名
                    stmp = efunc.getAttributeValue("className");
                    if (stmp == null || stmp.trim().length() == 0) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能未配置'className'属性！");
                        res.add(func);
                        continue;
                    }
                    // The class name is stored as written but trimmed before Class.forName, so
                    // surrounding spaces do not stop the lookup.
                    func.setBoClassName(stmp);
                    Class boClass;
                    try {
                        // Class.forName loads and initialises the class; a ClassNotFoundException
                        // becomes an error on the entry.
                        boClass = Class.forName(stmp.trim());
                    } catch (ClassNotFoundException e) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能'className'属性无效！"
                                + func.getBoClassName());
                        res.add(func);
                        continue;
                    }
                    func.setBoClass(boClass);
                    // 配置forward
                    stmp = efunc.getAttributeValue("forward");
                    if (stmp == null || stmp.trim().length() == 0) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能,类型是BO,但是未配置'forward'属性！");
                        res.add(func);
                        continue;
                    }
                    // The forward is stored untrimmed.
                    func.setForward(stmp);
                }
                // 功能为一个JSP，type="jsp"
                else if ("jsp".equalsIgnoreCase(stmp)) {
                    func.setType(FunctionConfig.TYPE_JSP);
                    // 配置jsp路径
                    stmp = efunc.getAttributeValue("jspPath");
                    if (stmp == null || stmp.trim().length() == 0) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能,类型是jsp,但是未配置'jspPath'属性！");
                        res.add(func);
                        continue;
                    }
                    func.setJspPath(stmp);
                }
                // 功能为一个交换机，type="switch"
                else if ("switch".equalsIgnoreCase(stmp)) {
                    func.setType(FunctionConfig.TYPE_SWITCH);
                    // 配置根据什么取值
                    stmp = efunc.getAttributeValue("switchOn");
                    if (stmp == null || stmp.trim().length() == 0) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能,类型是switch,但是未配置'switchOn'属性！");
                        res.add(func);
                        continue;
                    }
                    // A null result from createSwitchOn marks the switchOn value as unrecognised.
                    SwitchOn switchOn = SwitchOn.createSwitchOn(stmp);
                    if (switchOn == null) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能,类型是switch,但是配置的'switchOn'属性无效！");
                        res.add(func);
                        continue;
                    }
                    func.setSwitchOn(switchOn);
                    // 获取可能的跳转信息
                    List listCase = efunc.getChildren("case");
                    if (listCase == null || listCase.size() == 0) {
                        func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                + "项id为'" + func.getId()
                                + "'的功能,类型是switch,但是未配置的'case'子项！");
                        res.add(func);
                        continue;
                    }
                    // Parallel arrays sized by the case count and filled in element order.
                    String[] matches=new String[listCase.size()];
                    String[] forwards=new String[listCase.size()];
                    boolean berror=false;
                    for (int j=0;j<listCase.size();j++){
                        Element ecase=(Element)listCase.get(j);
                        stmp = ecase.getAttributeValue("match");
                        if (stmp == null || stmp.trim().length() == 0) {
                            func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                    + "项id为'" + func.getId()
                                    + "'的功能,类型是switch,其第"+j+"个'case'子项没有配置'match'属性！");
                            res.add(func);
                            berror=true;
                            // On a bad case the entry is added at once and the loop stops, leaving
                            // later slots null.
                            break;
                        }
                        matches[j]=stmp;
                        stmp = ecase.getAttributeValue("forward");
                        if (stmp == null || stmp.trim().length() == 0) {
                            func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                                    + "项id为'" + func.getId()
                                    + "'的功能,类型是switch,其第"+j+"个'case'子项没有配置'forward'属性！");
                            res.add(func);
                            berror=true;
                            break;
                        }
                        forwards[j]=stmp;
                    }
                    // Arrays are stored even after a failed case. Example: case one with match "a"
                    // and forward "/x.jsp", case two with match "b" and no forward gives matches
                    // ["a","b"] and forwards ["/x.jsp", null].
                    func.setMatches(matches);
                    func.setForwards(forwards);
                    // Skips the final add, because the entry was already added when the failing
                    // case was found.
                    if (berror){
                        continue;
                    }
                } 
                // type属性无效
                else {
                    // Any other type value, including an empty string, keeps the entry with an
                    // error.
                    func.setError("功能配置XML '" + fileName + "' 非法！第" + i
                            + "项id为'" + func.getId() + "'的功能的'type'属性无效！");
                    res.add(func);
                    continue;
                }
    
                // 所有的过程都成功了
                res.add(func);
            }
        }
        return res;
    }
}
