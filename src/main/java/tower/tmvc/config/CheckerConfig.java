package tower.tmvc.config;

/**
 * 类CheckerConfig封装检查工具的配置信息。
 */
public class CheckerConfig extends AbstractConfig
{
	/**
	 * 获得检查工具描述。
	 *
	 * @return 检查工具描述。
	 */
	public String getDescription()
	{
		// Values live in AbstractConfig under fixed keys. Each getter casts, so a value of another
		// type under the same key makes it throw ClassCastException.
		return (String)getValue("description");
	}

	/**
	 * 设置检查工具描述。
	 *
	 * @param description 检查工具描述。
	 */
	public void setDescription(String description)
	{
		setValue("description", description);
	}

	/**
	 * 获得检查工具类。
	 *
	 * @return 检查工具类。
	 */
	public Class getCheckerClass()
	{
		return (Class)getValue("checkerClass");
	}

	/**
	 * 设置检查工具类。
	 *
	 * @param checkerClass 检查工具类。
	 */
	public void setCheckerClass(Class checkerClass)
	{
		setValue("checkerClass", checkerClass);
	}
	
	/**
	 * 获得forward。
	 *
	 * @return forward。
	 */
	public String getForward()
	{
		return (String)getValue("forward");
	}
	
	/**
	 * 设置forward。
	 *
	 * @param forward forward的ID。
	 */
	public void setForward(String forward)
	{
		setValue("forward", forward);
	}
}
