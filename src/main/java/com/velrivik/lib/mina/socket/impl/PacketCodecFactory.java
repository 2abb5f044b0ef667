package com.velrivik.lib.mina.socket.impl;

import com.velrivik.lib.mina.socketutil.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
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

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            out.write(IoBuffer.wrap((byte[]) message));
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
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
