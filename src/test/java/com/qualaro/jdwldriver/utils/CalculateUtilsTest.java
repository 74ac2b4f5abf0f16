/*
 * Pins two number parsers. strIsPositiveFloat accepts digits with a decimal point and nothing
 * else. getCustomInteger returns a whole number, or 0 for empty, null, decimal or mixed text.
 */
package com.qualaro.jdwldriver.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The number rules that the weigh-ticket reading and the template version check rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalculateUtilsTest {

    @Test
    public void positiveFloatNeedsADecimalPoint() {
        assertTrue(CalculateUtils.strIsPositiveFloat("12.5"));
        assertTrue(CalculateUtils.strIsPositiveFloat("0.75"));
        assertFalse(CalculateUtils.strIsPositiveFloat("12:30"));
        assertFalse(CalculateUtils.strIsPositiveFloat("1a5"));
        // Refused because it has no decimal point, even though it is positive.
        assertFalse(CalculateUtils.strIsPositiveFloat("18400"));
        assertFalse(CalculateUtils.strIsPositiveFloat(""));
    }

    @Test
    public void customIntegerIsZeroForAnythingButAWholeNumber() {
        assertEquals(7, CalculateUtils.getCustomInteger("7"));
        assertEquals(0, CalculateUtils.getCustomInteger(""));
        // null gives 0 instead of throwing.
        assertEquals(0, CalculateUtils.getCustomInteger(null));
        // Neither the decimal nor the letter-prefixed text yields a partial value; both give 0.
        assertEquals(0, CalculateUtils.getCustomInteger("3.5"));
        assertEquals(0, CalculateUtils.getCustomInteger("v2"));
    }
}
