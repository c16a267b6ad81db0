/*
 * Holds one uploaded file, backed either by a commons-fileupload FileItem from a fresh upload or
 * by a File loaded from storage. DiskUploadFileFactory fills its package-private metadata fields
 * directly. getInputStream opens a new stream from whichever backing is set and remembers it so
 * close can release it. Each stream-based writeTo variant copies the content and then calls close.
 */
package tower.tmvc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.IOUtils;

public class DiskUploadFile
	implements UploadFile
{
	/**
	 * Set for fresh uploads; when non-null it takes precedence over file in getInputStream and
	 * writeTo(File).
	 */
	FileItem fileItem;
	File file;
	String contentType;
	String parameterName;
	String fullFileName;
	String fileName;
	String extention;
	long size;
	
	/**
	 * Only the most recent stream from getInputStream; close closes and clears it, so earlier
	 * streams are not tracked.
	 */
	private InputStream inputStream;

	DiskUploadFile()
	{
	}
	
	public void close()
	{
		try
		{
			if (inputStream != null)
			{
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void writeTo(String fileName)
	{
		writeTo(new File(fileName));
	}

	/**
	 * With a FileItem, FileItem.write stores the data itself; otherwise the content is copied
	 * through a new FileOutputStream.
	 */
	public void writeTo(File file)
	{
		try
		{
			if (fileItem != null)
				fileItem.write(file);
			else
			{
				OutputStream outputStream = new FileOutputStream(file);
				writeTo(outputStream);
				outputStream.close();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void writeTo(OutputStream outputStream)
	{
		try
		{
			InputStream inputStream = getInputStream();
			if (inputStream != null && outputStream != null)
			{
				IOUtils.copy(inputStream, outputStream);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		close();
	}

	/**
	 * Bytes are always decoded as UTF-8, whatever the file's real charset.
	 */
	public void writeTo(Writer writer)
	{
		try
		{
			InputStream inputStream = getInputStream();
			if (inputStream != null && writer != null)
			{
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				IOUtils.copy(reader, writer);
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		close();
	}

	/**
	 * Returns the whole content as UTF-8 text, or an empty string when no stream can be opened.
	 */
	public String toString()
	{
		StringWriter writer = new StringWriter();
		writeTo(writer);
		try
		{
			writer.close();
		} catch (IOException e)
		{
		}
		close();
		return writer.getBuffer().toString();
	}

	/**
	 * Each call opens a fresh stream and replaces the remembered one; returns null when neither
	 * backing is set or opening fails.
	 */
	public InputStream getInputStream()
	{
		if (fileItem != null)
			try
			{
				inputStream = fileItem.getInputStream();
				return inputStream;
			} catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		else if (file != null)
		{
			try
			{
				inputStream = new FileInputStream(file);
				return inputStream;
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getParameterName()
	{
		return parameterName;
	}

	public String getFullFileName()
	{
		return fullFileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getExtention()
	{
		return extention;
	}

	public long getSize()
	{
		return size;
	}

}
