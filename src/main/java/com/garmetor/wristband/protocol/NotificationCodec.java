/*
 * Turns a notification's content into the length-prefixed bytes sent to the wristband, cutting
 * long text to fit.
 */
package com.garmetor.wristband.protocol;

import com.garmetor.wristband.bean.WristbandNotification;

import java.nio.charset.StandardCharsets;

/**
 * A notification's text as its UTF-8 length (1 byte, at most 64) followed by the bytes.
 */
public class NotificationCodec {

    private static final int MAX_LENGTH = 64;

    public static byte[] encode(WristbandNotification notification) {
        String content = notification.getContent();
        byte[] text = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(text.length, MAX_LENGTH);
        // Steps back over UTF-8 continuation bytes (10xxxxxx) so the cut never splits a character;
        // a 3-byte character at bytes 63 to 65 makes length 63. Null content encodes as the single
        // byte 0.
        while (length < text.length && (text[length] & 0xC0) == 0x80) {
            length--;
        }
        byte[] bytes = new byte[1 + length];
        bytes[0] = (byte) length;
        System.arraycopy(text, 0, bytes, 1, length);
        return bytes;
    }
}
