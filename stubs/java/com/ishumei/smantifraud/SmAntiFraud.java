// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud): the device id is
// made once per process.
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
