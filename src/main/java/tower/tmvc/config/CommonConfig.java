package tower.tmvc.config;

import tower.tmvc.util.UploadFileFactory;

/**
 * 类CommonConfig封装前端控制器的公共配置信息。
 */
public class CommonConfig extends AbstractConfig
{
	/**
	 * 获得上传文件是否自动删除。
	 *
	 * @return 上传文件是否自动删除，如果没有设置则默认false。
	 */
	public boolean isUploadAutoRemove()
	{
		// When set, the value must be a Boolean, which is what setUploadAutoRemove stores.
		Object obj = getValue("upload.autoRemove");
		if (obj == null)
		{
			return false;
		}
		return ((Boolean)obj).booleanValue();
	}

	/**
	 * 设置上传文件是否自动删除。
	 *
	 * @param autoRemove 上传文件是否自动删除。
	 */
	public void setUploadAutoRemove(boolean autoRemove)
	{
		setValue("upload.autoRemove", new Boolean(autoRemove));
	}

	/**
	 * 获得上传文件工厂。
	 *
	 * @return 上传文件工厂。
	 */
	public UploadFileFactory getUploadFactory()
	{
		// The factory instance and the factory class name are kept under separate keys. Setting
		// one does not set the other.
		return (UploadFileFactory)getValue("upload.factory");
	}

	/**
	 * 设置上传文件工厂。
	 *
	 * @param factory 上传文件工厂。
	 */
	public void setUploadFactory(UploadFileFactory factory)
	{
		setValue("upload.factory", factory);
	}

	/**
	 * 获得上传文件工厂类。
	 *
	 * @return 上传文件工厂类。
	 */
	public String getUploadFactoryClass()
	{
		return (String)getValue("upload.factoryClass");
	}

	/**
	 * 设置上传文件工厂类。
	 *
	 * @param factoryClass 上传文件工厂类。
	 */
	public void setUploadFactoryClass(String factoryClass)
	{
		setValue("upload.factoryClass", factoryClass);
	}

	/**
	 * 获得上传的最大字节数：0表示不限制。
	 *
	 * @return 上传的最大字节数：0表示不限制，如果没有设置则默认0。
	 */
	public long getUploadMaxSize()
	{
		// Absent means 0, meaning no limit.
		Object obj = getValue("upload.maxSize");
		if (obj == null)
		{
			return 0;
		}
		// The stored value must be a Long. A value of another type under this key makes the cast
		// throw.
		return ((Long)obj).longValue();
	}

	/**
	 * 设置上传的最大字节数：0表示不限制。
	 *
	 * @param maxSize 上传的最大字节数：0表示不限制。
	 */
	public void setUploadMaxSize(long maxSize)
	{
		setValue("upload.maxSize", new Long(maxSize));
	}

	/**
	 * 获取处理上传文件的临时文件夹的路径。
	 *
	 * @return 处理上传文件的临时文件夹的路径。
	 */
	public String getUploadTmpPath()
	{
		return (String)getValue("upload.tmpPath");
	}

	/**
	 * 设置处理上传文件的临时文件夹的路径。
	 *
	 * @param tmpPath 处理上传文件的临时文件夹的路径。
	 */
	public void setUploadTmpPath(String tmpPath)
	{
		setValue("upload.tmpPath", tmpPath);
	}

	/**
	 * 获取保存上传文件的路径。
	 *
	 * @return 保存上传文件的路径。
	 */
	public String getUploadPath()
	{
		return (String)getValue("upload.path");
	}

	/**
	 * 设置保存上传文件的路径。
	 *
	 * @param uploadPath 保存上传文件的路径。
	 */
	public void setUploadPath(String uploadPath)
	{
		setValue("upload.path", uploadPath);
	}

	/**
	 * 获得错误页面的ID。
	 *
	 * @return 错误页面的ID。
	 */
	public String getErrorPage()
	{
		// This returns the page's ID, not a path. The getter gives null when the value is unset.
		return (String)getValue("error.page");
	}

	/**
	 * 设置错误页面的ID。
	 *
	 * @param errorPage 错误页面的ID。
	 */
	public void setErrorPage(String errorPage)
	{
		setValue("error.page", errorPage);
	}
}
