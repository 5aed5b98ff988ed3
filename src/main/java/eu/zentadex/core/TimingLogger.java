/*
 * When enabled, prints a timestamped line with the milliseconds since the previous enabled log
 * call or since construction; a call 120 ms after construction prints "120 ms".
 */
package eu.zentadex.core;

import java.text.MessageFormat;
import java.util.Date;

public class TimingLogger {
    private long lastTime = System.currentTimeMillis();

    private boolean enabled;

    public TimingLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String description) {
        if (enabled) {
            long now = System.currentTimeMillis();
            System.out.println(MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss.SSS} - {1}: {2,number,#} ms", new Date(now), description, now - lastTime));
            lastTime = now;
        }
    }
}
