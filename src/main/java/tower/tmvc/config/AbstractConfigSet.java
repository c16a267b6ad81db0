/*
 * Holds configs keyed by their id, together with warning and error messages gathered while loading
 * them. All three collections are created on first add, so getWarns and getErrors return null
 * until something has been added, while the lookup methods treat a missing map as empty. combine
 * folds another set's configs and messages into this one.
 */
package tower.tmvc.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tower.tmvc.Config;
import tower.tmvc.ConfigSet;

/**
 * 类AbstractConfigSet用于管理普通配置集。
 */
public class AbstractConfigSet implements ConfigSet
{
	// 配置。
	private Map configs;
	
	// 警告。
	private Collection warns;

	// 错误。
	private Collection errors;

	/**
	 * 把一个配置加到该配置集中。
	 *
	 * @param config 配置。
	 */
	public void add(Config config)
	{
		if (configs == null)
		{
			configs = new HashMap();
		}
		// A config whose id is already present replaces the earlier one; the last one added wins.
		configs.put(config.getId(), config);
	}

	/**
	 * 根据ID获得配置。
	 *
	 * @param configId 配置的ID。
	 *
	 * @return 配置，如果没有对应配置则返回null。
	 */
	public Config get(String configId)
	{
		if (configs == null)
		{
			return null;
		}
		return (Config)configs.get(configId);
	}
	
	/**
	 * 判断是否存在指定的配置。
	 *
	 * @param configId Id。
	 *
	 * @return 是否存在。
	 */
	public boolean contains(String configId)
	{
		if (configs == null)
		{
			return false;
		}
		return configs.containsKey(configId);
	}

	/**
	 * 根据ID移除配置。
	 *
	 * @param configId 配置的ID。
	 *
	 * @return 配置，如果没有对应配置或者没有移除则返回null。
	 */
	public Config remove(String configId)
	{
		if (configs == null)
		{
			return null;
		}
		return (Config)configs.remove(configId);
	}

	/**
	 * 清空该配置集。
	 */
	public void clear()
	{
		// clear empties existing collections but keeps them allocated, so after a clear getWarns
		// and getErrors return empty collections rather than null.
		if (configs != null)
		{
			configs.clear();
		}
		if (warns != null)
		{
			warns.clear();
		}
		if (errors != null)
		{
			errors.clear();
		}
	}

	/**
	 * 把警告加到该配置集中。
	 *
	 * @param warn 警告。
	 */
	public void addWarn(String warn)
	{
		if (warns == null)
		{
			warns = new ArrayList();
		}
		warns.add(warn);
	}

	/**
	 * 获得警告集合。
	 *
	 * @return 警告集合。
	 */
	public Collection getWarns()
	{
		// Returns the internal collection itself, or null if no warning was ever added; callers
		// must check for null.
		return warns;
	}

	/**
	 * 把错误加到该配置集中。
	 *
	 * @param error 错误。
	 */
	public void addError(String error)
	{
		if (errors == null)
		{
			errors = new ArrayList();
		}
		errors.add(error);
	}

	/**
	 * 获得错误集合。
	 *
	 * @return 错误集合。
	 */
	public Collection getErrors()
	{
		return errors;
	}

	/**
	 * 把多个配置添加到该配置集中。
	 *
	 * @param configs 一组配置。
	 */
	public void addAll(Collection configs)
	{
		if (this.configs == null)
		{
			this.configs = new HashMap();
		}
		
		Iterator iter = configs.iterator();
		while (iter.hasNext())
		{
			Config config = (Config)iter.next();
			this.configs.put(config.getId(), config);
		}
	}

	/**
	 * 把多个配置添加到该配置集中。
	 *
	 * @param configs 一组配置。
	 */
	public void addAll(Config[] configs)
	{
		if (this.configs == null)
		{
			this.configs = new HashMap();
		}
		
		for (int i = 0; i < configs.length; i ++)
		{
			Config config = configs[i];
			this.configs.put(config.getId(), config);
		}
	}
	
	/**
	 * 获得该配置集的所有配置。
	 *
	 * @return 所有的配置。
	 */
	public Collection getAll()
	{
		if (configs == null)
		{
			return new ArrayList();
		}
		// HashMap.values is a live view of the map, so later add or remove calls show through it;
		// the empty case returns a fresh list instead.
		return configs.values();
	}

	/**
	 * 将另外的配置集合并到现有配置集里边。
	 *
	 * @param another 另外的配置集对象。
	 */
	public void combine(ConfigSet another)
	{
		if (another == null)
		{
			return;
		}
		
		// Configs from another replace any here with the same id; its warnings and errors are
		// appended after this set's own.
		addAll(another.getAll());
		
		if (another.getWarns() != null)
		{
			if (this.warns == null)
			{
				this.warns = new ArrayList();
			}
			this.warns.addAll(another.getWarns());
		}
		
		if (another.getErrors() != null)
		{
			if (this.errors == null)
			{
				this.errors = new ArrayList();
			}
			this.errors.addAll(another.getErrors());
		}
	}
}
