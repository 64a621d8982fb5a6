/*
 * Checks FormetFileSize's unit choice and rounding: bytes stay whole, larger units show two
 * decimals, so 1536 bytes gives "1.50KB".
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;

import cc.gallera.gallera.Utils.UtilsTools;

import org.junit.Test;

public class UtilsToolsTest {

    @Test
    public void fileSizesTakeTheLargestUnitUnderWhichTheyFit() {
        assertEquals("1023B", UtilsTools.FormetFileSize(1023));
        assertEquals("1.50KB", UtilsTools.FormetFileSize(1536));
        assertEquals("2.00MB", UtilsTools.FormetFileSize(2L * 1024 * 1024));
        assertEquals("3.25GB", UtilsTools.FormetFileSize(3L * 1024 * 1024 * 1024 + 256L * 1024 * 1024));
    }
}
