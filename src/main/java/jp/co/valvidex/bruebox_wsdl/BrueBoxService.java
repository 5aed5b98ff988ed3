/*
 * Wraps a set of SOAP operations on a cash-handling endpoint behind the BrueBoxPort interface,
 * using ksoap2 to send each typed request and turn the reply into a typed response. Every
 * operation method follows the same path: it builds a fresh envelope, puts the caller's request in
 * the outgoing body, and posts it through a new BrueBoxHttpTransportSE under a fixed action
 * string. It then either throws the returned fault or converts the body into the matching response
 * class and logs it. No per-call state survives between calls; only the endpoint url and the debug
 * flag held by the base stub are shared, and that flag controls both dump capture and dump
 * logging.
 */
package jp.co.valvidex.bruebox_wsdl;

import java.io.IOException;

import jp.co.valvidex.bruebox_xsd.AdjustTimeRequest;
import jp.co.valvidex.bruebox_xsd.AdjustTimeResponse;
import jp.co.valvidex.bruebox_xsd.CashinCancelRequest;
import jp.co.valvidex.bruebox_xsd.CashinCancelResponse;
import jp.co.valvidex.bruebox_xsd.CashoutRequest;
import jp.co.valvidex.bruebox_xsd.CashoutResponse;
import jp.co.valvidex.bruebox_xsd.ChangeCancelRequest;
import jp.co.valvidex.bruebox_xsd.ChangeCancelResponse;
import jp.co.valvidex.bruebox_xsd.ChangeRequest;
import jp.co.valvidex.bruebox_xsd.ChangeResponse;
import jp.co.valvidex.bruebox_xsd.CloseExitCoverRequest;
import jp.co.valvidex.bruebox_xsd.CloseExitCoverResponse;
import jp.co.valvidex.bruebox_xsd.CloseRequest;
import jp.co.valvidex.bruebox_xsd.CloseResponse;
import jp.co.valvidex.bruebox_xsd.CollectRequest;
import jp.co.valvidex.bruebox_xsd.CollectResponse;
import jp.co.valvidex.bruebox_xsd.CounterClearRequest;
import jp.co.valvidex.bruebox_xsd.CounterClearResponse;
import jp.co.valvidex.bruebox_xsd.DisableDenomRequest;
import jp.co.valvidex.bruebox_xsd.DisableDenomResponse;
import jp.co.valvidex.bruebox_xsd.EnableDenomRequest;
import jp.co.valvidex.bruebox_xsd.EnableDenomResponse;
import jp.co.valvidex.bruebox_xsd.EndCashinRequest;
import jp.co.valvidex.bruebox_xsd.EndCashinResponse;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromCassetteRequest;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromCassetteResponse;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromEntranceRequest;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromEntranceResponse;
import jp.co.valvidex.bruebox_xsd.EventOfflineRecoveryRequest;
import jp.co.valvidex.bruebox_xsd.EventOfflineRecoveryResponse;
import jp.co.valvidex.bruebox_xsd.InventoryRequest;
import jp.co.valvidex.bruebox_xsd.InventoryResponse;
import jp.co.valvidex.bruebox_xsd.LockUnitRequest;
import jp.co.valvidex.bruebox_xsd.LockUnitResponse;
import jp.co.valvidex.bruebox_xsd.LoginUserRequest;
import jp.co.valvidex.bruebox_xsd.LoginUserResponse;
import jp.co.valvidex.bruebox_xsd.LogoutUserRequest;
import jp.co.valvidex.bruebox_xsd.LogoutUserResponse;
import jp.co.valvidex.bruebox_xsd.OccupyRequest;
import jp.co.valvidex.bruebox_xsd.OccupyResponse;
import jp.co.valvidex.bruebox_xsd.OpenExitCoverRequest;
import jp.co.valvidex.bruebox_xsd.OpenExitCoverResponse;
import jp.co.valvidex.bruebox_xsd.OpenRequest;
import jp.co.valvidex.bruebox_xsd.OpenResponse;
import jp.co.valvidex.bruebox_xsd.PowerControlRequest;
import jp.co.valvidex.bruebox_xsd.PowerControlResponse;
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalRequest;
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalResponse;
import jp.co.valvidex.bruebox_xsd.RegisterEventRequest;
import jp.co.valvidex.bruebox_xsd.RegisterEventResponse;
import jp.co.valvidex.bruebox_xsd.ReleaseRequest;
import jp.co.valvidex.bruebox_xsd.ReleaseResponse;
import jp.co.valvidex.bruebox_xsd.ReplenishmentFromEntranceCancelRequest;
import jp.co.valvidex.bruebox_xsd.ReplenishmentFromEntranceCancelResponse;
import jp.co.valvidex.bruebox_xsd.ResetRequest;
import jp.co.valvidex.bruebox_xsd.ResetResponse;
import jp.co.valvidex.bruebox_xsd.ReturnCashRequest;
import jp.co.valvidex.bruebox_xsd.ReturnCashResponse;
import jp.co.valvidex.bruebox_xsd.RomVersionRequest;
import jp.co.valvidex.bruebox_xsd.RomVersionResponse;
import jp.co.valvidex.bruebox_xsd.SetExchangeRateRequest;
import jp.co.valvidex.bruebox_xsd.SetExchangeRateResponse;
import jp.co.valvidex.bruebox_xsd.StartCashinRequest;
import jp.co.valvidex.bruebox_xsd.StartCashinResponse;
import jp.co.valvidex.bruebox_xsd.StartDownload;
import jp.co.valvidex.bruebox_xsd.StartDownloadResponse;
import jp.co.valvidex.bruebox_xsd.StartLogread;
import jp.co.valvidex.bruebox_xsd.StartLogreadResponse;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromCassetteRequest;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromCassetteResponse;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromEntranceRequest;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromEntranceResponse;
import jp.co.valvidex.bruebox_xsd.StatusRequest;
import jp.co.valvidex.bruebox_xsd.StatusResponse;
import jp.co.valvidex.bruebox_xsd.UnLockUnitRequest;
import jp.co.valvidex.bruebox_xsd.UnLockUnitResponse;
import jp.co.valvidex.bruebox_xsd.UnRegisterEventRequest;
import jp.co.valvidex.bruebox_xsd.UnRegisterEventResponse;
import jp.co.valvidex.bruebox_xsd.UpdateManualDepositTotalRequest;
import jp.co.valvidex.bruebox_xsd.UpdateManualDepositTotalResponse;
import jp.co.valvidex.bruebox_xsd.UpdateSettingFileRequest;
import jp.co.valvidex.bruebox_xsd.UpdateSettingFileResponse;

import org.ksoap2.SoapFault;
import org.ksoap2.binding.BindingStubBase;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

/**
 * Envelope creation, the url and debug fields, isDebug, parseSoapFault and the two-argument
 * logInfo are used here but not declared here, so they come from the supertypes. This class only
 * supplies each operation's action string and response type.
 */
public class BrueBoxService extends BindingStubBase implements BrueBoxPort {

    /**
     * Timber tag shared by the failure dump in logE and the success dump in logTransport, so both
     * kinds of entry can be filtered under one tag.
     */
    private static final String LOG_TAG = "Cash infinity BBS";

    /**
     * URL is the endpoint every operation posts to, and soapVersion selects the envelope version,
     * such as the ksoap2 SoapEnvelope constants. debug is handed to the base stub; the inherited
     * debug field and isDebug() read later are what gate dump capture and dump logging.
     */
    public BrueBoxService(String URL, int soapVersion, boolean debug) {
        // The second argument is a fixed namespace string given to the base stub next to the
        // caller's endpoint; unlike the URL, it cannot be chosen per instance.
        super(URL, "http://www.valvidex.co.jp/bruebox.wsdl", soapVersion, debug);
    }

    /**
     * Writes the captured request and response text after a failed call, but only when isDebug()
     * is true. The dumps exist only if the transport's debug flag was set before call, which each
     * operation does right after building the transport.
     */
    private void logE(BrueBoxHttpTransportSE httpTransport) {
        if (isDebug()) {
            // The entry is written at info level, the same level as the success entry in
            // logTransport. Timber formats with %s, so a dump that was never recorded prints as
            // the text null instead of throwing.
            Timber.tag(LOG_TAG).i("Error - Request: %s, response: %s", httpTransport.requestDump,
                    httpTransport.responseDump);
        }
    }

    /**
     * Sends the caller's ChangeRequest under the ChangeOperation action and returns the reply
     * converted into a ChangeResponse. The step comments in this method trace the shared pattern
     * that each later operation repeats, with only the action string and the request and response
     * classes changed.
     */
    @Override
    public ChangeResponse changeOperation(ChangeRequest args) throws IOException, XmlPullParserException {
        // A new envelope per call means the bodyIn left from an earlier call can never be mistaken
        // for this call's reply.
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        // The request object itself becomes the outgoing body; ksoap2 serializes it when the
        // transport writes the envelope, and this method does not check or alter it.
        env.bodyOut = args;
        // url is the endpoint held by the base stub, the constructor's URL.
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        // ksoap2 transports record requestDump and responseDump only when their debug flag is
        // true. Copying the stub's flag here decides whether logInfo and logE have any text to
        // print; without this line both would log null dumps.
        httpTransport.debug = debug;
        // The network call, the fault check and the conversion share one try. This lets a
        // transport error and a fault thrown just below reach the same logging and fault-parsing
        // handler.
        try {
            // The first argument is the SOAP action. The same literal is reused as the method name
            // in the success log, so keeping the two in step keeps log entries matching the action
            // actually sent.
            httpTransport.call("ChangeOperation", env);
            // After call returns, bodyIn holds either the parsed reply or a SoapFault that ksoap2
            // built from a fault element. The fault must be checked first, because casting a
            // SoapFault to AttributeContainer on the conversion line would throw
            // ClassCastException.
            if (env.bodyIn instanceof SoapFault) {
                // In ksoap2, SoapFault extends IOException, so this throw lands in the IOException
                // handler below. The fault is logged through logE and offered to parseSoapFault
                // before it leaves the method.
                throw (SoapFault) env.bodyIn;
            }
            // A fresh ChangeResponse and the received body are passed to KSoap2Utils.getObject,
            // and its return value is cast back. A body that is not an AttributeContainer raises
            // ClassCastException, which neither handler catches, so it reaches the caller with no
            // dump logged.
            ChangeResponse result = (ChangeResponse)KSoap2Utils.getObject(new ChangeResponse(), (AttributeContainer)env.bodyIn);
            // Uses the three-argument overload at the bottom of the class, which adds the
            // transport's request and response dumps to the base stub's entry for the result.
            logInfo("ChangeOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            // Dumps are logged before fault parsing, so the raw exchange is kept even when
            // parseSoapFault replaces the exception that is thrown.
            logE(httpTransport);
            // parseSoapFault gets both the transport and the envelope to work from. Whether it
            // finds a fault after a plain transport error depends on that inherited code, not on
            // this method.
            SoapFault fault = parseSoapFault(httpTransport, env);
            // The conditional has type IOException, so either branch fits the throws clause. A
            // non-null fault replaces e; a null result leaves the original exception, with its
            // cause and stack, as what the caller sees.
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            // XML parse errors skip fault parsing: the dumps are logged and the same exception is
            // rethrown unchanged.
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a ChangeCancelRequest under ChangeCancelOperation and returns a ChangeCancelResponse,
     * with the same envelope, transport, fault and logging steps as changeOperation. The stub
     * keeps no record of an earlier change call, so any pairing between the two is up to the
     * caller.
     */
    @Override
    public ChangeCancelResponse changeCancelOperation(ChangeCancelRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("ChangeCancelOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                // Because the rethrown fault passes through the IOException handler, callers see
                // both faults and transport failures as IOException. They can tell them apart only
                // by testing for SoapFault.
                throw (SoapFault) env.bodyIn;
            }
            ChangeCancelResponse result = (ChangeCancelResponse)KSoap2Utils.getObject(new ChangeCancelResponse(), (AttributeContainer)env.bodyIn);
            logInfo("ChangeCancelOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Posts a CollectRequest under CollectOperation and converts the reply into a CollectResponse.
     * A new transport object is built for each call, and none is kept on the stub between
     * operations.
     */
    @Override
    public CollectResponse collectOperation(CollectRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CollectOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            // Only the reply body is read here; this method does not look at any SOAP header that
            // came back in the envelope.
            CollectResponse result = (CollectResponse)KSoap2Utils.getObject(new CollectResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CollectOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an InventoryRequest under InventoryOperation and returns an InventoryResponse. The
     * response instance is created fresh on each call, so an earlier inventory result is never
     * reused or overwritten by a later one.
     */
    @Override
    public InventoryResponse inventoryOperation(InventoryRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            // As in every operation here, the action string is a literal. Changing it here but not
            // in the logInfo call below would make the log name differ from the action actually
            // sent.
            httpTransport.call("InventoryOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            InventoryResponse result = (InventoryResponse)KSoap2Utils.getObject(new InventoryResponse(), (AttributeContainer)env.bodyIn);
            logInfo("InventoryOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an AdjustTimeRequest under AdjustTimeOperation and returns an AdjustTimeResponse.
     * Whatever values the request carries are serialized as given, because this method neither
     * reads nor fills in the request.
     */
    @Override
    public AdjustTimeResponse adjustTimeOperation(AdjustTimeRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("AdjustTimeOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            AdjustTimeResponse result = (AdjustTimeResponse)KSoap2Utils.getObject(new AdjustTimeResponse(), (AttributeContainer)env.bodyIn);
            logInfo("AdjustTimeOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            // Failure dumps appear only when isDebug() is true; with debug off, the thrown
            // exception is the only trace of the failed exchange.
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an UpdateManualDepositTotalRequest under UpdateManualDepositTotalOperation and returns
     * an UpdateManualDepositTotalResponse. The request passes through unchanged, so any amounts it
     * holds are neither checked nor added up on this side.
     */
    @Override
    public UpdateManualDepositTotalResponse updateManualDepositTotalOperation(UpdateManualDepositTotalRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("UpdateManualDepositTotalOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            // The response class must match what the endpoint returns for this action; the cast
            // only checks what KSoap2Utils.getObject hands back, not the wire content.
            UpdateManualDepositTotalResponse result = (UpdateManualDepositTotalResponse)KSoap2Utils.getObject(new UpdateManualDepositTotalResponse(), (AttributeContainer)env.bodyIn);
            logInfo("UpdateManualDepositTotalOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a CloseRequest under CloseOperation and returns a CloseResponse. The stub keeps no
     * open or closed flag, so calling this twice, or before openOperation, just sends the request
     * each time and leaves the outcome to the endpoint's reply or fault.
     */
    @Override
    public CloseResponse closeOperation(CloseRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CloseOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            CloseResponse result = (CloseResponse)KSoap2Utils.getObject(new CloseResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CloseOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a LogoutUserRequest under LogoutUserOperation and returns a LogoutUserResponse. No
     * login state is kept on the stub between this call and loginUserOperation, since each call
     * builds its own envelope and transport.
     */
    @Override
    public LogoutUserResponse logoutUserOperation(LogoutUserRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("LogoutUserOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            LogoutUserResponse result = (LogoutUserResponse)KSoap2Utils.getObject(new LogoutUserResponse(), (AttributeContainer)env.bodyIn);
            logInfo("LogoutUserOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an UnLockUnitRequest under UnLockUnitOperation and returns an UnLockUnitResponse. It
     * mirrors lockUnitOperation further down, differing only in its action string and classes.
     */
    @Override
    public UnLockUnitResponse unLockUnitOperation(UnLockUnitRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("UnLockUnitOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            UnLockUnitResponse result = (UnLockUnitResponse)KSoap2Utils.getObject(new UnLockUnitResponse(), (AttributeContainer)env.bodyIn);
            logInfo("UnLockUnitOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an EventOfflineRecoveryRequest under EventOfflineRecoveryOperation and returns an
     * EventOfflineRecoveryResponse. Like the other operations it blocks the calling thread for the
     * whole HTTP exchange, so callers must not run it on a thread that cannot wait.
     */
    @Override
    public EventOfflineRecoveryResponse eventOfflineRecoveryOperation(EventOfflineRecoveryRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            // Any timeout or connection failure inside call surfaces as an IOException and follows
            // the logE and parseSoapFault path below.
            httpTransport.call("EventOfflineRecoveryOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            EventOfflineRecoveryResponse result = (EventOfflineRecoveryResponse)KSoap2Utils.getObject(new EventOfflineRecoveryResponse(), (AttributeContainer)env.bodyIn);
            logInfo("EventOfflineRecoveryOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StartReplenishmentFromCassetteRequest under StartReplenishmentFromCassetteOperation
     * and returns its response. The matching end call is a separate method, and the stub does not
     * track whether a start is still pending.
     */
    @Override
    public StartReplenishmentFromCassetteResponse startReplenishmentFromCassetteOperation(
            StartReplenishmentFromCassetteRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("StartReplenishmentFromCassetteOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            // Conversion happens only after the fault check, so a fault reply never yields a
            // half-filled StartReplenishmentFromCassetteResponse.
            StartReplenishmentFromCassetteResponse result = (StartReplenishmentFromCassetteResponse)KSoap2Utils.getObject(new StartReplenishmentFromCassetteResponse(), (AttributeContainer)env.bodyIn);
            logInfo("StartReplenishmentFromCassetteOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a LoginUserRequest under LoginUserOperation and returns a LoginUserResponse. With
     * debug on, the success log records the full request dump, so whatever the request contains is
     * written through Timber.
     */
    @Override
    public LoginUserResponse loginUserOperation(LoginUserRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("LoginUserOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            LoginUserResponse result = (LoginUserResponse)KSoap2Utils.getObject(new LoginUserResponse(), (AttributeContainer)env.bodyIn);
            // The dump logging inside logInfo is gated by isDebug(), so with debug off only the
            // base stub's result entry is written.
            logInfo("LoginUserOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an UnRegisterEventRequest under UnRegisterEventOperation and returns an
     * UnRegisterEventResponse. registerEventOperation is its counterpart; the stub keeps no list
     * of registrations, so unregistering follows only what the request carries.
     */
    @Override
    public UnRegisterEventResponse unRegisterEventOperation(UnRegisterEventRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("UnRegisterEventOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            UnRegisterEventResponse result = (UnRegisterEventResponse)KSoap2Utils.getObject(new UnRegisterEventResponse(), (AttributeContainer)env.bodyIn);
            logInfo("UnRegisterEventOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a CloseExitCoverRequest under CloseExitCoverOperation and returns a
     * CloseExitCoverResponse, following the same pattern as openExitCoverOperation with the
     * opposite action string.
     */
    @Override
    public CloseExitCoverResponse closeExitCoverOperation(CloseExitCoverRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CloseExitCoverOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            CloseExitCoverResponse result = (CloseExitCoverResponse)KSoap2Utils.getObject(new CloseExitCoverResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CloseExitCoverOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a PowerControlRequest under PowerControlOperation and returns a PowerControlResponse.
     * A fault or failed exchange propagates as an exception, never as a null result, so a returned
     * value always comes from a converted reply body.
     */
    @Override
    public PowerControlResponse powerControlOperation(PowerControlRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("PowerControlOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            PowerControlResponse result = (PowerControlResponse)KSoap2Utils.getObject(new PowerControlResponse(), (AttributeContainer)env.bodyIn);
            logInfo("PowerControlOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an OpenRequest under OpenOperation and returns an OpenResponse. Nothing is stored from
     * the reply, so later operations on this stub do not depend on having called this one first,
     * as far as this class is concerned.
     */
    @Override
    public OpenResponse openOperation(OpenRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("OpenOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            OpenResponse result = (OpenResponse)KSoap2Utils.getObject(new OpenResponse(), (AttributeContainer)env.bodyIn);
            logInfo("OpenOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a ResetRequest under ResetOperation and returns a ResetResponse. The stub has no local
     * state to reset, so the effect of this call lies wholly in the endpoint's handling of the
     * request.
     */
    @Override
    public ResetResponse resetOperation(ResetRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("ResetOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            ResetResponse result = (ResetResponse)KSoap2Utils.getObject(new ResetResponse(), (AttributeContainer)env.bodyIn);
            logInfo("ResetOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a ReplenishmentFromEntranceCancelRequest under
     * ReplenishmentFromEntranceCancelOperation and returns its response. It uses the same steps as
     * the start and end replenishment calls but carries its own action string.
     */
    @Override
    public ReplenishmentFromEntranceCancelResponse replenishmentFromEntranceCancelOperation(
            ReplenishmentFromEntranceCancelRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("ReplenishmentFromEntranceCancelOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            ReplenishmentFromEntranceCancelResponse result = (ReplenishmentFromEntranceCancelResponse)KSoap2Utils.getObject(new ReplenishmentFromEntranceCancelResponse(), (AttributeContainer)env.bodyIn);
            logInfo("ReplenishmentFromEntranceCancelOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StartLogread under StartLogreadOperation and returns a StartLogreadResponse. The
     * argument type is StartLogread itself rather than a class ending in Request, a naming break
     * shared only with startDownloadOperation.
     */
    @Override
    public StartLogreadResponse startLogreadOperation(StartLogread args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("StartLogreadOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            // The response type still follows the usual naming, so only the request side departs
            // from the pattern in this method.
            StartLogreadResponse result = (StartLogreadResponse)KSoap2Utils.getObject(new StartLogreadResponse(), (AttributeContainer)env.bodyIn);
            logInfo("StartLogreadOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a RegisterEventRequest under RegisterEventOperation and returns a
     * RegisterEventResponse. Repeated calls each send a new request; this class does nothing to
     * prevent duplicate registrations.
     */
    @Override
    public RegisterEventResponse registerEventOperation(RegisterEventRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("RegisterEventOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            RegisterEventResponse result = (RegisterEventResponse)KSoap2Utils.getObject(new RegisterEventResponse(), (AttributeContainer)env.bodyIn);
            logInfo("RegisterEventOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a RefreshSalesTotalRequest under RefreshSalesTotalOperation and returns a
     * RefreshSalesTotalResponse. No sales total is cached here, so each call reflects only the
     * reply to that call.
     */
    @Override
    public RefreshSalesTotalResponse refreshSalesTotalOperation(RefreshSalesTotalRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("RefreshSalesTotalOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            RefreshSalesTotalResponse result = (RefreshSalesTotalResponse)KSoap2Utils.getObject(new RefreshSalesTotalResponse(), (AttributeContainer)env.bodyIn);
            logInfo("RefreshSalesTotalOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an EndReplenishmentFromEntranceRequest under EndReplenishmentFromEntranceOperation and
     * returns its response. Pairing it with startReplenishmentFromEntranceOperation is left to the
     * caller, since no start is recorded on the stub.
     */
    @Override
    public EndReplenishmentFromEntranceResponse endReplenishmentFromEntranceOperation(
            EndReplenishmentFromEntranceRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("EndReplenishmentFromEntranceOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            EndReplenishmentFromEntranceResponse result = (EndReplenishmentFromEntranceResponse)KSoap2Utils.getObject(new EndReplenishmentFromEntranceResponse(), (AttributeContainer)env.bodyIn);
            logInfo("EndReplenishmentFromEntranceOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StatusRequest and returns a StatusResponse. Unlike the other methods, both the
     * method name and the action string GetStatus lack the Operation suffix, so code that builds
     * action names from method names would not match it.
     */
    @Override
    public StatusResponse getStatus(StatusRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            // GetStatus is the exact action sent and the name that appears in the success log for
            // this call.
            httpTransport.call("GetStatus", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            StatusResponse result = (StatusResponse)KSoap2Utils.getObject(new StatusResponse(), (AttributeContainer)env.bodyIn);
            logInfo("GetStatus", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a ReleaseRequest under ReleaseOperation and returns a ReleaseResponse. It is the
     * counterpart of occupyOperation, but the stub records no occupation, so a release without an
     * earlier occupy is still sent.
     */
    @Override
    public ReleaseResponse releaseOperation(ReleaseRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("ReleaseOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            ReleaseResponse result = (ReleaseResponse)KSoap2Utils.getObject(new ReleaseResponse(), (AttributeContainer)env.bodyIn);
            logInfo("ReleaseOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a CounterClearRequest under CounterClearOperation and returns a CounterClearResponse.
     * No counters are held locally, so nothing in this class changes when the call succeeds.
     */
    @Override
    public CounterClearResponse counterClearOperation(CounterClearRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CounterClearOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            CounterClearResponse result = (CounterClearResponse)KSoap2Utils.getObject(new CounterClearResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CounterClearOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StartCashinRequest under StartCashinOperation and returns a StartCashinResponse. The
     * end, cancel and start steps of a cash-in are separate calls here, with no state linking them
     * on this side.
     */
    @Override
    public StartCashinResponse startCashinOperation(StartCashinRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("StartCashinOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            // A fresh StartCashinResponse is built per call, so two overlapping cash-in starts
            // never share a result object.
            StartCashinResponse result = (StartCashinResponse)KSoap2Utils.getObject(new StartCashinResponse(), (AttributeContainer)env.bodyIn);
            logInfo("StartCashinOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an EndReplenishmentFromCassetteRequest under EndReplenishmentFromCassetteOperation and
     * returns its response, with the same fault handling as the start call; a fault here leaves
     * any pending start to be handled by the caller.
     */
    @Override
    public EndReplenishmentFromCassetteResponse endReplenishmentFromCassetteOperation(
            EndReplenishmentFromCassetteRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("EndReplenishmentFromCassetteOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            EndReplenishmentFromCassetteResponse result = (EndReplenishmentFromCassetteResponse)KSoap2Utils.getObject(new EndReplenishmentFromCassetteResponse(), (AttributeContainer)env.bodyIn);
            logInfo("EndReplenishmentFromCassetteOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an UpdateSettingFileRequest under UpdateSettingFileOperation and returns an
     * UpdateSettingFileResponse. With debug on, the whole request, including any file content it
     * carries, is copied into the request dump and logged.
     */
    @Override
    public UpdateSettingFileResponse updateSettingFileOperation(UpdateSettingFileRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("UpdateSettingFileOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            UpdateSettingFileResponse result = (UpdateSettingFileResponse)KSoap2Utils.getObject(new UpdateSettingFileResponse(), (AttributeContainer)env.bodyIn);
            logInfo("UpdateSettingFileOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an EnableDenomRequest under EnableDenomOperation and returns an EnableDenomResponse.
     * disableDenomOperation uses the same steps with its own action and classes.
     */
    @Override
    public EnableDenomResponse enableDenomOperation(EnableDenomRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("EnableDenomOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            EnableDenomResponse result = (EnableDenomResponse)KSoap2Utils.getObject(new EnableDenomResponse(), (AttributeContainer)env.bodyIn);
            logInfo("EnableDenomOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an OccupyRequest under OccupyOperation and returns an OccupyResponse. The stub itself
     * can be called from several places at once, since each call builds its own envelope and
     * transport, so any exclusive use must come from the endpoint's side.
     */
    @Override
    public OccupyResponse occupyOperation(OccupyRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("OccupyOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            OccupyResponse result = (OccupyResponse)KSoap2Utils.getObject(new OccupyResponse(), (AttributeContainer)env.bodyIn);
            logInfo("OccupyOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an OpenExitCoverRequest under OpenExitCoverOperation and returns an
     * OpenExitCoverResponse, the counterpart of closeExitCoverOperation.
     */
    @Override
    public OpenExitCoverResponse openExitCoverOperation(OpenExitCoverRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("OpenExitCoverOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            OpenExitCoverResponse result = (OpenExitCoverResponse)KSoap2Utils.getObject(new OpenExitCoverResponse(), (AttributeContainer)env.bodyIn);
            logInfo("OpenExitCoverOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a CashinCancelRequest under CashinCancelOperation and returns a CashinCancelResponse.
     * It does not check that a cash-in was started through this stub before sending.
     */
    @Override
    public CashinCancelResponse cashinCancelOperation(CashinCancelRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CashinCancelOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            CashinCancelResponse result = (CashinCancelResponse)KSoap2Utils.getObject(new CashinCancelResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CashinCancelOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StartDownload under StartDownloadOperation and returns a StartDownloadResponse. Like
     * startLogreadOperation, its request class lacks the Request suffix while the response class
     * keeps the usual name.
     */
    @Override
    public StartDownloadResponse startDownloadOperation(StartDownload args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("StartDownloadOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            StartDownloadResponse result = (StartDownloadResponse)KSoap2Utils.getObject(new StartDownloadResponse(), (AttributeContainer)env.bodyIn);
            logInfo("StartDownloadOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a SetExchangeRateRequest under SetExchangeRateOperation and returns a
     * SetExchangeRateResponse. Any rate in the request is serialized as given; no range or format
     * check happens on this side.
     */
    @Override
    public SetExchangeRateResponse setExchangeRateOperation(SetExchangeRateRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("SetExchangeRateOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            SetExchangeRateResponse result = (SetExchangeRateResponse)KSoap2Utils.getObject(new SetExchangeRateResponse(), (AttributeContainer)env.bodyIn);
            logInfo("SetExchangeRateOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a LockUnitRequest under LockUnitOperation and returns a LockUnitResponse. It is the
     * mirror of unLockUnitOperation, and the stub keeps no record of which units are locked.
     */
    @Override
    public LockUnitResponse lockUnitOperation(LockUnitRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("LockUnitOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            LockUnitResponse result = (LockUnitResponse)KSoap2Utils.getObject(new LockUnitResponse(), (AttributeContainer)env.bodyIn);
            logInfo("LockUnitOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends an EndCashinRequest under EndCashinOperation and returns an EndCashinResponse. Whether
     * a cash-in is open is decided by the endpoint, which answers with a reply or a fault.
     */
    @Override
    public EndCashinResponse endCashinOperation(EndCashinRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("EndCashinOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            EndCashinResponse result = (EndCashinResponse)KSoap2Utils.getObject(new EndCashinResponse(), (AttributeContainer)env.bodyIn);
            logInfo("EndCashinOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a ReturnCashRequest under ReturnCashOperation and returns a ReturnCashResponse. An
     * IOException from this call does not show whether the endpoint acted on the request, only
     * that no usable reply was converted.
     */
    @Override
    public ReturnCashResponse returnCashOperation(ReturnCashRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("ReturnCashOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            ReturnCashResponse result = (ReturnCashResponse)KSoap2Utils.getObject(new ReturnCashResponse(), (AttributeContainer)env.bodyIn);
            logInfo("ReturnCashOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a DisableDenomRequest under DisableDenomOperation and returns a DisableDenomResponse,
     * following the same steps as enableDenomOperation.
     */
    @Override
    public DisableDenomResponse disableDenomOperation(DisableDenomRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("DisableDenomOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            DisableDenomResponse result = (DisableDenomResponse)KSoap2Utils.getObject(new DisableDenomResponse(), (AttributeContainer)env.bodyIn);
            logInfo("DisableDenomOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a RomVersionRequest under RomVersionOperation and returns a RomVersionResponse. The
     * reply is not cached, so each call makes a new round trip.
     */
    @Override
    public RomVersionResponse romVersionOperation(RomVersionRequest args)
            throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("RomVersionOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            RomVersionResponse result = (RomVersionResponse)KSoap2Utils.getObject(new RomVersionResponse(), (AttributeContainer)env.bodyIn);
            logInfo("RomVersionOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a CashoutRequest under CashoutOperation and returns a CashoutResponse. As with the
     * other operations, a fault reply becomes a thrown SoapFault, so a returned CashoutResponse
     * always comes from a non-fault body.
     */
    @Override
    public CashoutResponse cashoutOperation(CashoutRequest args) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("CashoutOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            CashoutResponse result = (CashoutResponse)KSoap2Utils.getObject(new CashoutResponse(), (AttributeContainer)env.bodyIn);
            logInfo("CashoutOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Sends a StartReplenishmentFromEntranceRequest under StartReplenishmentFromEntranceOperation
     * and returns its response. It is closed by endReplenishmentFromEntranceOperation or
     * replenishmentFromEntranceCancelOperation, and no link between them is kept here.
     */
    @Override
    public StartReplenishmentFromEntranceResponse startReplenishmentFromEntranceOperation(
            StartReplenishmentFromEntranceRequest args) throws IOException,
            XmlPullParserException {
        SoapSerializationEnvelope env = createSoapSerializationEnvelope();
        env.bodyOut = args;
        BrueBoxHttpTransportSE httpTransport = new BrueBoxHttpTransportSE(url);
        httpTransport.debug = debug;
        try {
            httpTransport.call("StartReplenishmentFromEntranceOperation", env);
            if (env.bodyIn instanceof SoapFault) {
                throw (SoapFault) env.bodyIn;
            }
            StartReplenishmentFromEntranceResponse result = (StartReplenishmentFromEntranceResponse)KSoap2Utils.getObject(new StartReplenishmentFromEntranceResponse(), (AttributeContainer)env.bodyIn);
            logInfo("StartReplenishmentFromEntranceOperation", result, httpTransport);
            return result;
        } catch (IOException e) {
            logE(httpTransport);
            SoapFault fault = parseSoapFault(httpTransport, env);
            throw (fault != null) ? fault : e;
        } catch (XmlPullParserException e) {
            logE(httpTransport);
            throw e;
        }
    }

    /**
     * Overload used by every operation after a successful conversion. It first lets the base stub
     * log the result object, then adds the transport dumps, so the result entry always comes
     * before the dump entry.
     */
    protected void logInfo(String methodName, Object result, BrueBoxHttpTransportSE httpTransport) {
        // What the result entry contains and whether it is written are decided by the base stub,
        // not by this class.
        super.logInfo(methodName, result);
        // Dumps are read from the transport after the call, so they hold exactly the text sent and
        // received for this operation.
        logTransport(methodName, httpTransport.requestDump, httpTransport.responseDump);
    }

    /**
     * Writes one entry per successful call, only when isDebug() is true. For example, a status
     * call gives GetStatus Request: (request XML), Response: response XML, with null in place of a
     * dump that was not recorded.
     */
    protected void logTransport(String methodName, String requestDump, String responseDump) {
        if (isDebug()) {
            Timber.tag(LOG_TAG).i("%s Request: (%s), Response: %s", methodName, requestDump, responseDump);
        }
    }
}
