/*
 * Parses a message reference such as [request].message.3.errMsg into a scope code, an array name,
 * an index and a property name. createSwitchOn is the only way to get an instance. It returns null
 * for any malformed text, and the getters then return the parsed parts.
 */
package tower.tmvc.config;

/**
 * 用于解析当switchon编写时消息字符串，形式为[request].message.3.errMsg
 */
public class SwitchOn {
	/**
	 * Scope codes returned by getScope. Text without a bracket prefix gets REQUEST_SCOPE.
	 */
	public final static int REQUEST_SCOPE = 0;
	public final static int SESSION_SCOPE = 1;
	public final static int APPLICATION_SCOPE = 2;
	/**
	 * 创建一个switchon对象，当表达式错误时返回null
	 * @param switchOn 表达式，用于描述switchon，基本形式为[request].message.3.errMsg，
	 * [request]是作用域{request|session|application}，".3.errMsg"是消息项（在Action中的信息项）：
	 * message是数组名；".3"是下标；".errMsg"是属性；
	 * @return SwitchOn对象，或者null
	 */
	public static SwitchOn createSwitchOn(String switchOn) {
		SwitchOn res = new SwitchOn();
		// Any runtime exception during parsing ends in the catch and yields null. This covers a
		// null argument, an empty string (charAt(0) fails) and a non-numeric index rejected by
		// Integer.parseInt.
		try {
			String t = new String(switchOn);
			// analyze scope
			int scope;  // 作用域
			if (t.charAt(0) == '[') {
				int pos = t.indexOf(']');
				if (pos < 0) {
					return null;
				}
				// tmp keeps the brackets. So '[S]' or '[session]', in any letter case, selects
				// session scope.
				String tmp = t.substring(0, pos + 1);
				if ("[request]".equalsIgnoreCase(tmp) || "[R]".equalsIgnoreCase(tmp)) {
					scope = REQUEST_SCOPE;
				} else if ("[session]".equalsIgnoreCase(tmp) || "[S]".equalsIgnoreCase(tmp)) {
					scope = SESSION_SCOPE;
				} else if ("[application]".equalsIgnoreCase(tmp) || "[A]".equalsIgnoreCase(tmp)) {
					scope = APPLICATION_SCOPE;
				} else {
					return null;
				}
				res.scope = scope;
				t = t.substring(pos + 1);
				// The dot after the closing bracket is optional, so '[A]msg.0.x' and '[A].msg.0.x'
				// parse the same way.
				if (t.startsWith(".")) {
					t = t.substring(1);
				}
			} else {
				scope = REQUEST_SCOPE;
				// 默认缺省
				res.scope = scope;
			}
			// analyze row name
			String item;
			int pos = t.indexOf(".");
			// pos <= 0 rejects both a missing dot and an empty array name such as '.3.errMsg'.
			if (pos <= 0) {
				return null;
			}
			String tmp = t.substring(0, pos);
			if (tmp == null || tmp.trim().length() == 0) {
				return null;
			}
			item = tmp;
			res.row = item;
			t = t.substring(pos + 1);
			// analyze row no
			String n;
			int rowNo;
			pos = t.indexOf(".");
			// An empty index such as 'msg..x' or a missing second dot returns null here, before
			// parsing the number.
			if (pos <= 0) {
				return null;
			}
			tmp = t.substring(0, pos);
			if (tmp == null || tmp.trim().length() == 0) {
				return null;
			}
			n = tmp;
			rowNo = Integer.parseInt(n);
			res.rowNo = rowNo;
			t = t.substring(pos + 1);
			// analyze item property
			tmp = t;
			if (tmp == null || tmp.trim().length() == 0) {
				return null;
			}
			// The property is all of the remaining text, so 'msg.2.a.b' gives item 'a.b'. Example:
			// '[S].message.3.errMsg' gives scope 1, row 'message', rowNo 3 and item 'errMsg'.
			res.item = t;
		} catch (Exception e) {
			res = null;
		}
		return res;
	}
	private int scope;
	private String row;
	private int rowNo;
	private String item;
	// 禁止外部构造
	private SwitchOn() {}
	public String getItem() { return item; }
	public String getRow() { return row; }
	public int getRowNo() { return rowNo; }
	public int getScope() { return scope; }
}
