/*
 * Builds a ConfigSet from transaction XML, creating one TransactionConfig for each <database>
 * under <databases>. Parse or read errors, a wrong root and an absent or empty <databases> are
 * recorded with addError and end loading. An entry without an id is skipped with addWarn. A
 * missing required child sets an error on that entry, which is still added. Entries are handled in
 * document order, and a bad entry does not stop the rest.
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

public class TransactionConfigFactory extends AbstractConfigFactory {
	/**
	 * 加载事务配置文件，并根据此配置文件内容创建ConfigSet对象（其中可能包含
	 * 引发错误的TransactionConfig配置项）。当配置文件错误时返回一个无效的ConfigSet对象，
	 * 其中包含error，或者只含有warns（此时配置文件有错误，但基本可用）。此对象根据其中
	 * 配置信息建立对应数据库的配置项，并将它们放入ConfigSet中。
	 * @param reader 配置文件内容
	 * @return ConfigSet对象
	 */
	public ConfigSet load(Reader reader) {
		ConfigSet res = new AbstractConfigSet();
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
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
		if (eroot != null && "transaction".equals(eroot.getName())) {
			Element edbs = eroot.getChild("databases");
			if (edbs == null) {
				res.addError("事务配置XML '" + fileName + "' 非法！元素'transaction'未配置'databases'子项！");
				return res;
			}
			// getChildren gives only direct <database> children, so nested or differently named
			// elements are ignored.
			List listDbs = edbs.getChildren("database");
			if (listDbs == null || listDbs.size() == 0) {
				res.addError("事务配置XML '" + fileName + "' 非法！元素'databases'未配置'database'子项！");
				return res;
			}
			for (int i = 0; i < listDbs.size(); i++) {
				Element edb = (Element) listDbs.get(i);
				TransactionConfig dbconf = new TransactionConfig();
				// id
				Element eid = edb.getChild("id");
				// Without an id the entry is left out and only warned about. The index i in the
				// message is zero-based, so the first database is reported as 第0项.
				if (eid == null) {
					res.addWarn("事务配置XML '" + fileName + "' 非法！第" + i + "项数据库未配置'id'属性！");
					continue;
				}
				dbconf.setId(eid.getTextNormalize());
				// description
				Element edesc = edb.getChild("description");
				// description is the only optional child, and its absence is not reported.
				if (edesc != null) {
					dbconf.setDescription(edesc.getTextNormalize());
				}
				// driver
				Element edriver = edb.getChild("driver");
				// Required children are checked in turn. The first missing one sets the error, and
				// the partly filled config is added, so the later children of that entry are not
				// read.
				if (edriver == null) {
					dbconf.setError("事务配置XML '" + fileName + "' 非法！第" + i + "项id为'" + dbconf.getId() + "'的数据库未配置'driver'属性！");
					res.add(dbconf);
					continue;
				}
				// Only presence is checked, so an empty <driver/> stores an empty string.
				dbconf.setDriver(edriver.getTextNormalize());
				// url
				Element eurl = edb.getChild("url");
				if (eurl == null) {
					dbconf.setError("事务配置XML '" + fileName + "' 非法！第" + i + "项id为'" + dbconf.getId() + "'的数据库未配置'url'属性！");
					res.add(dbconf);
					continue;
				}
				dbconf.setUrl(eurl.getTextNormalize());
				// user
				Element euser = edb.getChild("user");
				if (euser == null) {
					dbconf.setError("事务配置XML '" + fileName + "' 非法！第" + i + "项id为'" + dbconf.getId() + "'的数据库未配置'user'属性！");
					res.add(dbconf);
					continue;
				}
				dbconf.setUser(euser.getTextNormalize());
				// password
				Element epass = edb.getChild("password");
				if (epass == null) {
					dbconf.setError("事务配置XML '" + fileName + "' 非法！第" + i + "项id为'" + dbconf.getId() + "'的数据库未配置'password'属性！");
					res.add(dbconf);
					continue;
				}
				dbconf.setPassword(epass.getTextNormalize());
				// autocommit
				Element eauto = edb.getChild("autocommit");
				if (eauto == null) {
					dbconf.setError("事务配置XML '" + fileName + "' 非法！第" + i + "项id为'" + dbconf.getId() + "'的数据库未配置'autocommit'属性！");
					res.add(dbconf);
					continue;
				}
				// Any text other than exactly 'false' enables autocommit, so 'no' or 'FALSE' both
				// give true.
				dbconf.setAutocommit(!"false".equals(eauto.getTextNormalize()));
				// Reached only when all required children exist, so the entry is added with no
				// error.
				res.add(dbconf);
			}
		} else {
			res.addError("事务配置XML '" + fileName + "' 非法！根元素必须是'transaction'！");
		}
		return res;
	}
}
