package pl.com.landetia.jpos.utils;

/**
 * Parameters of a printer connected to a serial port.
 */
public class JposParamsRS extends JposParams {

    private static final int DEFAULT_BAUD_RATE = 9600;

    private String portName;
    private Integer baudRate;

    public JposParamsRS(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public int getBaudRate() {
        return baudRate == null ? DEFAULT_BAUD_RATE : baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    @Override
    public String toString() {
        return "JposParamsRS(portName=" + portName + ";baudRate=" + baudRate + ";" + toStringParams() + ")";
    }
}
