// Stand-in for com.easywsdl.exksoap2.serialization.ExSoapSerializationEnvelope (easyWSDL's
// ExKsoap2 runtime; not served by any registry). It extends the in-tree ksoap2 fork's envelope.
// Only the members the daldeNor envelope uses; WCF object references (z:Id/z:Ref) are not
// supported, so nothing is ever written or resolved by reference.
package com.easywsdl.exksoap2.serialization;

import com.melbetix.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class ExSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public boolean enableLogging;
    public boolean createClassesForAny;

    public ExSoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Writes obj as a reference to an already written object; without reference support, false. */
    protected boolean writeReferenceObject(XmlSerializer writer, Object obj) throws IOException {
        return false;
    }

    /** The object an incoming reference points at; without reference support, null. */
    public Object getReference(Object obj) {
        return null;
    }
}
