/*
 * Holds named groups of rows, where each name maps to a list of item-to-value maps and rows are
 * numbered from 1. Form inputs are stored as groups named "INPUT_" plus the input name, with the
 * value under item "VALUE". Mutators and getters report problems through negative return codes and
 * errCode, which each call resets first. toString and toJSONString render the groups. The static
 * getters fetch instances stored as request, session or application attributes.
 */
package tower.tmvc;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import tower.common.util.HTMLEncoder;
import tower.common.util.Transformer;

public class XMLWrap {
	public synchronized static XMLWrap getRequestXml(HttpServletRequest request, HttpSession session,
			ServletContext application) {
		// Reads the instance stored under the request attribute "XML".
		XMLWrap xml = (XMLWrap) request.getAttribute("XML");
		return xml;
	}

	public synchronized static XMLWrap getSessionXml(HttpServletRequest request, HttpSession session,
			ServletContext application) {
		Object module = request.getAttribute("_TMVC_MODULE");
		// The key is the "_TMVC_MODULE" request attribute plus "-XML", so module "order" gives
		// "order-XML"; a missing attribute gives "null-XML" through string concatenation.
		XMLWrap xml = (XMLWrap) session.getAttribute(module + "-XML");
		return xml;
	}

	public synchronized static XMLWrap getApplicationXml(HttpServletRequest request, HttpSession session,
			ServletContext application) {
		Object module = request.getAttribute("_TMVC_MODULE");
		XMLWrap xml = (XMLWrap) application.getAttribute(module + "-XML");
		return xml;
	}

	/**
	 * Group name to a List of row Maps; row n sits at list index n - 1.
	 */
	protected Map rowMap = new HashMap();

	/**
	 * Status of the last call: 0 on success, -1 empty name, -2 empty item, -3 null value, -4 row
	 * past the end, -5 unknown group, -6 item not set.
	 */
	protected int errCode;

	/**
	 * Written by toString only, and neither cloneSelf nor toJSONString carries them.
	 */
	protected String returnCode;
	protected Object returnInfo;

	private static final String INPUT_NAME_PRE = "INPUT_";
	private static final String INPUT_VALUE_ID = "VALUE";

	public XMLWrap() {
	}

	/**
	 * Copies each list and each row map, but the item value objects themselves are shared with the
	 * original, since the HashMap copy constructor is shallow.
	 */
	public XMLWrap cloneSelf() {
		XMLWrap res = new XMLWrap();

		Iterator iterRow = rowMap.keySet().iterator();

		while (iterRow.hasNext()) {
			String row = (String) iterRow.next();
			List list = (List) rowMap.get(row);

			List newList = new Vector();
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				Map newMap = new HashMap(map);
				newList.add(newMap);
			}
			res.rowMap.put(row, newList);
		}

		return res;
	}

	public int getErrCode() {
		return errCode;
	}

	public void clear() {
		rowMap.clear();
	}

	/**
	 * Creates the group on first use and appends an empty row; the returned size is the new row's
	 * number, so a third addRow("A") returns 3.
	 */
	public int addRow(String name) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			return reportErr(-1);
		}

		List list;

		if (rowMap.containsKey(name)) {
			list = (List) rowMap.get(name);
		} else {
			list = new Vector();
			rowMap.put(name, list);
		}

		list.add(new HashMap());

		return list.size();
	}

	/**
	 * Returns the number of rows dropped, or 0 when the group does not exist.
	 */
	public int removeRows(String name) {
		resetErrCode();
		if (name == null || name.length() == 0) {
			return reportErr(-1);
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.remove(name);
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns 1 on success, and later rows shift down, so after removing row 2 the former row 3
	 * becomes row 2.
	 */
	public int removeRow(String name, int row) {
		resetErrCode();
		if (name == null || name.length() == 0) {
			return reportErr(-1);
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			if (list.size() >= row) {
				list.remove(row - 1);
				return 1;
			} else {
				return reportErr(-4);
			}
		} else {
			return reportErr(-5);
		}
	}

	public int removeInputRows(String name) {
		return removeRows(INPUT_NAME_PRE + name);
	}

	public int removeInputRow(String name, int row) {
		return removeRow(INPUT_NAME_PRE + name, row);
	}

	public int getRowCount(String name) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			return reportErr(-1);
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);
			return list.size();
		} else {
			return 0;
		}
	}

	public int getInputRowCount(String name) {
		return getRowCount(INPUT_NAME_PRE + name);
	}

	/**
	 * Returns the row number on success or a negative code; a null value is refused with -3 and
	 * not stored, so -6 on read means the item was never set.
	 */
	public int setItemValue(String name, int row, String item, Object value) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			return reportErr(-1);
		}

		if (item == null || item.length() == 0) {
			return reportErr(-2);
		}

		if (value == null) {
			return reportErr(-3);
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			if (list.size() < row) {
				return reportErr(-4);
			}

			Map map = (Map) list.get(row - 1);

			map.put(item, value);

			return row;
		} else {
			return reportErr(-5);
		}
	}

	/**
	 * Primitives are stored as their String.valueOf text, for example 2.5 as "2.5", so
	 * getItemObject returns a String for them.
	 */
	public int setItemValue(String name, int row, String item, int value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, double value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, float value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, long value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, short value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, byte value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	public int setItemValue(String name, int row, String item, char value) {
		return setItemValue(name, row, item, String.valueOf(value));
	}

	/**
	 * Returns "" both on failure and for a stored empty value, so callers must check getErrCode to
	 * tell them apart.
	 */
	public String getItemValue(String name, int row, String item) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			reportErr(-1);
			return "";
		}

		if (item == null || item.length() == 0) {
			reportErr(-2);
			return "";
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			if (list.size() < row) {
				reportErr(-4);
				return "";
			}

			Map map = (Map) list.get(row - 1);

			Object obj = map.get(item);

			if (obj == null) {
				reportErr(-6);
				return "";
			}

			return obj.toString();
		} else {
			reportErr(-5);
			return "";
		}
	}

	/**
	 * Gives one entry per row; a row missing the item yields "" and sets -6, but the loop goes on,
	 * so the array always has the group's length.
	 */
	public String[] getItemValues(String name, String item) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			reportErr(-1);
			return new String[0];
		}

		if (item == null || item.length() == 0) {
			reportErr(-2);
			return new String[0];
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			int len = list.size();

			String[] res = new String[len];

			for (int i = 0; i < len; i++) {
				Map map = (Map) list.get(i);

				Object obj = map.get(item);

				if (obj == null) {
					reportErr(-6);
					res[i] = "";
				} else {
					res[i] = obj.toString();
				}
			}
			
			return res;
		} else {
			reportErr(-5);
			return new String[0];
		}

	}
	
	public Object getItemObject(String name, int row, String item) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			reportErr(-1);
			return null;
		}

		if (item == null || item.length() == 0) {
			reportErr(-2);
			return null;
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			if (list.size() < row) {
				reportErr(-4);
				return null;
			}

			Map map = (Map) list.get(row - 1);

			Object obj = map.get(item);

			if (obj == null) {
				reportErr(-6);
				return null;
			}

			return obj;
		} else {
			reportErr(-5);
			return null;
		}
	}

	/**
	 * Same walk as getItemValues but keeps the objects, with null for rows missing the item.
	 */
	public Object[] getItemObjects(String name, String item) {
		resetErrCode();

		if (name == null || name.length() == 0) {
			reportErr(-1);
			return new Object[0];
		}

		if (item == null || item.length() == 0) {
			reportErr(-2);
			return new Object[0];
		}

		if (rowMap.containsKey(name)) {
			List list = (List) rowMap.get(name);

			int len = list.size();

			Object[] res = new Object[len];

			for (int i = 0; i < len; i++) {
				Map map = (Map) list.get(i);

				Object obj = map.get(item);

				if (obj == null) {
					reportErr(-6);
					res[i] = null;
				} else {
					res[i] = obj;
				}
			}
			return res;
		} else {
			reportErr(-5);
			return new Object[0];
		}
	}

	/**
	 * Single-value input helpers always read row 1.
	 */
	public Object getInputObject(String inputName) {
		return getItemObject(INPUT_NAME_PRE + inputName, 1, INPUT_VALUE_ID);
	}

	public Object[] getInputObjects(String inputName) {
		return getItemObjects(INPUT_NAME_PRE + inputName, INPUT_VALUE_ID);
	}

	public String getInputValue(String inputName) {
		return getItemValue(INPUT_NAME_PRE + inputName, 1, INPUT_VALUE_ID);
	}
	
	public String[] getInputValues(String inputName) {
		return getItemValues(INPUT_NAME_PRE + inputName, INPUT_VALUE_ID);
	}

	public int addInputRow(String inputName) {
		return addRow(INPUT_NAME_PRE + inputName);
	}

	public int setInputValue(String inputName, int row, Object value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, int value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, double value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, float value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, short value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, byte value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, long value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	public int setInputValue(String inputName, int row, char value) {
		return setItemValue(INPUT_NAME_PRE + inputName, row, INPUT_VALUE_ID, value);
	}

	/**
	 * Each row prints as a "name:n" header, then one tab-indented item=value line; groups and
	 * items follow HashMap iteration order.
	 */
	public String toString() {
		StringWriter writer = new StringWriter();

		print(writer, "ReturnCode:");
		println(writer, returnCode == null ? "" : returnCode);

		print(writer, "ReturnInfo:");
		println(writer, returnInfo == null ? "" : returnInfo.toString());

		Iterator iterRow = rowMap.keySet().iterator();

		while (iterRow.hasNext()) {
			String row = (String) iterRow.next();
			List list = (List) rowMap.get(row);

			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				println(writer, new StringBuilder().append(row).append(":").append(i + 1).toString());

				Iterator iterItem = map.keySet().iterator();
				while (iterItem.hasNext()) {
					String item = (String) iterItem.next();
					String value = map.get(item).toString();

					println(writer, new StringBuilder().append("\t").append(item).append("=").append(value).toString());
				}
			}
		}

		return writer.toString();
	}

	/**
	 * Output is wrapped in parentheses, for example ({"A":[{"x":"1"}]}) with line breaks between
	 * parts. Every value is written as a quoted string after HTMLEncoder.transform, while group
	 * and item names are written as they are.
	 */
	public String toJSONString() {
		Transformer transformer = new HTMLEncoder();

		StringWriter writer = new StringWriter();

		println(writer, "({");

		Iterator iterRow = rowMap.keySet().iterator();

		while (iterRow.hasNext()) {
			String row = (String) iterRow.next();
			List list = (List) rowMap.get(row);

			println(writer, new StringBuilder().append("\"").append(row).append("\":[").toString());

			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);

				// Puts a comma between row objects but not before the first one.
				if (i > 0)
					println(writer, ",");

				println(writer, "	{");

				Iterator iterItem = map.keySet().iterator();
				while (iterItem.hasNext()) {
					String item = (String) iterItem.next();
					String value = map.get(item).toString();

					print(writer, new StringBuilder().append("	\"").append(item).append("\":\"").append(
							transformer.transform(value)).append("\"").toString());

					// Puts a comma after each item except the last of its row.
					if (iterItem.hasNext())
						println(writer, ",");
				}
				println(writer, "");
				print(writer, "	}");
			}

			println(writer, "");
			print(writer, "]");

			// Puts a comma after each group except the last one.
			if (iterRow.hasNext()) {
				println(writer, ",");
			}
		}

		println(writer, "");
		println(writer, "})");

		return writer.toString();
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Object getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(Object returnInfo) {
		this.returnInfo = returnInfo;
	}

	/**
	 * Stores and returns the code so callers can write return reportErr(-n) in one step.
	 */
	protected int reportErr(int errCode) {
		this.errCode = errCode;
		return this.errCode;
	}

	protected void resetErrCode() {
		this.errCode = 0;
	}

	/**
	 * Platform line separator, used by println after each line.
	 */
	private static final String lineSeperator = System.getProperty("line.separator");

	/**
	 * Write errors are dropped so the render methods need no throws clause.
	 */
	private void println(Writer writer, String s) {
		try {
			writer.write(s);
			writer.write(lineSeperator);
		} catch (IOException e) {
		}
	}

	private void print(Writer writer, String s) {
		try {
			writer.write(s);
		} catch (IOException e) {
		}
	}

	/**
	 * Prints all system properties to standard error.
	 */
	public static void main(String[] args) {
		System.getProperties().list(System.err);
	}
}
