/*
 * Names the DisableDenomRequest element in the bruebox namespace and reuses the mapping from
 * DisableDenomRequestType.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

/**
 * Subclass for DisableDenomRequest
 *
 */
public class DisableDenomRequest extends DisableDenomRequestType {

   public DisableDenomRequest() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "DisableDenomRequest");      
   }
   
    //Subclass constructor
   protected DisableDenomRequest(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)
   public void fromSoapResponse(AttributeContainer response) {
      // Passes itself to the inherited two-argument fromSoapResponse, so the mapping fills this
      // object.
      fromSoapResponse(this, response);
   }


}
