/*
 * Client for a SOAP 1.2 service that registers receipts and cash register locations, with a
 * blocking and an AsyncTask form of each operation. Each blocking call builds an IWcfMethod, and
 * execute uses it to build a fresh envelope, sends it over a transport created from url, and hands
 * the reply body to ProcessResult unless it is a SoapFault. The async forms run the blocking call
 * on a background thread and report the OperationResult through the optional IServiceEvents
 * callback. The url, timeOut, httpHeaders and logging flags are read on every call, so changes
 * take effect on the next request.
 */
package sk.daldenor.soap;

import android.os.AsyncTask;
import android.util.Log;

import com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE;
import com.easywsdl.exksoap2.transport.AdvancedHttpsTransportSE;
import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;
import com.melbetix.ksoap2.HeaderProperty;
import com.melbetix.ksoap2.SoapEnvelope;
import com.melbetix.ksoap2.SoapFault;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;
import com.melbetix.ksoap2.transport.HttpsServiceConnectionSE;
import com.melbetix.ksoap2.transport.Transport;
import com.melbetix.soaputils.TLSSocketFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class daldeNorPortSoap12 {

	/**
	 * Default endpoint, replaced by the two longer constructors and parsed again by
	 * createTransport on every call.
	 */
	String url = "https://daldenor.financnasprava.sk/mdu/soap/services/v2";
	/**
	 * Passed to both transport kinds as their timeout; with their millisecond unit, 60000 is one
	 * minute.
	 */
	int timeOut = 60000;
	/**
	 * Sent with every request by sendRequest; callers may add entries before calling an operation.
	 */
	public List<HeaderProperty> httpHeaders;
	/**
	 * Copied into each envelope and into transport.debug in execute; when true, the raw request
	 * and response dumps are written to the log.
	 */
	public boolean enableLogging;
	public boolean createClassesForAny = false;

	/**
	 * execute calls CreateSoapEnvelope before sending and ProcessResult only afterwards, with
	 * envelope.bodyIn, when the reply is not a fault.
	 */
	public interface IWcfMethod {
		public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

		public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object result) throws Exception;
	}

	/**
	 * May be null; executeAsync checks it before both notifications.
	 */
	IServiceEvents callback;

	/**
	 * Every constructor creates its own header list, so instances never share headers; this one
	 * keeps the default url and timeout.
	 */
	public daldeNorPortSoap12() {
		callback = null;
		httpHeaders = new ArrayList<HeaderProperty>();
	}

	public daldeNorPortSoap12(IServiceEvents callback) {
		this.callback = callback;
		httpHeaders = new ArrayList<HeaderProperty>();
	}

	public daldeNorPortSoap12(IServiceEvents callback, String url) {
		this.callback = callback;
		this.url = url;
		httpHeaders = new ArrayList<HeaderProperty>();
	}

	public daldeNorPortSoap12(IServiceEvents callback, String url, int timeOut) {
		this.callback = callback;
		this.url = url;
		this.timeOut = timeOut;
		httpHeaders = new ArrayList<HeaderProperty>();
	}

    /**
     * For https, the URL is split into host, port and path for the HTTPS transport, so any query
     * string is not passed on; other schemes get the plain transport with the whole URL. A
     * malformed URL surfaces as IllegalArgumentException with the URI error as cause.
     */
    protected Transport createTransport() {
        try {
            URI uri = new URI(this.url);
            boolean https = uri.getScheme().equalsIgnoreCase("https");
            if (https) {
                String host = uri.getHost();
                // URI.getPort returns -1 when no port is written, so a URL with no port gets 443
                // and one with ":8443" gets 8443.
                int port = (uri.getPort() > 0) ? uri.getPort() : 443;
                String file = uri.getPath();
                return createHttpsTransport(host, port, file);
            }
            return new AdvancedHttpTransportSE(this.url, this.timeOut);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid service URL: " + this.url, e);
        }
    }

    /**
     * Creates a secure HTTPS transport using the TLS socket factory.
     *
     * @param host host name of the service
     * @param port port of the service
     * @param path path of the service endpoint
     * @return the HTTPS transport
     */
    private AdvancedHttpsTransportSE createHttpsTransport(String host, int port, String path) {
        AdvancedHttpsTransportSE httpsTransport = new AdvancedHttpsTransportSE(host, port, path, timeOut);
        try {
            // The custom TLS socket factory is set on the connection; if creating it fails, the
            // error is logged and the transport is returned without it.
            HttpsServiceConnectionSE connection = (HttpsServiceConnectionSE) httpsTransport.getServiceConnection();
            connection.setSSLSocketFactory(new TLSSocketFactory());
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException ex) {
            Timber.e(ex, "DaldenorSOAP.createTransport: Exception on setting SSL factory");

        }
        return httpsTransport;
    }

	/**
	 * A new envelope per call, so mappings and the output object from one request never leak into
	 * the next.
	 */
	protected ExtendedSoapSerializationEnvelope createEnvelope() {
		ExtendedSoapSerializationEnvelope __envelope = new ExtendedSoapSerializationEnvelope(
				SoapEnvelope.VER12);
		__envelope.enableLogging = this.enableLogging;
		__envelope.createClassesForAny = this.createClassesForAny;
		return __envelope;
	}

	/**
	 * Picks the call by transport type; anything that is not the plain HTTP transport is cast to
	 * the HTTPS one. The returned list is ignored by execute, which reads the reply from
	 * envelope.bodyIn.
	 */
	protected List sendRequest(String methodName, ExtendedSoapSerializationEnvelope envelope, Transport transport, WS_Profile profile) throws Exception {
        if (transport instanceof AdvancedHttpTransportSE) {
            return ((AdvancedHttpTransportSE) transport).call(methodName, envelope, httpHeaders, null, profile);
        } else {
            return ((AdvancedHttpsTransportSE) transport).call(methodName, envelope, httpHeaders, null, profile);
        }
	}

	/**
	 * Returns null for a null source, for a named property whose value is null, and when nothing
	 * matches. A SoapPrimitive must itself carry resultName; a SoapObject is searched for a child
	 * named resultName first and only then compared by its own name, so a body named
	 * RegisterReceiptResponse with no such child is deserialized whole.
	 */
	Object getResult(Class destObj, Object source, String resultName, ExtendedSoapSerializationEnvelope __envelope) throws Exception {
		if (source == null) return null;
		Object result;

		if (source instanceof SoapPrimitive) {
			SoapPrimitive soap = (SoapPrimitive) source;
			if (soap.getName().equals(resultName)) {
				result = (Object) __envelope.get(source, destObj, false);
				return result;
			} else {
				return null;
			}
		} else {
			SoapObject soap = (SoapObject) source;
			if (soap.hasProperty(resultName)) {
				Object j = soap.getProperty(resultName);
				if (j == null) return null;
				result = (Object) __envelope.get(j, destObj, false);
				return result;
			} else if (soap.getName().equals(resultName)) {
				result = (Object) __envelope.get(source, destObj, false);
				return result;
			}
		}
		return null;
	}

	/**
	 * The SOAP action is always empty, and a new WS_Profile is made per call.
	 */
	public RegisterReceiptResponse RegisterReceipt(final RegisterReceiptRequestHeaderCType Header, final ReceiptDataCType ReceiptData, final ValidationCodeCType ValidationCode) throws Exception{
		WS_Profile profile = new WS_Profile();
		IWcfMethod wcfmethod = createRegisterReceiptWcfMethod(Header, ReceiptData, ValidationCode);
		return (RegisterReceiptResponse) execute(wcfmethod, "", profile);
	}

	protected IWcfMethod createRegisterReceiptWcfMethod(final RegisterReceiptRequestHeaderCType Header, final ReceiptDataCType ReceiptData, final ValidationCodeCType ValidationCode) throws Exception{ 
		return new IWcfMethod() {

			@Override
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
				final ExtendedSoapSerializationEnvelope envelope = createEnvelope();

                // Register request classes with the envelope
                envelope.addMapping("http://financnasprava.sk/daldenor/schema/v2", "Header", RegisterReceiptRequestHeaderCType.class);
                envelope.addMapping("http://financnasprava.sk/daldenor/schema/v2", "ReceiptData", ReceiptDataCType.class);
                envelope.addMapping("http://financnasprava.sk/daldenor/schema/v2", "ValidationCode", ValidationCodeCType.class);
                // The argument elements become children of this request element in the order they
                // are added below.
                SoapObject properties = new SoapObject("http://financnasprava.sk/daldenor/schema/v2", "RegisterReceiptRequest");
				envelope.setOutputSoapObject(properties);

                // Add values for request
                PropertyInfo info = new PropertyInfo();
                info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
                info.name = "Header";
                info.type = RegisterReceiptRequestHeaderCType.class;
                info.setValue(Header);
                properties.addProperty(info);

                info = new PropertyInfo();
                info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
                info.name = "ReceiptData";
                info.type = ReceiptDataCType.class;
                info.setValue(ReceiptData);
                properties.addProperty(info);

                info = new PropertyInfo();
                info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
                info.name = "ValidationCode";
                info.type = ValidationCodeCType.class;
                info.setValue(ValidationCode);
                properties.addProperty(info);

				return envelope;
			}

            @Override
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object result) throws Exception {
                // The reply is matched against the response element name and deserialized to the
                // response type.
                return (RegisterReceiptResponse) getResult(RegisterReceiptResponse.class, result, "RegisterReceiptResponse", __envelope);
            }
        };
	}

	/**
	 * Only builds and starts the task; the result or exception arrives in callback.Completed,
	 * tagged with the given method name.
	 */
	public AsyncTask<Void, Void, OperationResult<RegisterReceiptResponse>> RegisterReceiptAsync(final RegisterReceiptRequestHeaderCType Header, final ReceiptDataCType ReceiptData, final ValidationCodeCType ValidationCode) {
		return executeAsync(new Functions.IFunc<RegisterReceiptResponse>() {
			@Override
			public RegisterReceiptResponse Func() throws Exception {
				return RegisterReceipt(Header, ReceiptData, ValidationCode);
			}
		}, "RegisterReceipt");
	}

	/**
	 * Same flow as RegisterReceipt, with two request arguments.
	 */
	public RegisterLocationResponse RegisterLocation(final RegisterLocationRequestHeaderCType Header, final CashRegisterLocationDataCType LocationData) throws Exception{
		WS_Profile profile = new WS_Profile();
		IWcfMethod wcfmethod = createRegisterLocationWcfMethod(Header, LocationData);
		return (RegisterLocationResponse) execute(wcfmethod, "", profile);
	}

	protected IWcfMethod createRegisterLocationWcfMethod(final RegisterLocationRequestHeaderCType Header, final CashRegisterLocationDataCType LocationData) {
		return new IWcfMethod() {

			@Override
			public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
				final ExtendedSoapSerializationEnvelope envelope = createEnvelope();

                // Register request classes with the envelope
                envelope.addMapping("http://financnasprava.sk/daldenor/schema/v2", "Header", RegisterLocationRequestHeaderCType.class);
                envelope.addMapping("http://financnasprava.sk/daldenor/schema/v2", "LocationData", CashRegisterLocationDataCType.class);
                SoapObject properties = new SoapObject("http://financnasprava.sk/daldenor/schema/v2", "RegisterLocationRequest");
				envelope.setOutputSoapObject(properties);

                // Add values for request
                PropertyInfo info = new PropertyInfo();
                info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
                info.name = "Header";
                info.type = RegisterLocationRequestHeaderCType.class;
                info.setValue(Header);
                properties.addProperty(info);

                info = new PropertyInfo();
                info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
                info.name = "LocationData";
                info.type = CashRegisterLocationDataCType.class;
                info.setValue(LocationData);
                properties.addProperty(info);

				return envelope;
			}

            @Override
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object result) throws Exception {
                return (RegisterLocationResponse) getResult(RegisterLocationResponse.class, result, "RegisterLocationResponse", __envelope);
            }
        };
	}

	public AsyncTask<Void, Void, OperationResult<RegisterLocationResponse>> RegisterLocationAsync(final RegisterLocationRequestHeaderCType Header, final CashRegisterLocationDataCType LocationData) {
		return executeAsync(new Functions.IFunc<RegisterLocationResponse>() {
			@Override
			public RegisterLocationResponse Func() throws Exception {
				return RegisterLocation(Header, LocationData);
			}
		}, "RegisterLocation");
	}

	/**
	 * Order matters: transport first so its debug flag is set before sending, then the envelope,
	 * then the send, then reading bodyIn that the send filled in.
	 */
	protected Object execute(IWcfMethod wcfMethod, String soapAction, WS_Profile profile) throws Exception {
		Transport transport = createTransport();
        transport.debug = enableLogging;
		ExtendedSoapSerializationEnvelope envelope = wcfMethod.CreateSoapEnvelope();
		// The finally block writes the dumps even when sending throws, so a failed exchange can
		// still be inspected.
		try {
			sendRequest(soapAction, envelope, transport, profile);
		} finally {
			// log the raw request and response for debugging purposes
            if (transport.debug) {
                if (transport.requestDump != null)
                    Log.i("requestDump", transport.requestDump);
                if (transport.responseDump != null)
                    Log.i("responseDump", transport.responseDump);
            }
		}

		Object retObj = envelope.bodyIn;
		// A fault reply is turned into an exception and thrown instead of being passed to
		// ProcessResult.
		if (retObj instanceof SoapFault) {
			SoapFault fault = (SoapFault) retObj;
			Exception ex = convertToException(fault, envelope);
			throw ex;
		} else {
			return wcfMethod.ProcessResult(envelope, retObj);
		}
	}

	/**
	 * The returned task has already been started. onPreExecute and onPostExecute run on the UI
	 * thread around doInBackground.
	 */
	protected <T> AsyncTask<Void,Void,OperationResult<T>> executeAsync(final Functions.IFunc<T> action, final String methodName) {
		return new AsyncTask<Void,Void,OperationResult<T>>() {

			@Override
			protected void onPreExecute() {
				if (callback != null) {
					callback.Starting();
				}
			}

			@Override
			protected OperationResult<T> doInBackground(Void... params) {
				// MethodName is set before the call, so a failed result still names its operation;
				// any exception is logged and stored in the result rather than thrown, and Result
				// stays unset.
				OperationResult<T> result = new OperationResult<T>();
				try {
					result.MethodName = methodName;
					result.Result = action.Func();
				} catch (Exception e) {
					Log.e(ExtendedSoapSerializationEnvelope.TAG,"Error occured",e);
					result.Exception = e;
				}
				return result;
			}

			@Override
			protected void onPostExecute(OperationResult<T> result) {
				if (callback != null) {
					callback.Completed(result);
				}
			}
			
		}.execute();
	}

	/**
	 * Protected hook; here it returns the fault unchanged, so execute throws the SoapFault itself.
	 */
	protected Exception convertToException(SoapFault fault, ExtendedSoapSerializationEnvelope envelope) {
		return fault;
	}
}
