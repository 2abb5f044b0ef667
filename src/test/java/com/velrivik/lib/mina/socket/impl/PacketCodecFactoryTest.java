/*
 * Feeds the codec's decoder a 343-byte stream in three reads of 111, 189 and 43 bytes and records
 * the length of each byte array it writes out. The first packet declares 300 bytes, so it is
 * complete only at the end of the second read, which ends exactly on its last byte. The second
 * packet is the final 43 bytes. The expected list has each length once, so a packet that completes
 * on a read boundary must be emitted exactly once.
 */
package com.velrivik.lib.mina.socket.impl;

import static org.junit.Assert.assertEquals;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.AbstractProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolDecoder;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecFactoryTest {

    @Test
    public void packetEndingAReadIsHandedOutOnce() throws Exception {
        // DummySession needs transport metadata; this one describes a connection-oriented
        // transport that may fragment data, as a socket does.
        DummySession session = new DummySession();
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
        ProtocolDecoder decoder = new PacketCodecFactory().getDecoder(session);
        final List<Integer> lengths = new ArrayList<>();
        AbstractProtocolDecoderOutput out = new AbstractProtocolDecoderOutput() {
            @Override
            public void write(Object message) {
                lengths.add(((byte[]) message).length);
            }

            @Override
            public void flush(IoFilter.NextFilter nextFilter, IoSession s) {
            }
        };
        byte[] stream = new byte[343];
        stream[0] = 'h';
        stream[1] = 'd';
        // Length bytes 1 and 44 give 1*256+44 = 300 for the first packet.
        stream[2] = 1;
        stream[3] = 44;
        stream[300] = 'h';
        stream[301] = 'd';
        // Byte 302 stays 0 and byte 303 is 43, so the second packet declares 43 bytes and ends
        // exactly at byte 343, the end of the stream.
        stream[303] = 43;
        // The first packet comes in two reads, the second read ending exactly with it.
        int[] reads = {111, 189, 43};
        int pos = 0;
        for (int n : reads) {
            // Each call sees only the bytes of its read, and pos moves on by the same amount.
            decoder.decode(session, IoBuffer.wrap(stream, pos, n), out);
            pos += n;
        }
        assertEquals("[300, 43]", lengths.toString());
    }
}
