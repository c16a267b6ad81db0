package tower.tmvc.config;

import java.util.HashMap;
import java.util.Map;

import tower.tmvc.Config;

/**
 * 类AbstractConfig实现了Config的公共成员：ID、错误信息和按名称保存的配置值。
 */
public abstract class AbstractConfig implements Config
{
	// 配置的ID。
	private String id;

	// 错误信息，配置正确时为null。
	private String error;

	// 配置值。
	private Map values = new HashMap();

	/**
	 * 获得配置的ID。
	 *
	 * @return 配置的ID。
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * 设置配置的ID。
	 *
	 * @param id 配置的ID。
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * 根据名称获得配置值。
	 *
	 * @param name 名称。
	 *
	 * @return 配置值，没有设置时返回null。
	 */
	public Object getValue(String name)
	{
		return values.get(name);
	}

	/**
	 * 设置配置值。
	 *
	 * @param name 名称。
	 * @param value 配置值。
	 */
	public void setValue(String name, Object value)
	{
		values.put(name, value);
	}

	/**
	 * 获得错误信息。
	 *
	 * @return 错误信息，配置正确时返回null。
	 */
	public String getError()
	{
		return error;
	}

	/**
	 * 设置错误信息。
	 *
	 * @param errorString 错误信息。
	 */
	public void setError(String errorString)
	{
		this.error = errorString;
	}
}
