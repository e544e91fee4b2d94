/*
 * Immutable pair of an int event code and a payload. The payload is an Object, so a receiver must
 * check its type before using it.
 */
package com.selravo.wjz.other;

/**
 * An event posted on EventBus: a code and its payload.
 */
public class EventCenter {
    private final int eventCode;
    private final Object data;

    public EventCenter(int eventCode, Object data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getData() {
        return data;
    }
}
