/*
 * Checks that a command reply object reports the length of its raw message and reads cmd, serial
 * and uid from the JSON attached to it, while a result set earlier survives a JSON that has no
 * result of its own.
 */
package com.velrivik.lib.cloud.command.receive.impl;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandReceiveTest {

    @Test
    public void lengthAndFieldsOfAReply() throws Exception {
        CommandReceive receive = new CommandReceive();
        // A new object reports length 0 before any message is set, and 43 after a 43-byte array is
        // given.
        assertEquals(0, receive.getMessageLength());
        receive.setMessage(new byte[43]);
        assertEquals(43, receive.getMessageLength());

        receive.setResult(5);
        receive.setJsonObject(new JSONObject("{\"cmd\":52,\"serial\":\"77\",\"uid\":\"U1\"}"));
        assertEquals(52, receive.getCmd());
        assertEquals("77", receive.getSerial());
        assertEquals("U1", receive.getUid());
        // A reply without "result" keeps the one set before.
        assertEquals(5, receive.getResult());
    }
}
