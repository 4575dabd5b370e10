/*
 * Enumerates three input feed modes (real-time, playback and series) with the fixed integer codes
 * 0, 1 and 2, which getValue exposes and getByValue maps back.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.IValuedEnum;

@HtmlDocumented(modelInterfaceName = "InputFeedType")
public enum IPCInputFeedType implements IValuedEnum {
    // подача в реальном времени
    REALTIME(0),
    // подача в режиме воспроизведения
    PLAYBACK(1),
    // подача в последовательном режиме
    SERIES(2),
    ;

    private int value;

    private IPCInputFeedType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Reverse of getValue: any code outside 0..2, such as 3 or -1, yields null rather than an
     * exception, so callers must check for null.
     */
    public static IPCInputFeedType getByValue(int val) {
        switch(val) {
        case 0:
            return REALTIME;
        case 1:
            return PLAYBACK;
        case 2:
            return SERIES;
        default:
            return null;
        }
    }
}
