/*
 * Stand-in for pjsua2 (the PJSIP SIP stack's Java binding, native, not served by Maven): plain Java
 * state with the members the app calls. Registration and call states follow the app's own calls
 * (setRegistration, answer, hangup); no SIP traffic is sent.
 */
package org.pjsip.pjsua2;

public class LogEntry {
    private int level;
    private String msg = "";
    private long threadId;
    private String threadName = "";

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long value) {
        this.threadId = value;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String value) {
        this.threadName = value;
    }
}
