/*
 * Unit tests for XMLWrap. One test writes a wrap with a return code, return info, two rows and a
 * byte array to XML text through XMLWrapOutputter, reads it back through XMLWrapFactory and checks
 * each value. The other checks that toJSONString escapes HTML characters in item values.
 */
package tower.tmvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class XMLWrapTest {
    @Test
    public void outputThenFactoryGivesTheSameXmlWrap() throws Exception {
        XMLWrap xml = new XMLWrap();
        xml.setReturnCode("0");
        xml.setReturnInfo("成功");
        // addRow returns the new row's number; the reads below use rows 1 and 2, so numbering
        // starts at 1.
        int row = xml.addRow("USER");
        xml.setItemValue("USER", row, "NAME", "张三");
        // The bytes include 0 and values above 0x7F, which checks that binary data survives the
        // text form unchanged.
        xml.setItemValue("USER", row, "PHOTO", new byte[] { 0, 1, (byte) 0xAB, (byte) 0xFF });
        row = xml.addRow("USER");
        xml.setItemValue("USER", row, "NAME", "李四");

        StringWriter writer = new StringWriter();
        XMLWrapOutputter.output(xml, writer);
        XMLWrap back = XMLWrapFactory.createXmlWrap(new StringReader(writer.toString()));

        assertEquals("0", back.getReturnCode());
        assertEquals("成功", back.getReturnInfo());
        assertEquals(2, back.getRowCount("USER"));
        assertEquals("张三", back.getItemValue("USER", 1, "NAME"));
        assertEquals("李四", back.getItemValue("USER", 2, "NAME"));
        assertArrayEquals(new byte[] { 0, 1, (byte) 0xAB, (byte) 0xFF }, (byte[]) back.getItemObject("USER", 1, "PHOTO"));
    }

    @Test
    public void toJsonStringEncodesHtmlCharacters() {
        XMLWrap xml = new XMLWrap();
        int row = xml.addRow("R");
        xml.setItemValue("R", row, "V", "<a href=\"x\">'&'</a>");
        // Each HTML character becomes an entity: < to &lt;, > to &gt;, " to &quot;, ' to &#39; and
        // & to &amp;, with no double escaping.
        assertTrue(xml.toJSONString().contains("\"V\":\"&lt;a href=&quot;x&quot;&gt;&#39;&amp;&#39;&lt;/a&gt;\""));
    }
}
