/*
 * Sends a SOAP request as an HTTPS POST to a configured endpoint and returns the response body
 * decoded as UTF-8. The constructor reads the dump property once, and a non-null lastTimestamp
 * means dumping is on. Each call then writes its request and response under one shared timestamp,
 * either to dumpDir or, when dumpDir is null, to standard output. The SSL socket factory is built
 * from the SSL context on first use and cached until setSslContext replaces the context.
 */
package eu.zentadex.core;

import eu.zentadex.exceptions.HttpException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SoapClient {

	private File dumpDir;
	private Long lastTimestamp;
	private Integer connectTimeout;
	private Integer readTimeout;
	private URL endpoint;
	private SSLContext sslContext;
	private SSLSocketFactory socketFactory;

	public SoapClient(URL endpoint, SSLContext sslContext)
	{
		this.endpoint = endpoint;
		setSslContext(sslContext);
		initDumpDir();
	}
	private static void closeQuietly(Closeable s) {
		if (s == null) return;
		try {
			s.close();
		} catch (Exception e) {
		}
	}

	private static void dump(byte[] data, File dir, String name)
	{
		File file = new File(dir, name);
		try {
			if (dir != null) {
				IoUtils.save(data, file);
			} else {
				IoUtils.printFile(data, file);
			}
		} catch (Exception e) {
			System.err.println("Cannot write to " + file + ": " + e);
		}
	}

	// Dumping of requests and responses is enabled by the "eu.zentadex.dumpDir" system property
	private void initDumpDir()
	{
		String tempDirPath = null;
		try {
			tempDirPath = System.getProperty("eu.zentadex.dumpDir");
		} catch (Exception e) {
		}

		// A directory that cannot be created, or that is not a directory, returns before
		// lastTimestamp is set, which leaves dumping off. The "stdout" value leaves dumpDir null,
		// so dump prints instead of saving.
		if (tempDirPath == null) {
			return;
		} else if (tempDirPath.equalsIgnoreCase("stdout")) {
			System.err.println("Zentadex-Core: Using STDOUT for dump directory");
		} else {
			this.dumpDir = new File(tempDirPath).getAbsoluteFile();
			if (!dumpDir.exists() && !dumpDir.mkdirs()) {
				System.err.println("Zentadex-Core: Cannot create directory " + dumpDir);
				return;
			}
			if (!dumpDir.isDirectory()) {
				System.err.println("Zentadex-Core: Specified dump directory is not a directory: " + dumpDir);
				return;
			}
			System.err.println("Zentadex-Core: Using dump directory " + dumpDir);
		}
		lastTimestamp = 0L;
	}

	// Returns a timestamp for dump file names, or null when dumping is disabled
	private synchronized Long nextTimestamp() {

		if (lastTimestamp == null) return null;
		long newTimestamp = System.currentTimeMillis();

		// Forces strictly increasing values so this client's dump file names differ; e.g. two
		// calls in millisecond 1000 get 1000 and 1001.
		if (newTimestamp <= lastTimestamp) {
			newTimestamp = lastTimestamp + 1;
		}
		lastTimestamp = newTimestamp;
		return newTimestamp;
	}

	public String call(String reqXml, String soapAction) throws HttpException, IOException {

		reqXml = SoapUtils.ensureXmlDeclaration(reqXml);
		TimingLogger tr = new TimingLogger(lastTimestamp != null);
		InputStream is = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		boolean shouldClose = true;
		try {
			byte[] content = reqXml.getBytes("UTF-8");
			Long ts = nextTimestamp();
			if (ts != null) dump(content, dumpDir, ts + "-req.xml");


			// The cast requires an https endpoint; a plain http URL gives a connection that is not
			// an HttpsURLConnection, which throws ClassCastException.
			HttpsURLConnection hcon = (HttpsURLConnection) endpoint.openConnection();
			conn = hcon;

			SSLSocketFactory socketFactory = this.socketFactory;
			try {
				if (socketFactory == null) {
					// A context whose protocol name starts with "SSL" uses its factory as is; any
					// other protocol, such as TLS, is wrapped in TlsSocketFactory.
					if (sslContext.getProtocol().startsWith("SSL")) {
						socketFactory = sslContext.getSocketFactory();
					} else {
						socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
					}
					this.socketFactory = socketFactory;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			hcon.setSSLSocketFactory(socketFactory);

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);

			conn.setRequestProperty("Accept", "text/xml, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The length is taken from the UTF-8 bytes rather than the string's characters, since
			// non-ASCII characters take several bytes.
			conn.setRequestProperty("Content-Length", String.valueOf(content.length));
			if (soapAction != null) conn.setRequestProperty("SOAPAction", soapAction);
			if (connectTimeout != null) conn.setConnectTimeout(connectTimeout);
			if (readTimeout != null) conn.setReadTimeout(readTimeout);
			tr.log("Connection init");

			os = conn.getOutputStream();
			os.write(content);
			os.flush();
			os.close();
			conn.connect();
			tr.log("Writing data");
			int code = conn.getResponseCode();
			String msg = conn.getResponseMessage();

			IOException error = null;
			// For error statuses getInputStream throws, so the body is read from the error stream
			// instead and is later attached to the HttpException together with the status code and
			// message.
			try {
				is = conn.getInputStream();
			} catch (IOException e) {
				error = e;
				is = conn.getErrorStream();
			}
			final byte[] result = is == null ? new byte[0] : IoUtils.readAll(is);
			tr.log("Reading response");
			if (ts != null) dump(result, dumpDir, ts + "-res.xml");
			if (is != null) is.close();
			conn.disconnect();
			// The streams and connection are already released at this point. The finally block
			// therefore only cleans up after an earlier exception, when conn may still be null;
			// the catch around disconnect absorbs that case.
			shouldClose = false;

			if (error != null) {
				throw new HttpException(code, msg, result, error);
			} else {
				return new String(result, "UTF-8");
			}
		} finally {
			if (shouldClose) {
				closeQuietly(os);
				closeQuietly(is);
				try {
					conn.disconnect();
				} catch (Exception e) {}
			}
			tr.log("Conn closed");
		}
	}
	public URL getEndpoint() {
		return endpoint;
	}

	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setEndpoint(URL endpoint) {
		this.endpoint = endpoint;
	}

	public void setSslContext(SSLContext sslContext) {
		// Clearing the cached factory makes the next call rebuild it from the new context.
		this.sslContext = sslContext;
		this.socketFactory = null;
	}

	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
	}

	public Integer getConnectTimeout() {
		return connectTimeout;
	}

	public Integer getReadTimeout() {
		return readTimeout;
	}
}
