/*
 * Creates, stores, loads and removes uploads on local disk. Each stored upload is a pair under
 * uploadPath/org: a content file named id and a description file named id.desc. save writes the
 * content, then five metadata lines in UTF-8. load reads those lines back in the same order and
 * points a DiskUploadFile at the content file, so the line order in save and load must match.
 * create only wraps a fresh FileItem and touches no disk.
 */
package tower.tmvc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.apache.commons.fileupload.FileItem;

import tower.tmvc.XMLWrap;

public class DiskUploadFileFactory
	implements UploadFileFactory
{
	private String module;
	private String uploadPath;

	/**
	 * Normalizes and creates the upload directory. If an XMLWrap is given, it stores the factory
	 * as input value uploadFileFactory on row 1, adding that row first when none exists.
	 */
	public static UploadFileFactory createUploadFileFactroy(XMLWrap xml, String module, String uploadPath)
	{
		DiskUploadFileFactory res = new DiskUploadFileFactory();
		res.module = module;
		res.setUploadPath(uploadPath);
		if (xml != null)
		{
			int row = xml.getInputRowCount("uploadFileFactory");
			if (row == 0)
				xml.addInputRow("uploadFileFactory");
			xml.setInputValue("uploadFileFactory", 1, res);
		}
		return res;
	}

	public UploadFile create(FileItem fileItem)
	{
		DiskUploadFile res = new DiskUploadFile();
		res.fileItem = fileItem;
		res.contentType = fileItem.getContentType();
		res.parameterName = fileItem.getFieldName();
		res.fullFileName = fileItem.getName();
		// File.getName keeps only the last name segment, e.g. docs/report.pdf gives report.pdf and
		// extension pdf.
		res.fileName = new File(res.fullFileName).getName();
		res.extention = getExtension(res.fileName, null);
		res.size = fileItem.getSize();
		return res;
	}

	/**
	 * getContentFile and getDescriptionFile create empty files when missing, so an unknown id
	 * yields an upload of size 0 whose metadata is null from readLine. An extension saved as an
	 * empty line loads back as "".
	 */
	public UploadFile load(String org, String id)
	{
		File contentFile = getContentFile(org, id);
		long size = contentFile.length();

		File file = getDescriptionFile(org, id);
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf8"));
			String contentType = reader.readLine();
			String parameterName = reader.readLine();
			String fullFileName = reader.readLine();
			String fileName = reader.readLine();
			String extention = reader.readLine();
			reader.close();

			DiskUploadFile res = new DiskUploadFile();

			res.file = contentFile;
			res.contentType = contentType;
			res.parameterName = parameterName;
			res.fullFileName = fullFileName;
			res.fileName = fileName;
			res.extention = extention;
			res.size = size;
			return res;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Content goes first via writeTo(File); a null extension is written as an empty line so the
	 * five-line layout stays aligned.
	 */
	public void save(String org, String id, UploadFile uploadFile)
	{
		File file = getContentFile(org, id);
		uploadFile.writeTo(file);

		file = getDescriptionFile(org, id);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "utf8"))
		{
			writer.write(uploadFile.getContentType());
			writer.write("\n");
			writer.write(uploadFile.getParameterName());
			writer.write("\n");
			writer.write(uploadFile.getFullFileName());
			writer.write("\n");
			writer.write(uploadFile.getFileName());
			writer.write("\n");
			writer.write(uploadFile.getExtention() == null ? "" : uploadFile.getExtention()); // 没有扩展名的文件
			writer.write("\n");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Removes both files if present; the org directory stays.
	 */
	public void delete(String org, String id)
	{
		File file = getContentFile(org, id);
		if (file.exists())
			file.delete();
		file = getDescriptionFile(org, id);
		if (file.exists())
			file.delete();
	}

	public String getModule()
	{
		return module;
	}

	public String getUploadPath()
	{
		return uploadPath;
	}

	/**
	 * Strips one trailing / or \, so paths built as uploadPath + "/" + org have a single
	 * separator, e.g. /data/up/ becomes /data/up.
	 */
	private void setUploadPath(String uploadPath)
	{
		if (uploadPath.endsWith("/") || uploadPath.endsWith("\\"))
			this.uploadPath = uploadPath.substring(0, uploadPath.length() - 1);
		else
			this.uploadPath = uploadPath;
		File path = new File(this.uploadPath);
		if (!path.exists())
			path.mkdirs();
	}

	/**
	 * Builds uploadPath/org/id and creates the directory and an empty file when absent; a failed
	 * creation is only printed.
	 */
	private File getContentFile(String org, String id)
	{
		File dir = new File(getUploadPath() + "/" + org);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(getUploadPath() + "/" + org + "/" + id);
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}
	
	private File getDescriptionFile(String org, String id)
	{
		File dir = new File(getUploadPath() + "/" + org);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(getUploadPath() + "/" + org + "/" + id + ".desc");
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Returns the text after the last dot only when that dot is neither first nor last: a.txt
	 * gives txt, .bashrc and a. give defExt, a.b.c gives c.
	 */
	static String getExtension(String filename, String defExt)
	{
		if ((filename != null) && (filename.length() > 0))
		{
			int i = filename.lastIndexOf('.');

			if ((i > 0) && (i < (filename.length() - 1)))
			{
				return filename.substring(i + 1);
			}
		}
		return defExt;
	}

}
