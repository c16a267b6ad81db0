/*
 * Parses an error-message XML document with JDOM into a ConfigSet of ErrorMessageConfig entries,
 * one per error element under an errors root. Problems with the document or with an entry are
 * recorded as warnings, never as errors, so a bad file only loses entries and does not fail
 * loading by itself.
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
 * 错误描述配置工厂，用于从xml读入错误描述配置
 */

public class ErrorMessageConfigFactory extends AbstractConfigFactory {

    public ConfigSet load(Reader reader) {
        ConfigSet res = new AbstractConfigSet();
        SAXBuilder builder = new SAXBuilder();
        // Messages name the file when the base factory has a file name set, otherwise the reader's
        // string form.
        String fileName = this.fileName == null ? "Reader:" + reader
                : this.fileName;
        Document doc;
        // 读入XML
        try {
            // On a parse or read failure the set is returned empty with one warning.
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
        if (eroot == null || !"errors".equals(eroot.getName())) {
            res.addWarn("错误信息配置XML '" + fileName + "' 非法！根元素必须是'errors'！");
            return res;
        }

        // 遍历每个错误信息项
        List listError = eroot.getChildren("error");
        // The index i shown in warnings counts error elements from zero.
        for (int i = 0; i < listError.size(); i++) {
            Element eError = (Element) listError.get(i);
            ErrorMessageConfig error = new ErrorMessageConfig();
            // 检查id
            {
                Element eId = eError.getChild("id");
                // An entry whose id child is missing or blank after whitespace normalisation is
                // skipped and not added.
                if (eId == null || eId.getTextNormalize().length() == 0) {
                    res.addWarn("错误信息配置XML '" + fileName + "' 非法！第" + i
                            + "项功能未配置'id'属性！");
                    continue;
                } else {
                    error.setId(eId.getTextNormalize());
                }
            }
            // 检查message
            {
                Element eMessage = eError.getChild("message");
                // Message and hint default to an empty string, so for loaded entries their getters
                // do not return null.
                if (eMessage == null
                        || eMessage.getTextNormalize().length() == 0) {
                    error.setMessage("");
                } else {
                    error.setMessage(eMessage.getTextNormalize());
                }
            }
            // 检查hint
            {
                Element eHint = eError.getChild("hint");
                if (eHint == null || eHint.getTextNormalize().length() == 0) {
                    error.setHint("");
                } else {
                    error.setHint(eHint.getTextNormalize());
                }
            }
            res.add(error);
        }
        return res;
    }
}
