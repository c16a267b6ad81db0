/*
 * Escapes &, <, >, double quote and single quote as HTML entities in the string form of any value;
 * null becomes an empty string, and every other character is copied unchanged.
 */
package tower.common.util;

/**
 * 把值中的HTML特殊字符编码为实体。
 */
public class HTMLEncoder implements Transformer {
  public String transform(Object incomeValue) {
    if (incomeValue == null) {
      return "";
    }
    String s = incomeValue.toString();
    // Sized to the input; each entity makes the output longer, and the buffer grows as needed.
    StringBuffer res = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&':
        res.append("&amp;");
        break;
      case '<':
        res.append("&lt;");
        break;
      case '>':
        res.append("&gt;");
        break;
      case '"':
        res.append("&quot;");
        break;
      case '\'':
        res.append("&#39;");
        break;
      default:
        res.append(c);
      }
    }
    return res.toString();
  }
}
