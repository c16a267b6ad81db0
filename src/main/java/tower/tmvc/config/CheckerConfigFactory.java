/*
 * Parses checker configuration XML whose root is checkers, creating a CheckerConfig for each
 * checker child from its id, description, className and forward attributes. A parse or read
 * failure returns a set with one warning and no configs; a wrong root adds an error. A checker
 * without an id is skipped with a warning, while a bad className or a missing forward still adds
 * the config, carrying its message through setError so lookups by id find it.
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
 * 类CheckerConfigFactory用于加载检查工具的配置。
 */
public class CheckerConfigFactory extends AbstractConfigFactory
{
    /**
     * 获得字符流的配置信息。
     *
     * @param reader 字符流。
     *
     * @return 配置集。
     */
    public ConfigSet load(Reader reader)
    {
    	ConfigSet res = new AbstractConfigSet();
    	
		// 解析XML数据文件
		SAXBuilder builder = new SAXBuilder();
		String fileName;
		// The source name recorded by AbstractConfigFactory.load is used in messages; if no other
		// load has run on this instance, the reader's toString is used instead.
		if (this.fileName == null)
		{
			fileName = "Reader:"+reader;
		}else
		{
			fileName = this.fileName;
		}
		Document doc;
		try
		{
			doc = builder.build(reader);
		}
		catch (JDOMException e)
		{
			res.addWarn("解析xml '"+fileName+"' 错误："+e.toString());
			return res;
		}
		catch (IOException e)
		{
			res.addWarn("读取xml '"+fileName+"' 错误："+e.toString());
			return res;
		}
		Element eroot = doc.getRootElement();
		if (eroot != null && "checkers".equals(eroot.getName()))
		{
			List listEChecker = eroot.getChildren("checker");
			int i = 0;
			// i is the zero-based position among checker elements and is what the messages report,
			// skipped entries included.
			for (i = 0; i < listEChecker.size(); i ++)
			{
				Element eChecker = (Element)listEChecker.get(i);
				CheckerConfig checkerConfig = new CheckerConfig();
				String stmp;
				stmp = eChecker.getAttributeValue("id");
				if (stmp == null || stmp.trim().length() == 0)
				{
					res.addWarn("检查工具配置XML '"+fileName+"' 非法！第"+i+"项检查工具未配置'id'子项！");
					continue;
				}
				checkerConfig.setId(stmp);
				stmp = eChecker.getAttributeValue("description");
				// Description is optional and defaults to the empty string; the other attributes
				// are trimmed before use.
				if (stmp == null || stmp.trim().length() == 0)
				{
					checkerConfig.setDescription("");
				}else
				{
					checkerConfig.setDescription(stmp.trim());
				}
				stmp = eChecker.getAttributeValue("className");
				if (stmp == null || stmp.trim().length() == 0)
				{
					checkerConfig.setError("检查工具配置XML '"+fileName+"' 非法！第"+i+"项检查工具未配置'className'子项！");
					res.add(checkerConfig);
					continue;
				}
				Class checkerClass;
				try
				{
					// Class.forName loads and initializes the named class at configuration time.
					checkerClass = Class.forName(stmp.trim());
				}
				catch (ClassNotFoundException e)
				{
					checkerConfig.setError("检查工具配置XML '"+fileName+"' 非法！第"+i+"项检查工具配置的'className'非法！"+e.getMessage());
					res.add(checkerConfig);
					continue;
				}
				checkerConfig.setCheckerClass(checkerClass);
				// 获取forward。
				stmp = eChecker.getAttributeValue("forward");
				if (stmp == null || stmp.trim().length() == 0)
				{
					// 没有forward，记录错误。
					checkerConfig.setError("检查工具配置XML '"+fileName+"' 非法！第"+i+"项检查工具未配置'forward'子项！");
					res.add(checkerConfig);
					continue;
				}
				// 有forward，设置forward。
				checkerConfig.setForward(stmp.trim());
				// 至此，该检查工具配置信息已经加载成功，并保存在checkerConfig中。
				res.add(checkerConfig);
			}
		}else
		{
			res.addError("检查工具配置XML '"+fileName+"' 非法！根元素必须是'checkers'！");
		}
		return res;
    }
}
