// Stand-in for javax.comm.SerialPort (Java Communications API; not served by any registry).
package javax.comm;

public abstract class SerialPort extends CommPort {

    public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException;

    public abstract void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException;

    public abstract void setDTR(boolean dtr);

    public abstract void setRTS(boolean rts);
}
