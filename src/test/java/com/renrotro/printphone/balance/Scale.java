package com.renrotro.printphone.balance;

import java.io.IOException;
import java.net.BindException;

import scale.LabelScale;

/** The network label scale on this machine, at the port the app dials (4001): started once per run, wiped per use. */
final class Scale {
    /** Where it listens: 127.0.0.1, or another loopback address while a parallel run holds 127.0.0.1:4001. */
    static String ip;
    /** A loopback address where no scale listens. */
    static final String NONE = "127.0.0.2";
    private static LabelScale scale;

    private Scale() {
    }

    static synchronized LabelScale device() throws IOException {
        for (int host = 1; scale == null; host = host == 1 ? 3 : host + 1) {
            try {
                LabelScale s = new LabelScale();
                s.start("127.0.0." + host, 4001);
                ip = "127.0.0." + host;
                scale = s;
            } catch (BindException e) {
                if (host == 20) throw e;
            }
        }
        scale.reset();
        return scale;
    }
}
