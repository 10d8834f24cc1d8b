/*
 * Checks that FrameEncoder and FrameDecoder agree. A wrapped 32-byte record is found inside a
 * larger block with noise around it, while frames of another payload length or with a changed last
 * byte yield null.
 */
package com.selmera.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FrameCodecTest {

    private static byte[] record() {
        byte[] record = new byte[32];
        for (int i = 0; i < record.length; i++) {
            record[i] = (byte) (i * 7 + 0x55);
        }
        return record;
    }

    @Test
    public void aWrappedRecordIsFoundAfterNoiseAndBeforeStaleBytes() {
        byte[] frame = FrameEncoder.wrapPayload(record());
        // 32 payload bytes plus 5 bytes of framing.
        assertEquals(37, frame.length);
        byte[] block = new byte[64];
        block[0] = (byte) 0xAA;
        block[1] = 0x12;
        System.arraycopy(frame, 0, block, 5, frame.length);
        // Offset 42 is 5 + 37, the first byte after the frame.
        block[42] = (byte) 0xAA;
        assertArrayEquals(record(), FrameDecoder.extractPayload(block));
    }

    @Test
    public void framesOfAnotherLengthOrWithoutTheTrailerAreRefused() {
        assertNull(FrameDecoder.extractPayload(FrameEncoder.wrapPayload(new byte[33])));
        byte[] frame = FrameEncoder.wrapPayload(record());
        // Index 36 is the frame's last byte.
        frame[36] = 0;
        assertNull(FrameDecoder.extractPayload(frame));
        assertNull(FrameDecoder.extractPayload(new byte[36]));
        assertNull(FrameDecoder.extractPayload(FrameEncoder.wrapPayload(new byte[0x90])));
    }
}
