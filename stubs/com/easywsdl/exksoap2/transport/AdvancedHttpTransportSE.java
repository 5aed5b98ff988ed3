// Stand-in for com.easywsdl.exksoap2.transport.AdvancedHttpTransportSE (easyWSDL ExKsoap2; not
// served by any registry): the in-tree ksoap2 fork's HttpTransportSE with easyWSDL's call form.
package com.easywsdl.exksoap2.transport;

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;
import com.melbetix.ksoap2.SoapEnvelope;
import com.melbetix.ksoap2.transport.HttpTransportSE;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AdvancedHttpTransportSE extends HttpTransportSE {

    public AdvancedHttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    /** Posts the envelope; the profile adds nothing here. Returns the reply headers. */
    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile,
            WS_Profile profile) throws IOException, XmlPullParserException {
        return call(soapAction, envelope, headers, outputFile);
    }
}
