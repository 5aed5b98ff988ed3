/*
 * Posts a series of SOAP EchoRequest messages of growing size over HTTPS to a fixed test endpoint
 * and reads each reply. main grows one payload string, wraps it in an envelope on each pass, sends
 * it and drains the response through read. Any exception ends the run; "Test PASS" prints only if
 * every request completes.
 */
package eu.zentadex.hr.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RouterTest {

	public static void main(String[] args) throws Exception {

	System.out.println("This is a test to see if the router handles properly SSL requests.");
	System.out.println("It creates a series of EchoRequest messages of increasing size");
	System.out.println("between 1200 and 4500. Under normal circumstances no Exceptions");
	System.out.println("should occur.");
		
	URL url = new URL("https://cistest.apis-it.hr:8449/FiskalizacijaServiceTest");

	System.out.println("\nUsing " + url + "\n");
	
	StringBuilder p =  new StringBuilder();

	// The loop below appends a character before each send, so the first request carries 961
	// characters.
	for (int i =0; i< 960; i++) {
		p.append("a");
	}
	
	String payload = p.toString();
	
	// sends payloads of 961 up to 4500 characters
	while (payload.length() < 4500) {
	
		payload = payload+"a";	
	
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
		+"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
		+"<soapenv:Body>"
		+"<EchoRequest xmlns=\"http://www.apis-it.hr/fin/2012/types/f73\">"
		+payload
		+"</EchoRequest>"
		+"</soapenv:Body>"
		+"</soapenv:Envelope>";
		
	InputStream in 						= null;
	OutputStream out 					= null;
	HttpURLConnection connection		= null;

	try {

		connection = (HttpURLConnection) url.openConnection();

		// Content-Length must equal these UTF-8 bytes, not the character count; with this
		// all-ASCII text the two happen to match.
		byte[] body = request.getBytes("UTF-8");
		
		System.out.println("Len: "+body.length);


		// just configure the HTTP object
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		
		connection.setRequestProperty("Accept", "text/xml, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
		connection.setRequestProperty("Content-Type","text/xml; charset=utf-8");
		connection.setRequestProperty("Content-Length", String.valueOf(body.length));
	
		// write the body into the socket
		out = connection.getOutputStream();
		out.write(body);
		out.flush();
		out.close();
		
		// open the connection
		connection.connect();

		// Retrieve data
	    connection.getResponseCode();
	    connection.getResponseMessage();
	    try {
	    	in = connection.getInputStream();
	    } catch(IOException e) {
	    	// error responses are read from the error stream
	    	in = connection.getErrorStream();
	    }
	    
	    // The returned bytes are discarded; reading only drains the stream.
	    read(in);
	    
	    in.close();

		connection.disconnect();

	    
	} catch (Throwable e) {
		// Cleanup failures, such as a stream that was never opened, are ignored so the original
		// error is the one rethrown.
		try {
			out.close();
			in.close();
			connection.disconnect();
		} catch (Exception e1) {}
		throw e;
	}	

	
	}
	
	
	System.out.println ("Test PASS");
	
	}
	
	/**
	 * Collects each chunk in a list, then copies them into one array of the summed length: reads
	 * of 8192 and 100 bytes give 8292.
	 */
	static public byte[] read(InputStream in) throws IOException {
		List<byte[]> inb = new ArrayList<byte[]>();
		int length = 0;
		byte[] tmpbuf = new byte[8192];
		for(;;) {
			int read = in.read(tmpbuf);
			// Both -1 and a zero-length read end the loop.
			if(read <= 0) {
				break;
			}

			byte[] data = new byte[read];
			System.arraycopy(tmpbuf, 0, data, 0, read);
			inb.add(data);
			length += read;
		}
		byte[] data = new byte[length];
		length = 0;
		for(int i=0; i<inb.size(); ++i) {
			byte[] tmp = inb.get(i);
			System.arraycopy(tmp, 0, data, length, tmp.length);
			inb.set(i, null);
			length += tmp.length;
		}
		return data;
	}

}
