/*
 * Reads a tmvc XML configuration into a ConfigSet that holds one CommonConfig with id 'default'.
 * That config carries the upload settings, the error page and free-form parameters. XML or IO
 * failures and a wrong root element are recorded on the set with addError. A missing or invalid
 * required child instead sets the error on the CommonConfig, which is still added so callers can
 * find it. Required children are checked in a fixed order, and the first failure stops loading.
 */
package tower.tmvc.config;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import tower.tmvc.ConfigSet;

public class TmvcConfigFactory extends AbstractConfigFactory {
	/**
	 * 加载tmvc配置文件，并根据此配置文件内容创建ConfigSet对象（其中可能包含
	 * 引发错误的CommonConfig配置项）。当配置文件错误时返回一个无效的ConfigSet对象，
	 * 其中包含error。
	 * @param reader 配置文件内容
	 * @return ConfigSet对象
	 */
	public ConfigSet load(Reader reader) {
		ConfigSet res = new AbstractConfigSet();
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// fileName comes from the base factory when it is set. Otherwise the Reader's toString is
		// used, so error messages still name a source.
		String fileName = (super.fileName != null) ?
			super.fileName : "Reader:" + reader; // 配置文件名

		// 逐项检查配置项
		Document doc;
		try {
			doc = builder.build(reader);
		} catch (JDOMException e) {
			res.addError("解析xml '" + fileName + "' 错误：" + e.toString());
			return res;
		} catch (IOException e) {
			res.addError("读取xml '" + fileName + "' 错误：" + e.toString());
			return res;
		}
		Element eroot = doc.getRootElement();
		if (eroot != null && "tmvc".equals(eroot.getName())) {
			CommonConfig uploadConfig = new CommonConfig();
			uploadConfig.setId("default");
			String stmp;
			// factory.class
			stmp = eroot.getChildTextNormalize("upload.factoryClass");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'upload.factoryClass'子项！");
				res.add(uploadConfig);
				return res;
			}
			uploadConfig.setUploadFactoryClass(stmp.trim());
			// tmpPath
			stmp = eroot.getChildTextNormalize("upload.tmpPath");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'upload.tmpPath'子项！");
				res.add(uploadConfig);
				return res;
			}
			uploadConfig.setUploadTmpPath(stmp.trim());
			// path
			stmp = eroot.getChildTextNormalize("upload.path");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'upload.path'子项！");
				res.add(uploadConfig);
				return res;
			}
			uploadConfig.setUploadPath(stmp.trim());
			// max.size
			stmp = eroot.getChildTextNormalize("upload.maxSize");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'upload.maxSize'子项！");
				res.add(uploadConfig);
				return res;
			}
			// A non-numeric size such as '10M' makes Long.parseLong throw. It is reported as an
			// invalid value, not as a missing one.
			try {
				long maxSize = Long.parseLong(stmp.trim());
				uploadConfig.setUploadMaxSize(maxSize);
			} catch (NumberFormatException e) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'配置的'upload.maxSize'子项的值非法！");
				res.add(uploadConfig);
				return res;
			}
			// autoRemove
			stmp = eroot.getChildTextNormalize("upload.autoRemove");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'upload.autoRemove'子项！");
				res.add(uploadConfig);
				return res;
			}
			// Only the exact text 'true' enables auto-removal; 'TRUE' or 'yes' both give false.
			uploadConfig.setUploadAutoRemove("true".equals(stmp.trim()));
			// errorPage
			stmp = eroot.getChildTextNormalize("error.page");
			if (stmp == null || stmp.trim().length() == 0) {
				uploadConfig.setError("TMVC配置XML '" + fileName + "' 非法！元素'tmvc'未配置'error.page'子项！");
				res.add(uploadConfig);
				return res;
			}
			// The normalized text is stored as is; normalization has already stripped leading and
			// trailing whitespace.
			uploadConfig.setErrorPage(stmp);
			// parameters
			Element etmp = eroot.getChild("parameters");
			if (etmp != null) {
				// Each child of <parameters> with non-blank text is stored under 'parameter.' plus
				// its element name. For example, <pageSize>20</pageSize> becomes key
				// 'parameter.pageSize' with value '20'. Children with blank text are skipped.
				List parameters = etmp.getChildren();
				Iterator iter = parameters.iterator();
				while(iter.hasNext()) {
					Element element = (Element)iter.next();
					stmp = element.getTextNormalize();
					if (stmp == null || stmp.trim().length() <= 0) {
						continue;
					}
					uploadConfig.setValue("parameter." + element.getName(), stmp.trim());
				}
			}
			// Reached only when every required child was present and valid, so the config is added
			// without an error.
			res.add(uploadConfig);
		} else {
			res.addError("TMVC配置XML '" + fileName + "' 非法！根元素必须是'tmvc'！");
		}
		return res;
	}
}
