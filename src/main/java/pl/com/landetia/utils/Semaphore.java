/*
 * A binary lock on the object monitor: lock waits until the flag is clear and then sets it, unlock
 * waits until it is set and then clears it, and each wakes one waiting thread.
 */
package pl.com.landetia.utils;

public class Semaphore {
    private boolean signal = false;

    public synchronized void lock() {
        try {
            while(this.signal) {
                this.wait();
            }
        } catch (InterruptedException e) {
            ;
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
