package com.renrotro.printphone.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class Util {
    /**
     * The longest name, in characters, that toAreaCode passes on to the scale.
     */
    private static final int MAX_AREA_CODE_WORDS = 36;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Half-width to full-width: the space becomes U+3000 and the printable ASCII characters
     * 33 to 126 move to U+FF01 to U+FF5E. Everything else is kept.
     */
    public static String dbc2sbcCase(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] >= 33 && c[i] <= 126) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * GB2312 area-position code of each character, four digits per character (two for the area,
     * two for the position), e.g. "啊" gives "1601". The text should be full-width (see
     * dbc2sbcCase), since only double-byte GB2312 characters have a code.
     */
    public static String toAreaCode(String text) throws UnsupportedEncodingException, ToomuchWordException {
        if (text.length() > MAX_AREA_CODE_WORDS) {
            throw new ToomuchWordException(text.length() + " characters, at most " + MAX_AREA_CODE_WORDS);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            byte[] bytes = ch.getBytes("GB2312");
            if (bytes.length != 2) {
                throw new UnsupportedEncodingException("no GB2312 code for " + ch);
            }
            int area = (bytes[0] & 0xff) - 0xA0;
            int position = (bytes[1] & 0xff) - 0xA0;
            sb.append(String.format("%02d%02d", area, position));
        }
        return sb.toString();
    }

    public static class ToomuchWordException extends Exception {
        public ToomuchWordException(String message) {
            super(message);
        }
    }
}
