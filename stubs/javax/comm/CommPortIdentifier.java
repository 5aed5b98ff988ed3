// Stand-in for javax.comm.CommPortIdentifier (Java Communications API; javax.comm:comm has no jar
// in any registry). Android exposes no javax.comm serial ports, so the enumeration is empty and
// the landetia serial client reports "COM port not found".
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private final String name;
    private final int portType;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    public static Enumeration getPortIdentifiers() {
        return Collections.enumeration(Collections.<CommPortIdentifier>emptyList());
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    /** No port can be opened here: each identifier is a port no driver serves. */
    public CommPort open(String appName, int timeout) throws PortInUseException {
        throw new PortInUseException("no driver for " + name);
    }
}
