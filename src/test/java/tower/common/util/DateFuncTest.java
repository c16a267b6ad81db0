/*
 * Tests date helpers on eight-digit yyyyMMdd strings: RepDate day lists, and the forms
 * ParseDateTime accepts or rejects.
 */
package tower.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * DateFunc 按 RepDate 和 BoUserSubmit 的用法
 */
public class DateFuncTest {
    @Test
    public void repDateListsEveryDayOfATerm() {
        String[] days = new RepDate().genTermDayList("20080422", RepDate.YEAR, 0);
        // 2008 is a leap year, so its year term holds 366 days, indexes 0 to 365.
        assertEquals(366, days.length);
        assertEquals("20080101", days[0]);
        assertEquals("20081231", days[365]);

        // 跨夏令时切换的日期也按日历日计算
        days = new RepDate().genTermDayList("20240308", "20240402");
        // 24 days from 8 to 31 March plus 1 and 2 April make 26, with both ends included.
        assertEquals(26, days.length);
        assertEquals("20240402", days[25]);
    }

    @Test
    public void parseDateTimeGivesTheStoredForm() {
        assertEquals("19900304", DateFunc.ParseDateTime("1990-03-04"));
        assertEquals("19900304", DateFunc.ParseDateTime("1990/3/4 08:30:00"));
        assertEquals("19900304", DateFunc.ParseDateTime("19900304"));
        assertNull(DateFunc.ParseDateTime(""));
        // An impossible date such as 30 February yields null, not a rolled-over day.
        assertNull(DateFunc.ParseDateTime("1990-02-30"));
    }
}
