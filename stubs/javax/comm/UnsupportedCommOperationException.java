// Stand-in for javax.comm.UnsupportedCommOperationException (Java Communications API; not served
// by any registry).
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
