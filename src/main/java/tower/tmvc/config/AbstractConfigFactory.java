/*
 * Supplies the file, stream and path overloads of load for configuration factories: each wraps its
 * source in a UTF-8 reader and delegates to load(Reader), which a subclass implements. Before
 * delegating, each records a description of the source in fileName, which subclasses use in their
 * messages. A file that cannot be opened is reported as an error inside a returned
 * AbstractConfigSet rather than thrown.
 */
package tower.tmvc.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import tower.tmvc.ConfigFactory;
import tower.tmvc.ConfigSet;

/**
 * 类AbstractConfigFactory实现了ConfigFactory的公共成员，用于获取配置。
 */
public abstract class AbstractConfigFactory implements ConfigFactory
{
    /**
     * 加载的配置文件名。
     */
    protected String fileName;

    /**
     * 获得配置文件的配置信息。
     *
     * @param file 文件。
     *
     * @return 配置集。
     */
    public ConfigSet load(File file)
    {
        ConfigSet res;
		// fileName is overwritten by every load call and read by the subclass while parsing, so it
		// must be set before delegating.
		fileName = file.getAbsolutePath();
        try
        {
		    res = load(new InputStreamReader(new FileInputStream(file), "utf8"));
        }
        catch(FileNotFoundException e)
        {
            // An opening failure produces a set holding a single error and no configs.
            res = new AbstractConfigSet();
            res.addError("读取配置文件失败:"+e.getMessage());
        }
        catch(UnsupportedEncodingException e)
        {
            res = new AbstractConfigSet();
            res.addError("字符编码无效:"+e.getMessage());
        }
        return res;
    }

    /**
     * 获得配置流的配置信息。
     *
     * @param inputStream 输入流。
     *
     * @return 配置集。
     */
    public ConfigSet load(InputStream inputStream)
    {
        ConfigSet res;
		// A stream has no path, so its toString is recorded instead.
		fileName = "inputStream:"+inputStream;
        try
        {
		    res = load(new InputStreamReader(inputStream, "utf8"));
        }
        catch(UnsupportedEncodingException e)
        {
            res = new AbstractConfigSet();
            res.addError("字符编码无效:"+e.getMessage());
        }
        return res;
    }

    /**
     * 获得配置文件的配置信息。
     *
     * @param fileName 文件名。
     *
     * @return 配置集。
     */
    public ConfigSet load(String fileName)
    {
		this.fileName = fileName;
        ConfigSet res;
        try
        {
		    res = load(new InputStreamReader(new FileInputStream(fileName), "utf8"));
        }
        catch(FileNotFoundException e)
        {
            res = new AbstractConfigSet();
            res.addError("读取配置文件失败:"+e.getMessage());
        }
        catch(UnsupportedEncodingException e)
        {
            res = new AbstractConfigSet();
            res.addError("字符编码无效:"+e.getMessage());
        }
        return res;
    }
}
