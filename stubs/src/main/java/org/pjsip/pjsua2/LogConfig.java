/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class LogConfig {
    private long level = 5;
    private long consoleLevel = 4;
    private LogWriter writer;
    private String filename = "";

    public long getLevel() {
        return level;
    }

    public void setLevel(long value) {
        this.level = value;
    }

    public long getConsoleLevel() {
        return consoleLevel;
    }

    public void setConsoleLevel(long value) {
        this.consoleLevel = value;
    }

    public LogWriter getWriter() {
        return writer;
    }

    public void setWriter(LogWriter value) {
        this.writer = value;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String value) {
        this.filename = value;
    }
}
