/*
 * Checks IDUtils.isID against 18-character numbers, whose last character may be a lowercase x, and
 * 15-digit numbers, refusing a wrong check character, an impossible or future birth date, a wrong
 * length, a leading 0 and null.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDUtilsTest {

    @Test
    public void anIdNumberNeedsARealPastBirthDateAndItsCheckCharacter() {
        assertTrue(IDUtils.isID("340702199001011239"));
        assertTrue(IDUtils.isID("34070220000229001x"));
        assertTrue(IDUtils.isID("340702900101123"));
        assertFalse(IDUtils.isID("340702199001011238"));
        assertFalse(IDUtils.isID("340702199002301238"));
        assertFalse(IDUtils.isID("340702990229123"));
        assertFalse(IDUtils.isID("340702299001011237"));
        assertFalse(IDUtils.isID("34070219900101123"));
        assertFalse(IDUtils.isID("040702199001011239"));
        assertFalse(IDUtils.isID(null));
    }
}
