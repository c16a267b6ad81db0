/*
 * Parses an HTTP request's parameters once into two name-to-values tables, one of form strings and
 * one of uploaded files, then serves lookups over them. The static getContentFactory reads its
 * options from a map and takes one of two paths. A multipart body goes through commons-fileupload;
 * otherwise it reads the query string plus a URL-encoded body. It then hands both tables to the
 * private constructor. Each entry is a Vector in arrival order built by putPair, so single-value
 * getters return the first value and array getters return all of them.
 */
package tower.tmvc.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase.SizeLimitExceededException;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import tower.tmvc.ErrorException;

public class ContentFactory
{
	/**
	 * Maps each name to a Vector of its String values in parse order; putPair creates a Vector
	 * only when adding a value, so none is empty.
	 */
	private Hashtable pairs;
	/**
	 * Same shape as pairs but holds UploadFile values; only the multipart path fills it, and only
	 * with parts larger than zero bytes.
	 */
	private Hashtable files;
	
	
	private ContentFactory(Hashtable pairs, Hashtable files)
	{
		this.pairs = pairs;
		this.files = files;
	}
	
	
	/**
	 * Returns the first value seen, e.g. 1 for a=1&a=2; null when the name never appeared.
	 */
	public String getParameter(String name)
	{
		Vector v = (Vector)pairs.get(name);
		if(v != null)
			return (String)v.elementAt(0);
		return null;
	}
	
	public Enumeration getParameterNames()
	{
		return pairs.keys();
	}
	
	/**
	 * Returns an empty array rather than null for an absent name, so callers can loop without a
	 * null check.
	 */
	public String[] getParameterValues(String name)
	{
		Vector v = (Vector)pairs.get(name);
		if(v != null)
		{
			String [] result = new String[v.size()];
			v.toArray(result);
			return result;
		}
		return new String[0];
	}
	
	
	/**
	 * Empty file parts are never stored, so a form with an empty file input yields null here.
	 */
	public UploadFile getFileParameter(String name)
	{
		Vector v = (Vector)files.get(name);
		if(v != null)
			return (UploadFile)v.elementAt(0);
		return null;
	}
	
	public Enumeration getFileParameterNames()
	{
		return files.keys();
	}
	
	public UploadFile[] getFileParameterValues(String name)
	{
		Vector v = (Vector)files.get(name);
		if(v != null)
		{
			UploadFile [] result = new UploadFile[v.size()];
			v.toArray(result);
			return result;
		}
		return new UploadFile[0];
	}
	
	
	/**
	 * Each option falls back when the map is null or lacks its key: utf8, a 1000000-byte limit, a
	 * temp directory under user.dir, temp-file removal on, and a disk factory under /uploadFile.
	 * Present values must have the cast types.
	 */
	public static ContentFactory getContentFactory(HttpServletRequest request, Map params)
		throws ErrorException
	{
		String encoding;
		if(params != null && params.containsKey("encoding"))
			encoding = (String)params.get("encoding");
		else
			encoding = "utf8";
		
		int maxLength;
		if(params != null && params.containsKey("maxLength"))
			maxLength = ((Integer)params.get("maxLength")).intValue();
		else
			maxLength = 1000000;
		
		String uploadTmpPath;
		if(params != null && params.containsKey("uploadTmpPath"))
			uploadTmpPath = (String)params.get("uploadTmpPath");
		else
			uploadTmpPath = System.getProperty("user.dir") + "/uploadtmp";
		
		// Created before parsing because DiskFileItemFactory writes parts above its threshold into
		// this directory.
		File path = new File(uploadTmpPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		
		boolean autoRemoveUploadTmpFile;
		if(params != null && params.containsKey("autoRemoveUploadTmpFile"))
			autoRemoveUploadTmpFile = ((Boolean)params.get("autoRemoveUploadTmpFile")).booleanValue();
		else
			autoRemoveUploadTmpFile = true;
		
		UploadFileFactory uploadFileFactory;
		if(params != null && params.containsKey("uploadFileFactory"))
			uploadFileFactory = (UploadFileFactory)params.get("uploadFileFactory");
		else
			uploadFileFactory = DiskUploadFileFactory.createUploadFileFactroy(null, "", "/uploadFile");
		
		
		Hashtable pairs = new Hashtable();
		Hashtable files = new Hashtable();

		int contentLength = request.getContentLength();

		boolean isMultipart = ServletFileUpload.isMultipartContent(request); // request
																				// header
																				// Content-Type="multipart/form-data"
		if (isMultipart) // 对上传类型进行解析
		{
			try
			{
				// Parts up to 10240 bytes stay in memory; larger ones spill to the temp directory.
				DiskFileItemFactory factory = new DiskFileItemFactory(10240,
						new File(uploadTmpPath));

				// With no cleaning tracker, part temp files are not deleted when their items
				// become unreachable, so they remain on disk.
				if (!autoRemoveUploadTmpFile) {
					factory.setFileCleaningTracker(null);
				}
				ServletFileUpload upload = new ServletFileUpload(factory);
				upload.setHeaderEncoding(encoding);
				// sizeMax bounds the whole request; going over it raises
				// SizeLimitExceededException, which is turned below into an ErrorException
				// carrying actual and permitted sizes.
				upload.setSizeMax(maxLength);

				List items = upload.parseRequest(request);
				Iterator iter = items.iterator();
				while (iter.hasNext()) // 循环读取多个输入项
				{
					FileItem item = (FileItem) iter.next();
					if (item.isFormField())
					{
						String name = item.getFieldName();
						String value = item.getString(encoding);
						
						putPair(name, value, pairs);
					} else
					{
						// Zero-size file parts, such as an unused file input, are skipped.
						if (item.getSize() > 0)
						{
							UploadFile fileHolder = uploadFileFactory.create(item);
							
							putPair(item.getFieldName(), fileHolder,
									files);
						}
					}
				}
			} catch (SizeLimitExceededException sle)
			{
				long actual = sle.getActualSize();
				long permitted = sle.getPermittedSize();
				throw new ErrorException("上传文件超过最大字节数:实际字节数="
						+ actual + ",最大字节数:" + permitted, sle, null);
			} catch (FileUploadException fule)
			{
				throw new ErrorException("解析参数时发生错误:上传错误."
						+ fule.getMessage(), fule, null);
			} catch (UnsupportedEncodingException uee)
			{
				throw new ErrorException("解析参数时发生错误:字符编码错误", uee,
						null);
			}
		} 
		else // not a multi-part form., parse POST or GET
		{
			// The query string is parsed before the body, so for a name present in both, the query
			// value is first in its Vector.
			try
			{
				// parse query string
				if (request.getQueryString() != null
						&& request.getQueryString().length() > 0)
				{
					parsePostOrGet(request.getQueryString(), pairs, encoding);
				}

				// parse POST
				if (contentLength > maxLength)
				{
					// Uses the declared Content-Length: with the default limit, 1500000 fails
					// before any reading, while -1 (unknown) passes and the body is not read.
					throw new ErrorException("提交的内容超过最大字节数:实际字节数="
							+ contentLength + ",最大字节数:" + maxLength, null, null);
				}
				if (contentLength > 0)
				{
					byte[] buffer = new byte[contentLength];
					DataInputStream in = new DataInputStream(request
							.getInputStream());

					// read may return fewer bytes than asked, so the loop keeps filling the rest
					// of the buffer until it is full or the stream ends.
					int cur_len = 0, read_len;
					while (cur_len < contentLength && (read_len = in.read(
							buffer, cur_len, contentLength - cur_len)) >= 0)
						cur_len += read_len;

					// ISO-8859-1 maps each byte to one char, so percent escapes reach decode
					// intact and are decoded there with the configured encoding.
					String postBody = new String(buffer, "ISO-8859-1");
					parsePostOrGet(postBody, pairs, encoding);
				}
			} catch (IOException e)
			{
				throw new ErrorException("解析参数时发生错误", e, null);
			}
		}

		return new ContentFactory(pairs, files);
	}
	
	
	/**
	 * An unknown encoding raises ErrorException TCF001 with the encoding as argument; any other
	 * failure, such as a malformed % escape, raises TCF002 with the text and encoding.
	 */
	private static String decode(String s, String enc) throws ErrorException
	{
		try
		{
			return URLDecoder.decode(s, enc);
		} catch (UnsupportedEncodingException ex1)
		{
			throw new ErrorException("TCF001", ex1, new Object[] { enc });
		} catch (Exception ex)
		{
			throw new ErrorException("TCF002", ex, new Object[] { s, enc });
		}
	}
	
	/**
	 * Splits on & and then at the first =, so a=b=c gives name a and value b=c, and
	 * StringTokenizer drops empty tokens from &&. A token without = becomes a name with value "",
	 * and that name is not URL-decoded.
	 */
	private static void parsePostOrGet(String urlenc, Hashtable pairs,
			String encoding) throws
				ErrorException
		{
			if (urlenc == null)
				return;
			
			StringTokenizer tok = new StringTokenizer(urlenc, "&");
			while (tok.hasMoreTokens())
			{
				String aPair = tok.nextToken();
				int pos = aPair.indexOf("=");
				String name = null;
				String value = null;
				if (pos != -1)
				{
					name = decode(aPair.substring(0, pos), encoding);
					value = decode(aPair.substring(pos + 1), encoding);
				} else
				{
					name = aPair;
					value = "";
				}
				putPair(name, value, pairs);
			}
		}

	/**
	 * Appends to the name's Vector, creating it on first use, so repeated names keep every value
	 * in order.
	 */
	private static void putPair(String name, Object value, Hashtable pairs)
	{
		if (pairs.containsKey(name))
		{
			Vector values = (Vector) pairs.get(name);
			values.add(value);
		} else
		{
			Vector values = new Vector();
			values.add(value);
			pairs.put(name, values);
		}
	}

}
