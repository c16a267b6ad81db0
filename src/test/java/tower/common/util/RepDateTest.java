/*
 * Tests RepDate on yyyyMMdd strings. genTerm finds the start and end of the term of a given
 * frequency that lies diff terms away from a base date, and the addDateBy helpers shift a date by
 * whole calendar units.
 */
package tower.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class RepDateTest {
    private static String term(String freq, int diff) {
        RepDate rd = new RepDate().genTerm("20080422", freq, diff);
        return rd.getBgnDate() + "-" + rd.getEndDate();
    }

    @Test
    public void genTermForEachFrequency() {
        // The default locale is pinned so the WEEK result cannot change with the machine, and it
        // is restored in finally for later tests.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("20080101-20081231", term(RepDate.YEAR, 0));
            assertEquals("20070101-20071231", term(RepDate.YEAR, -1));
            assertEquals("20080101-20080630", term(RepDate.BANNIAN, 0));
            assertEquals("20080701-20081231", term(RepDate.BANNIAN, 1));
            assertEquals("20080401-20080630", term(RepDate.SEASON, 0));
            assertEquals("20080101-20080331", term(RepDate.SEASON, -1));
            assertEquals("20080401-20080430", term(RepDate.MONTH, 0));
            assertEquals("20080201-20080229", term(RepDate.SEASON_1, -2));
            // In these cases the XUN terms run from day 1 to 10, 11 to 20, and 21 to the month's
            // end.
            assertEquals("20080421-20080430", term(RepDate.XUN, 0));
            assertEquals("20080501-20080510", term(RepDate.XUN, 1));
            assertEquals("20080201", new RepDate().genTerm("20080121", RepDate.XUN, 1).getBgnDate());
            assertEquals("20080111", new RepDate().genTerm("20080131", RepDate.XUN, -1).getBgnDate());
            // 22 April 2008 is a Tuesday, and its week runs from Monday 21 to Sunday 27.
            assertEquals("20080421-20080427", term(RepDate.WEEK, 0));
            assertEquals("20080423-20080423", term(RepDate.DAY, 1));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void addDateByYearMonthWeekAndDay() {
        // Moving 29 February into a year without one lands on the 28th; likewise, 31 January plus
        // a month ends on 29 February 2008.
        assertEquals("20030228", RepDate.addDateByYear("19960229", 7));
        assertEquals("20080229", RepDate.addDateByMonth("20080131", 1));
        assertEquals("20090105", RepDate.addDateByWeek("20081229", 1));
        assertEquals("20090101", RepDate.addDateByDay("20081231", 1));
    }
}
