// Stand-in for javax.comm.CommPort (Java Communications API; not served by any registry).
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();

    public abstract void enableReceiveThreshold(int thresh) throws UnsupportedCommOperationException;

    public abstract void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException;
}
