/*
 * Checks the conversion between attribute points and their hex form. parseHex encodes a list of
 * points as a hex string, and getPoints decodes the bytes back into points. A trailing point whose
 * value is cut short is dropped, a two-byte value is read as signed, and hexStringToBytes returns
 * null for a string that is not hex.
 */
package com.velrivik.lib.itv;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITVToolsTest {

    /**
     * Builds a point from its i, v and t values.
     */
    private static TBAttribute point(int i, int v, int t) {
        TBAttribute a = TBAttribute.newTBAttribute();
        a.setI(i);
        a.setV(v);
        a.setT(t);
        return a;
    }

    @Test
    public void rentPointsCodeAndParseBack() {
        // The second point carries a value that needs four bytes, so the round trip also checks
        // that a large value comes back intact.
        String hex = ITVTools.parseHex(Arrays.asList(point(24, 1, 1), point(25, 1735689600, 5)));
        assertEquals("180101190567748580", hex);
        List<TBAttribute> points = ITVTools.getPoints(Tools.hexStringToBytes(hex));
        assertEquals(2, points.size());
        assertEquals(24, points.get(0).getI());
        assertEquals(1, points.get(0).getV());
        assertEquals(1735689600, points.get(1).getV());
    }

    @Test
    public void signedShortAndCutPoint() {
        // index 4, int16 -5; then index 7 whose 4-byte value is cut short.
        List<TBAttribute> points = ITVTools.getPoints(Tools.hexStringToBytes("0402FFFB07030001"));
        // Only the complete first point comes back; the second point lacks the bytes its value
        // needs and is not returned.
        assertEquals(1, points.size());
        assertEquals(-5, points.get(0).getV());
        assertEquals(null, Tools.hexStringToBytes("0G"));
    }
}
