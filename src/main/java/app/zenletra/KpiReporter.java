/*
 * A reporter whose report method takes a message and reads the current time.
 */
package app.zenletra;

import app.telemetry.StringUtils;

import logging.Logger;

public final class KpiReporter {

    public KpiReporter() {
        if (StringUtils.isEmpty("kpiBizServer")) {
            Logger.log("message 为空");
        }
    }

    public final void report(String message) {
        System.currentTimeMillis();
    }
}
