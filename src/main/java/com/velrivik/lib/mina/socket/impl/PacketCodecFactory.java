package com.velrivik.lib.mina.socket.impl;

import com.velrivik.lib.mina.socketutil.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Cuts the TCP stream into packets: "hd", then the whole packet length in 2 bytes at offset 2.
 * A packet split over several reads is held back until it is complete. Bytes that do not start
 * a packet are passed on as they are, so the receiver can log and drop them.
 */
public class PacketCodecFactory implements ProtocolCodecFactory {
    public static final int HEAD_LENGTH = 43;
    private static final AttributeKey PENDING = new AttributeKey(PacketCodecFactory.class, "pending");

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            out.write(IoBuffer.wrap((byte[]) message));
        }
    };

    // The held-back bytes are kept here, not by MINA's CumulativeProtocolDecoder: in mina-core 2.1.10 it
    // keeps a used-up session buffer after a packet that ends a read and hands that packet out again.
    private final ProtocolDecoder decoder = new ProtocolDecoderAdapter() {
        @Override
        public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            IoBuffer buf = (IoBuffer) session.removeAttribute(PENDING);
            if (buf == null) {
                buf = IoBuffer.allocate(in.remaining()).setAutoExpand(true);
            }
            buf.put(in);
            buf.flip();
            while (buf.hasRemaining() && cut(buf, out)) {
            }
            if (buf.hasRemaining()) {
                buf.compact();
                session.setAttribute(PENDING, buf);
            }
        }

        private boolean cut(IoBuffer in, ProtocolDecoderOutput out) {
            if (in.remaining() < 4) {
                return false;
            }
            byte[] head = new byte[4];
            in.mark();
            in.get(head);
            in.reset();
            int length = StringUtil.byte2Int(head, 2);
            if (!"hd".equals(StringUtil.bytesToString(head, 2, 0)) || length < HEAD_LENGTH) {
                byte[] rest = new byte[in.remaining()];
                in.get(rest);
                out.write(rest);
                return false;
            }
            if (in.remaining() < length) {
                return false;
            }
            byte[] packet = new byte[length];
            in.get(packet);
            out.write(packet);
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
