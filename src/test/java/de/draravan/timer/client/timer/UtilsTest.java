/*
 * Checks Utils' time formats, the HH:MM:SS pattern and biome names on fixed inputs, including a
 * round trip through the HH:MM:SS form.
 */
package de.draravan.timer.client.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void shortFormDropsEmptyLeadingUnits() {
        assertEquals("0s", Utils.formatTime(0));
        assertEquals("1m 5s", Utils.formatTime(65));
        assertEquals("1h 0m 5s", Utils.formatTime(3605));
    }

    @Test
    void classicFormReadsBack() {
        // 360123 s is 100 h, 2 min and 3 s. The hour part grows to three digits, and the pattern
        // still accepts it.
        assertEquals("100:02:03", Utils.formatTimeClassic(360123));
        assertTrue(Utils.isValidTimeFormat("100:02:03"));
        assertEquals(360123, Utils.parseTimeString("100:02:03"));
    }

    @Test
    void timeFormatWantsTwoDigitPartsUnderSixty() {
        // Each of these fails the regex: a one-digit hour, 60 minutes, 60 seconds, two parts,
        // letters, a trailing space and an empty string.
        for (String wrong : new String[] {"1:30:00", "01:60:00", "01:00:60", "01:30", "aa:bb:cc", "01:30:00 ", ""}) {
            assertFalse(Utils.isValidTimeFormat(wrong), wrong);
        }
        assertFalse(Utils.isValidTimeFormat(null));
    }

    @Test
    void biomeIdsBecomeTitleCaseNames() {
        assertEquals("Dark Forest", Utils.formatBiomeName("minecraft:dark_forest"));
        // With no colon, indexOf gives -1, so substring(0) keeps the whole id.
        assertEquals("Plains", Utils.formatBiomeName("plains"));
    }
}
