/*
 * Turns an XMLWrap into a JDOM Document and writes it with pretty formatting to a byte stream, a
 * character stream or a file. buildDocument reads the wrap's returnCode, returnInfo and rowMap
 * fields directly and lays them out as return and data elements, the same shape XMLWrapFactory
 * reads back. Byte-array item values are written as uppercase hex with a byte[] type attribute so
 * the factory can decode them; other values become their toString text. I/O failures are rethrown
 * as ErrorException.
 */
package tower.tmvc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 类XMLWrapOutputter提供静态方法，用于将XMLWrap对象输出成XML文档。
 */
public class XMLWrapOutputter
{
	/**
	 * 把封装成XMLWrap对象的XML文件输出到指定的输出流中。
	 *
	 * @param xml XMLWrap对象。
	 * @param outputStream 输出流。
	 *
	 * @exception 如果出现错误。
	 */
    public static void output(XMLWrap xml, OutputStream outputStream)
        throws ErrorException
    {
        XMLOutputter out = new XMLOutputter();
        // The document is built before the try, so a failure while building it is not wrapped in
        // ErrorException.
        Document doc = buildDocument(xml);
        out.setFormat(Format.getPrettyFormat());
        try
        {
            // This method does not close the caller's stream; it stays owned by the caller.
            out.output(doc, outputStream);
        }
        catch(IOException e)
        {
			throw new ErrorException("", e, null);
        }
    }

	/**
	 * 把封装成XMLWrap对象的XML文件输出到指定的字符流中。
	 *
	 * @param xml XMLWrap对象。
	 * @param writer 字符流。
	 *
	 * @exception 如果出现错误。
	 */
    public static void output(XMLWrap xml, Writer writer)
        throws ErrorException
    {
        XMLOutputter out = new XMLOutputter();
        Document doc = buildDocument(xml);
        out.setFormat(Format.getPrettyFormat());
        try
        {
	        out.output(doc, writer);
        }
        catch(IOException e)
        {
			throw new ErrorException("", e, null);
        }
    }

	/**
	 * 把封装成XMLWrap对象的XML文件输出到指定的文件中。
	 *
	 * @param xml XMLWrap对象。
	 * @param file 文件。
	 *
	 * @exception 如果出现错误。
	 */
    public static void output(XMLWrap xml, File file)
        throws ErrorException
    {
        XMLOutputter out = new XMLOutputter();
        Document doc = buildDocument(xml);
        out.setFormat(Format.getPrettyFormat());
        // try-with-resources closes the file stream whether or not writing succeeds.
        try (OutputStream os = new FileOutputStream(file))
        {
	        out.output(doc, os);
        }
        catch(IOException e)
        {
			throw new ErrorException("", e, null);
        }
    }

	/**
	 * 把封装成XMLWrap对象的XML文件转换为输出文档。
	 *
	 * @param xml XMLWrap对象。
	 *
	 * @return 输出文档。
	 */
	@SuppressWarnings("unchecked")
    public static Document buildDocument(XMLWrap xml)
    {
    	Document res = new Document();
    	Element eRoot = new Element("XMLWrap");
    	res.setRootElement(eRoot);
    	Element eReturn = new Element("return");
    	eRoot.addContent(eReturn);
    	Element e = new Element("code");
    	eReturn.addContent(e);
    	// A null return code or info is written as empty text, which the factory reads back as an
    	// empty string rather than null.
    	e.setText(xml.returnCode == null?"":xml.returnCode);
    	e = new Element("info");
    	eReturn.addContent(e);
    	e.setText(xml.returnInfo == null?"":xml.returnInfo.toString());
    	Element eData = new Element("data");
    	eRoot.addContent(eData);
    	Iterator iterRow = xml.rowMap.keySet().iterator();
    	while (iterRow.hasNext())
    	{
    		String row = (String)iterRow.next();
    		// rowMap maps a row name to a list of item maps; each map in the list becomes its own
    		// row element, so one name can yield several rows.
    		List rowList = (List)xml.rowMap.get(row);
    		for (int i = 0; i < rowList.size(); i ++)
    		{
    			Map itemMap = (Map)rowList.get(i);
    			Element eRow = new Element("row");
    			eData.addContent(eRow);
    			e = new Element("rowName");
    			eRow.addContent(e);
    			e.setText(row);
    			e = new Element("rowIndex");
    			eRow.addContent(e);
    			// rowIndex is 1-based: the first map in a list is written as 1.
    			e.setText(String.valueOf(i + 1));
    			Iterator iterItem = itemMap.keySet().iterator();
    			while (iterItem.hasNext())
    			{
    				Element eItem = new Element("item");
    				eRow.addContent(eItem);
    				String item = (String)iterItem.next();
    				Object value = itemMap.get(item);
    				eItem.setAttribute("name", item);
    				if (value instanceof byte[])
    				{
    					eItem.setAttribute("type", "byte[]");
    					eItem.setText(byteArrayToHexString((byte[])value));
    				}else
    				{
    					eItem.setAttribute("type", "String");
    					// Each item value must be non-null here, since toString is called on it.
    					eItem.setText(value.toString());
    				}
    			}
    		}
    	}
		return res;
    }

	/**
	 * 十六进制形式数组。
	 */
	private static char[] HEX_CHAR =
	{
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * 二进制表示的数组转换为十六进制表示的字符串。
	 *
	 * @param src 二进制表示的数组。
	 *
	 * @return 十六进制表示的字符串。
	 */
	public static String byteArrayToHexString(byte[] src)
	{
		StringBuffer res = new StringBuffer();
		if (src == null)
		{
			// A null array encodes to the empty string.
			return res.toString();
		}
		for (int i = 0; i < src.length; i ++)
		{
			byte b = src[i];
			// Masking before the unsigned shift avoids sign extension: for byte -1, (b & 0xF0) >>>
			// 4 is 15 and b & 0x0F is 15, giving "FF".
			res.append(HEX_CHAR[(b & 0x000000F0) >>> 4]);
			res.append(HEX_CHAR[b & 0x0000000F]);
		}
		return res.toString();
	}
}
