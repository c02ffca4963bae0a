/*
 * Logs one message with an empty prefix and only the location option on, and passes as long as
 * logDebug throws nothing.
 */
package com.galnorex.debug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void locationAloneWithoutAPrefixLogs() {
        Logger.setPrefix("");
        Logger.setLogThreadName(false);
        Logger.setLogMethodName(false);
        Logger.setLogLocation(true);
        try {
            Logger.logDebug("message");
        } finally {
            // Whatever happens above, the four static settings end as prefix ###, thread and
            // method names on and location off, so later tests start from those values.
            Logger.setPrefix("###");
            Logger.setLogThreadName(true);
            Logger.setLogMethodName(true);
            Logger.setLogLocation(false);
        }
    }
}
