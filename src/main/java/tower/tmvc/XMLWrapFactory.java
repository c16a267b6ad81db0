/*
 * Parses XML from a file, byte stream or character stream with JDOM and copies it into an XMLWrap:
 * the return code and info, then every row and its items. Each public overload builds its own
 * SAXBuilder, turns off external general and parameter entities, parses, and passes the Document
 * to build. Items typed byte[] carry hex text that hexStringToByteArray decodes, the inverse of
 * the uppercase encoding XMLWrapOutputter writes. The parsing methods are static synchronized, so
 * concurrent calls wait on the class lock.
 */
package tower.tmvc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 类XMLWrapFactory提供静态方法，用于将XML封装成XMLWrap对象。
 */
public class XMLWrapFactory
{
	/**
	 * 把指定的文件封装成XMLWrap对象。
	 *
	 * @param file 文件。
	 * @return XMLWrap对象。
	 */
	public static synchronized XMLWrap createXmlWrap(File file)
		throws ErrorException
	{
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体。
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try
		{
			doc = builder.build(file);
		}
		catch (JDOMException e)
		{
			// Parse errors and I/O errors are both rethrown as ErrorException with the caught
			// exception passed on, so callers handle one exception type.
			throw new ErrorException("", e, null);
		}
		catch (IOException e)
		{
			throw new ErrorException("", e, null);
		}
		return build(doc);
	}

	/**
	 * 把指定的输入流封装成XMLWrap对象。
	 *
	 * @param is 输入流。
	 * @return XMLWrap对象。
	 */
	public static synchronized XMLWrap createXmlWrap(InputStream is)
		throws ErrorException
	{
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体。
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try
		{
			doc = builder.build(is);
		}
		catch (JDOMException e)
		{
			throw new ErrorException("", e, null);
		}
		catch (IOException e)
		{
			throw new ErrorException("", e, null);
		}
		return build(doc);
	}

	/**
	 * 把指定的字符流封装成XMLWrap对象。
	 *
	 * @param reader 字符流。
	 * @return XMLWrap对象。
	 */
	public static synchronized XMLWrap createXmlWrap(Reader reader)
		throws ErrorException
	{
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体。
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try
		{
			doc = builder.build(reader);
		}
		catch (JDOMException e)
		{
			throw new ErrorException("", e, null);
		}
		catch (IOException e)
		{
			throw new ErrorException("", e, null);
		}
		return build(doc);
	}

	/**
	 * 把指定的XML文档对象封装成XMLWrap对象，支持二进制数据。
	 *
	 * @param doc 文档对象。
	 * @return XMLWrap对象。
	 */
	@SuppressWarnings("unchecked")
	private static synchronized XMLWrap build(Document doc)
		throws ErrorException
	{
		XMLWrap xml = new XMLWrap();
		Element eRoot = doc.getRootElement();
		// The root element's name is not checked; it must have a return child holding code and
		// info, and a data child, since both are dereferenced directly.
		Element eReturn = eRoot.getChild("return");
		xml.setReturnCode(eReturn.getChildText("code"));
		xml.setReturnInfo(eReturn.getChildText("info"));
		Element eData = eRoot.getChild("data");
		List listERow = eData.getChildren("row");
		for (int i = 0; i < listERow.size(); i++)
		{
			Element eRow = (Element)listERow.get(i);
			String rowName = eRow.getChildText("rowName");
			// Items below are stored against the row index that addRow returns; a rowIndex element
			// in the XML is not read.
			int row = xml.addRow(rowName);
			List listItem = eRow.getChildren("item");
			for (int j = 0; j < listItem.size(); j++)
			{
				Element eItem = (Element)listItem.get(j);
				String itemType = eItem.getAttributeValue("type");
				String itemName = eItem.getAttributeValue("name");
				String itemValue = eItem.getText();
				// Only the exact type text byte[] is hex-decoded; a missing type attribute or any
				// other value, such as String, keeps the raw text.
				if ("byte[]".equals(itemType))
				{
					xml.setItemValue(rowName, row, itemName, hexStringToByteArray(itemValue));
				}else
				{
					xml.setItemValue(rowName, row, itemName, itemValue);
				}
			}
		}
		return xml;
	}

	/**
	 * 十六进制形式表示的字符串转换为二进制形式。
	 */
	public static byte[] hexStringToByteArray(String src)
	{
		if (src == null || src.length() == 0)
		{
			return new byte[0];
		}
		char[] chArray = src.toCharArray();
		// An odd-length input drops its last character: for "ABC", res has 1 byte and len is cut
		// from 3 to 2, so only "AB" is decoded, giving 0xAB.
		byte[] res = new byte[chArray.length / 2];
		int len = chArray.length;
		if (len % 2 != 0)
		{
			len --;
		}
		for (int i = 0, j = 0; i < len; i += 2, j ++)
		{
			// Each pair supplies a high and a low nibble: "3F" yields (3 << 4) | 15 = 63.
			res[j] = (byte)((hexCharToInt(chArray[i]) << 4) | hexCharToInt(chArray[i + 1]));
		}
		return res;
	}

	/**
	 * 十六进制的字符串所有可能的字符。
	 */
	private static String HEX_CHAR = "0123456789ABCDEF";

	/**
	 * 十六进制的字符的值转换为int形式。
	 *
	 * @param ch 十六进制的字符。
	 *
	 * @return 字符对应的int值。<br>
	 *         如：ch='5'，返回5。<br>
	 *             ch='A'，返回10。<br>
	 *             ch='F'，返回15。<br>
	 *             如果ch不是大写的十六进制字符（'A','B','C','D','E','F','0'到'9'），返回-1。<br>
	 */
	public static int hexCharToInt(char ch)
	{
		int res = HEX_CHAR.indexOf(ch);
		return res;
	}
}
