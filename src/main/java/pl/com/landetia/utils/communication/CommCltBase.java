/*
 * Holds the request and response logic shared by byte-stream clients; subclasses supply open,
 * close and read. sendAndReceive opens on demand, drains stale input, writes the request,
 * optionally sleeps, then calls receive, which polls read until the wanted count arrives or the
 * timeout passes. The public exchange methods synchronize on the instance, so one exchange runs at
 * a time. With automaticClose set the link is closed after every exchange or failure; otherwise a
 * failed write reconnects and retries once. Failures are kept as text in error and reported as -2.
 */
package pl.com.landetia.utils.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public abstract class CommCltBase {
    static Logger logger = Logger.getLogger(CommCltBase.class.getName());
    protected OutputStream output;
    protected InputStream input;
    /**
     * Milliseconds; the subclasses use it as the connect limit or as the limit for retrying a busy
     * port.
     */
    protected int portOpenTimeout;
    protected boolean automaticClose;
    protected String error;
    protected String appName;
    protected boolean open;
    /**
     * Set by a subclass on each successful open and never cleared here, so it tells whether any
     * open has ever succeeded.
     */
    protected boolean portWasOpened;
    /**
     * When false, the serial open fails at once on a busy port instead of retrying.
     */
    protected boolean waitForOpen;

    protected abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract boolean open();

    public abstract void close();

    public CommCltBase(boolean closeAutomatic, String appName, int portOpenTimeout) {
        this.output = null;
        this.input = null;
        this.portOpenTimeout = portOpenTimeout;
        this.automaticClose = closeAutomatic;
        this.appName = appName;
        this.error = "Success";
        this.open = false;
        this.portWasOpened = false;
        this.waitForOpen = true;
    }

    /**
     * With automaticClose off, a failed write closes, reopens and retries once; the retry's own
     * exception is dropped and false returned.
     */
    private synchronized boolean write(byte[] buffer) {
        try {
            this.output.write(buffer);
            return true;
        } catch (IOException e) {
            String message = this.error = "Can not send data: " + e.getMessage();
            logger.error(message);
            if (!this.automaticClose) {
                logger.debug("In write: reconnecting");
                this.close();
                if (!this.open && !this.open()) {
                    logger.error("Port open error");
                    return false;
                } else {
                    try {
                        this.output.write(buffer);
                        return true;
                    } catch (IOException retryException) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the bytes read, from 0 up to length, or -2 when opening or reading fails. Example:
     * length 10, first read gives 4, later reads fill from offset 4 until 10 bytes or the
     * deadline; 7 bytes by the deadline returns 7. A length of 0 or less reads nothing and returns
     * 0.
     */
    public synchronized int receive(byte[] response, int length, long timeout) {
        if (!this.open && !this.open()) {
            return -2;
        } else {
            long t1 = System.currentTimeMillis();
            long endTime = timeout + t1;
            int pos = 0;
            if (length > 0) {
                try {
                    int r = this.read(response, 0, length);
                    if (r > 0) {
                        pos = r;
                    }

                    // With a timeout of 0 or less only the first read happens.
                    while(pos < length && System.currentTimeMillis() < endTime) {
                        try {
                            // sleep rather than wait, so the monitor is held between 1 ms
                            // polls.
                            Thread.sleep(1L);
                        } catch (Exception e) {
                        }

                        r = this.read(response, pos, length - pos);
                        if (r > 0) {
                            pos += r;
                        }
                    }
                } catch (IOException e) {
                    this.error = "Can not receive data: " + e.getMessage() + " after ms: " + (System.currentTimeMillis() - t1);
                    logger.error(this.error);
                    if (this.automaticClose) {
                        this.close();
                    }
                    return -2;
                }
            }

            logger.debug("In receive returns bytes: " + pos + " after ms: " + (System.currentTimeMillis() - t1));
            if (this.automaticClose) {
                this.close();
            }

            return pos;
        }
    }

    /**
     * Discards input in 512-byte chunks until read returns 0 or less, so a reply is not mixed with
     * leftovers; subclass reads must return rather than block when nothing is waiting. Read errors
     * are only recorded.
     */
    private void clearPort() {
        try {
            byte[] buffer = new byte[512];

            int r;
            do {
                r = this.read(buffer, 0, 512);
                if (r > 0) {
                    logger.warn("Warning: old data recived:" + r);
                }
            } while(r > 0);
        } catch (IOException e) {
            this.error = "Can not receive data: " + e.getMessage();
            logger.error(this.error);
        }

    }

    /**
     * Returns -2 when opening or writing fails, else receive's result; waitDelay is slept before
     * polling, so receiveTimeout counts from after it.
     */
    public synchronized int sendAndReceive(byte[] request, byte[] response, int length, long waitDelay, long receiveTimeout) {
        logger.debug("In sendAndReceive: " + request.length);
        if (!this.open && !this.open()) {
            return -2;
        } else {
            this.clearPort();
            if (!this.write(request)) {
                if (this.automaticClose) {
                    this.close();
                }
                return -2;
            } else if (waitDelay > 0L) {
                try {
                    Thread.sleep(waitDelay);
                } catch (Exception e) {
                    logger.error("Warning: Problem with delay function.");
                }

                return this.receive(response, length, receiveTimeout);
            } else {
                return this.receive(response, length, receiveTimeout);
            }
        }
    }

    public boolean portWasOpened() {
        return this.portWasOpened;
    }

    public void waitForOpen(boolean waitForOpen) {
        this.waitForOpen = waitForOpen;
    }
}
