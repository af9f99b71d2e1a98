/*
 * Checks Utility's static e-mail check and its date formatting and parsing, and the month range
 * built by its singleton. Dates are built with GregorianCalendar at local midnight, so a parsed
 * string compares equal to them. A null date, a null string, or a string that does not fit the
 * pattern must give null.
 */
package com.ellalor.marketingmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellalor.marketingmanager.beans.SelectedDateRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void isValidEmailAcceptsAddressesAndRejectsTheRest() {
        assertTrue(Utility.isValidEmail("sa@vendor.example"));
        assertTrue(Utility.isValidEmail("first.last+tag@mail.example.com"));

        // The rejected cases cover a domain without a dot, a missing at sign, an inner space, an
        // empty local part and an empty string.
        assertFalse(Utility.isValidEmail("sa@vendor"));
        assertFalse(Utility.isValidEmail("sa.vendor.example"));
        assertFalse(Utility.isValidEmail("sa @vendor.example"));
        assertFalse(Utility.isValidEmail("@vendor.example"));
        assertFalse(Utility.isValidEmail(""));
    }

    @Test
    public void datesFormatAndParseInTheAppsPatterns() {
        // Calendar months are zero-based, so Calendar.MARCH is 2. The time of day is midnight in
        // the default zone.
        java.util.Date date = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
        assertEquals("Mar 05, 2024", Utility.formatDate(date, "MMM dd, y"));
        assertEquals("03/05/2024", Utility.formatDate(date, "MM/dd/y"));
        assertEquals("2024-03-05", Utility.formatDate(date, "y-MM-dd"));
        assertEquals("Mar 05", Utility.formatDate(date, "MMM dd"));

        // The filter screens turn one form into another through a Date.
        assertEquals("Mar 05, 2024", Utility.formatDate(Utility.convertStringToDate("2024-03-05", "y-MM-dd"), "MMM dd, y"));
        assertEquals(date, Utility.convertStringToDate("03/05/2024", "MM/dd/y"));

        // A missing or unreadable date passes through as null.
        assertNull(Utility.formatDate(null, "MMM dd, y"));
        // "2024-03-05" does not fit MM/dd/y, so it must give null rather than a wrong date.
        assertNull(Utility.convertStringToDate("2024-03-05", "MM/dd/y"));
        assertNull(Utility.convertStringToDate(null, "MM/dd/y"));
    }

    @Test
    public void dateRangeForSelectedMonthCoversTheWholeMonth() {
        Utility utility = Utility.getInstance();

        // The month argument is zero-based: 0 is January and 11 is December. The index 6 is only
        // asserted for January.
        SelectedDateRange january = utility.getDateRangeForSelectedMonth(2024, 0);
        assertEquals(6, january.selectedDateIndex);
        assertEquals("Jan 01, 2024", january.startingDate);
        assertEquals("Jan 31, 2024", january.endingDate);

        // 2024 is a leap year, so February must end on the 29th.
        SelectedDateRange leapFebruary = utility.getDateRangeForSelectedMonth(2024, 1);
        assertEquals("Feb 01, 2024", leapFebruary.startingDate);
        assertEquals("Feb 29, 2024", leapFebruary.endingDate);

        // December checks that the end of the range stays in the same year and does not roll into
        // January.
        SelectedDateRange december = utility.getDateRangeForSelectedMonth(2023, 11);
        assertEquals("Dec 01, 2023", december.startingDate);
        assertEquals("Dec 31, 2023", december.endingDate);
    }
}
