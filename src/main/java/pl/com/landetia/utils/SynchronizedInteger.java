/*
 * An int holder whose set, get and decrement all lock the instance, so the read-modify-write in
 * decrease is atomic with respect to these methods.
 */
package pl.com.landetia.utils;

public class SynchronizedInteger {
    int value = 0;

    public SynchronizedInteger() {
    }

    public synchronized int setValue(int value) {
        this.value = value;
        return value;
    }

    public synchronized int getValue() {
        return this.value;
    }

    public synchronized int decrease() {
        return --this.value;
    }
}
