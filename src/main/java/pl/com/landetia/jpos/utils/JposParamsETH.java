package pl.com.landetia.jpos.utils;

/**
 * Parameters of a printer connected over the network.
 */
public class JposParamsETH extends JposParams {

    private static final int DEFAULT_PORT = 6090;

    private String address;
    private Integer port;

    public JposParamsETH(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port == null ? DEFAULT_PORT : port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "JposParamsETH(address=" + address + ";port=" + port + ";" + toStringParams() + ")";
    }
}
