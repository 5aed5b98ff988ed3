// Stand-in for org.ksoap2.deserialization.Deserializable (runtime of the WSDL generator behind the
// BrueBox client; no public ksoap2 has it): a KvmSerializable that fills itself from a reply
// element read as a SoapObject tree.
package org.ksoap2.deserialization;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;

public interface Deserializable extends KvmSerializable {
    void fromSoapResponse(AttributeContainer soapResponse);
}
