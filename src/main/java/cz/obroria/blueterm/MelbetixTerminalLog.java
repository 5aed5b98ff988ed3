/*
 * Holds one shared Logback logger named "terminalLog" and lets callers switch it between INFO and
 * OFF at runtime. It also cuts long strings into chunks of bounded length.
 */
package cz.obroria.blueterm;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import org.slf4j.LoggerFactory;

public class MelbetixTerminalLog {
    private static Logger logger = (Logger) LoggerFactory.getLogger("terminalLog");

    static public Logger get()
    {
        return logger;
    }

    static public void setLogging(boolean enabled)
    {
        // Disabling sets OFF, so this logger drops messages at every level, not just informational
        // ones.
        logger.setLevel(enabled ? Level.INFO : Level.OFF);
    }

    /**
     * Only the separator's length is used. It shrinks each chunk so that chunk length plus
     * separator length is at most 4000. With a one-character separator and a 9000-character
     * string, the chunks are 3999, 3999 and 1002 long.
     */
    static public String[] split(String orig, String separator) {
        final int sep_len = separator.length();
        final int max_length = 4000 - sep_len;
        final int length  = orig.length();

        if (length <= max_length) return new String[] {orig};

        final int pages = length / max_length;
        String[] output = new String[pages + 1];
        for (int index=0; index <= pages; index++) {
            int end = max_length*(index+1);
            if (end >= orig.length()) {
                output[index] = orig.substring(max_length*index);
            } else {
                output[index] = orig.substring(max_length*index, max_length*(index+1));
            }
        }
        return output;
    }
}
