/*
 * TCP client for the shared exchange logic. open connects a new Socket to address and port with
 * portOpenTimeout as the connect limit and takes its streams; close shuts the streams and socket
 * and drops the socket. read answers at once from buffered bytes, otherwise probes the socket
 * briefly.
 */
package pl.com.landetia.utils.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

public class CommCltSocket extends CommCltBase {
    static Logger logger = Logger.getLogger(CommCltSocket.class.getName());
    private Socket clientSocket = null;
    private String address;
    private int port;

    /**
     * Returns 0 after at most a minimal wait when nothing has arrived, so the polling loops in
     * CommCltBase keep to their deadlines. Throws EOFException when the peer has closed.
     */
    protected int read(byte[] buffer, int offset, int length) throws IOException {
        // Bytes already buffered are read without touching the socket timeout.
        if (this.input.available() > 0) {
            return this.input.read(buffer, offset, length);
        }
        // The current SO_TIMEOUT is saved and restored in finally, so the 1 ms limit applies only
        // to this probe.
        int timeout = this.clientSocket.getSoTimeout();
        this.clientSocket.setSoTimeout(1);
        try {
            int count = this.input.read(buffer, offset, length);
            if (count < 0) {
                throw new EOFException("Connection closed by remote peer");
            }
            return count;
        } catch (SocketTimeoutException e) {
            return 0;
        } finally {
            this.clientSocket.setSoTimeout(timeout);
        }
    }

    public synchronized boolean open() {
        // Cleared first so a failed connect leaves the client reported as closed.
        this.open = false;

        Socket socket;
        try {
            socket = new Socket();
            SocketAddress inetSocketAddress = new InetSocketAddress(this.address, this.port);
            // Socket.connect treats the timeout as milliseconds, with 0 meaning no limit.
            socket.connect(inetSocketAddress, this.portOpenTimeout);
            this.clientSocket = socket;
        } catch (IOException e) {
            String message = this.error = "Socket " + this.address + ":" + this.port + " in use. Can not open the socket: " + e.getMessage();
            logger.error(message);
            return false;
        }

        // Set before taking the streams so that close in the catch below actually runs.
        this.open = true;
        this.portWasOpened = true;

        try {
            this.output = socket.getOutputStream();
            this.input = this.clientSocket.getInputStream();
        } catch (IOException e) {
            this.error = "Can not get stream: " + e.getMessage();
            logger.error(this.error);
            this.close();
            return false;
        }

        logger.debug("Socket connection " + this.address + ":" + this.port + " open sucessfully");
        return true;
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

            try {
                this.clientSocket.close();
            } catch (IOException e) {
                this.error = "Can not close socket: " + e.getMessage();
                logger.error(this.error);
            }

            // Dropped so the next open builds a new socket.
            this.clientSocket = null;
            this.open = false;
            logger.debug("Socket closed");
        }
    }

    public CommCltSocket(String address, int port, boolean closeAutomatic, String appName, int portOpenTimeout) {
        super(closeAutomatic, appName, portOpenTimeout);
        this.address = address;
        this.port = port;
    }
}
