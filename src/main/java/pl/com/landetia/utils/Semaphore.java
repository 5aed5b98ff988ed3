/*
 * A binary lock on the object's monitor: lock waits while the flag is set and then sets it, unlock
 * waits until it is set and then clears it.
 */
package pl.com.landetia.utils;

public class Semaphore {
    private boolean signal = false;

    public synchronized void lock() {
        boolean interrupted = false;
        while(this.signal) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // An interrupt during the wait is held until the flag is free, then restored on the
        // thread.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        this.signal = true;
        this.notify();
    }

    public synchronized void unlock() {
        try {
            while(!this.signal) {
                this.wait();
            }
        } catch (InterruptedException e) {
            ;
        }

        this.signal = false;
        this.notify();
    }
}
