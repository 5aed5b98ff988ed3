/*
 * Serial client over javax.comm. open finds the named port among the port identifiers, opens it
 * while retrying on a busy port until portOpenTimeout passes, applies the stored line settings and
 * takes its streams; a failure after the port opens closes it again. read passes straight to the
 * port's input stream, which setParameters gives a short receive timeout. close releases the
 * streams and port and clears open, doing nothing when already closed.
 */
package pl.com.landetia.utils.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import org.apache.log4j.Logger;

public class CommCltSerialPort extends CommCltBase {
    static Logger logger = Logger.getLogger(CommCltSerialPort.class.getName());
    /**
     * Set by open and released by close.
     */
    SerialPort sysSerialPort;
    protected String portName;
    private boolean rts;
    private boolean dtr;
    private int flowControl;
    private int stopBits;
    private int byteSize;
    private int baudRate;
    private int parity;

    protected int read(byte[] buffer, int offset, int length) throws IOException {
        return this.input.read(buffer, offset, length);
    }

    public synchronized boolean open() {
        Enumeration en = CommPortIdentifier.getPortIdentifiers();
        CommPortIdentifier portId = null;

        // The whole list is scanned without breaking, so if two identifiers of type 1 share the
        // name the last one is used.
        while(en.hasMoreElements()) {
            CommPortIdentifier pid = (CommPortIdentifier)en.nextElement();
            logger.debug("Testing port: " + pid.getName());
            if (pid.getPortType() == 1 && pid.getName().equals(this.portName)) {
                portId = pid;
            }
        }

        if (portId == null) {
            logger.error("Can not find port: " + this.portName);
            this.error = "COM port not found";
            this.open = false;
            return false;
        } else {
            long t = System.currentTimeMillis();
            long tE = this.portOpenTimeout + t;

            // Retry while the port is busy, until it opens or the timeout passes
            boolean opened = false;
            // Each attempt lets javax.comm wait up to 200 ms; on PortInUseException the loop
            // retries until tE. Example: portOpenTimeout 1000 keeps trying until a busy result
            // comes after about one second, then fails. With waitForOpen false the first busy
            // result fails.
            while(!opened) {
                try {
                    this.sysSerialPort = (SerialPort)portId.open(this.appName, 200);
                    opened = true;
                } catch (PortInUseException e) {
                    if (!this.waitForOpen || System.currentTimeMillis() > tE) {
                        String message = this.error = "Port " + this.portName + " in use. Can not open the port: " + e.getMessage();
                        logger.error(message);
                        this.open = false;
                        return false;
                    }

                    logger.debug("Port busy for " + (System.currentTimeMillis() - t) + " ms. Waiting ...");
                }
            }

            // The flags are set before configuring so that close in the failure paths below really
            // releases the port, since close does nothing while open is false.
            this.open = true;
            this.portWasOpened = true;
            if (!this.setParameters()) {
                logger.error("Can not set parameters");
                this.close();
                return false;
            } else {
                try {
                    this.output = this.sysSerialPort.getOutputStream();
                    this.input = this.sysSerialPort.getInputStream();
                } catch (IOException e) {
                    this.error = "Can not get stream: " + e.getMessage();
                    logger.error(this.error);
                    this.close();
                    return false;
                }

                logger.debug("Serial Port " + this.portName + " open sucessfully");
                return true;
            }
        }
    }

    public synchronized void close() {
        if (this.open) {
            OutputStream os = this.output;
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    this.error = "Can not close stream: " + e.getMessage();
                    logger.error(this.error);
                }

                this.output = null;
            }

            InputStream ins = this.input;
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    this.error = "Can not close stream: " + e.getMessage();
                    logger.error(this.error);
                }

                this.input = null;
            }

            this.sysSerialPort.close();
            this.open = false;
            logger.debug("Port closed");
        }
    }

    /**
     * Tries setSerialPortParams up to 10 times back to back, counting any exception as failure,
     * then sets the receive threshold and timeout, flow control, RTS and DTR. Errors go to error
     * and standard error, not the logger.
     */
    private boolean setParameters() {
        boolean ok = false;

        for(int ii = 0; !ok && ii < 10; ++ii) {
            try {
                this.sysSerialPort.setSerialPortParams(this.baudRate, this.byteSize, this.stopBits, this.parity);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
        }

        if (!ok) {
            this.error = "In setParameters: setSerialPortParams return false";
            System.err.println(this.error);
            return false;
        } else {
            try {
                this.sysSerialPort.enableReceiveThreshold(0);
                // A 1 ms receive timeout keeps each read short, which the polling in receive and
                // clearPort depends on.
                this.sysSerialPort.enableReceiveTimeout(1);
                this.sysSerialPort.setFlowControlMode(this.flowControl);
                this.sysSerialPort.setRTS(this.rts);
                this.sysSerialPort.setDTR(this.dtr);
                return true;
            } catch (UnsupportedCommOperationException e) {
                this.error = "Can not set port parameters: " + e.getMessage();
                System.err.println(this.error);
                return false;
            }
        }
    }

    public CommCltSerialPort(String portName, boolean closeAutomatic, String appName, boolean rts, boolean dtr, int flowControl, int baudRate, int byteSize, int stopBits, int parity, int portOpenTimeout) {
        super(closeAutomatic, appName, portOpenTimeout);
        this.portName = portName;
        this.rts = rts;
        this.dtr = dtr;
        this.flowControl = flowControl;
        this.stopBits = stopBits;
        this.byteSize = byteSize;
        this.baudRate = baudRate;
        this.parity = parity;
    }

    /**
     * Closing first means the next exchange reopens under the new name.
     */
    public void setPortName(String portName) {
        this.close();
        this.portName = portName;
    }

    /**
     * Strips leading non-digits and parses the rest: "COM3" gives 3. A name with no trailing
     * number, such as "COM", raises NumberFormatException.
     */
    public int getPortNr() {
        return Integer.valueOf(this.portName.replaceAll("^[\\D]*", ""));
    }

    public int getBaudRate() {
        return this.baudRate;
    }
}
