package tower.tmvc.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 一个Web要上传的上传文件对象
 * 
 */
public interface UploadFile
{
	/**
	 * Content and metadata of one upload. close releases the last stream opened by getInputStream.
	 */
	void close();

	void writeTo(String fileName);

	void writeTo(File file);

	void writeTo(OutputStream outputStream);

	void writeTo(Writer writer);

	String toString();

	InputStream getInputStream();

	/**
	 * @return the contentType
	 */
	public String getContentType();

	/**
	 * @return the parameterName
	 */
	public String getParameterName();

	/**
	 * @return the fullFileName
	 */
	public String getFullFileName();

	/**
	 * @return the fileName
	 */
	public String getFileName();

	/**
	 * @return the extention
	 */
	public String getExtention();

	/**
	 * @return the size
	 */
	public long getSize();

}
