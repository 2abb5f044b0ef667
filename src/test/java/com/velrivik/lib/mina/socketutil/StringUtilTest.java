/*
 * Checks the helpers that read a packet head: text taken from a byte range, a two-byte length read
 * high byte first, and hex output in upper case.
 */
package com.velrivik.lib.mina.socketutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void packetHeadIsReadHighByteFirst() {
        byte[] head = {'x', 'h', 'd', 0x01, (byte) 0xF4};
        // (len, offset): two characters starting at 1.
        assertEquals("hd", StringUtil.bytesToString(head, 2, 1));
        // 0x01 and 0xF4 give 1*256+244 = 500.
        assertEquals(500, StringUtil.byte2Int(head, 3));
        assertEquals("01F4", StringUtil.bytesToHexString(new byte[]{0x01, (byte) 0xF4}));
    }
}
