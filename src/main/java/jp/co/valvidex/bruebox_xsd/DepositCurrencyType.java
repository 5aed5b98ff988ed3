/*
 * Turns a deposit element from a SOAP response into an array of CurrencyType objects, one for each
 * Currency child, and exposes that array as property 0. No attributes are mapped here; each
 * CurrencyType reads its own.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DepositCurrencyType extends SoapObject implements Deserializable {

   public DepositCurrencyType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "DepositCurrencyType");      
   }
  
   //Subclass constructor
   protected DepositCurrencyType(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)    
   public void fromSoapResponse(AttributeContainer response) {
      fromSoapResponse(this, response);

   }

   protected void fromSoapResponse(DepositCurrencyType typedObject, AttributeContainer response) {
      //elements
      {
         // The cast requires the response to be a SoapObject, or a ClassCastException follows. A
         // list of size zero gives an empty array.
         List<?> objectList = KSoap2Utils.getObjectList((SoapObject) response, "Currency");
         CurrencyType[] objectArray = new CurrencyType[objectList.size()];
         for (int i = 0; i < objectArray.length; i++) {
            // Each child is deserialized into a fresh CurrencyType, and the array keeps the list's
            // order.
            objectArray[i] = (CurrencyType) KSoap2Utils.getObject(new CurrencyType(), (AttributeContainer) objectList.get(i));
         }
         typedObject.setCurrency(objectArray);
      }

   }

   //getter and setter delegates

   public Object getProperty(int index) {
      switch (index) {
         case 0:
            return currency;
         default:
            return null;
      }
   }

   public int getPropertyCount() {
      return 1;
   }

   public void getPropertyInfo(int index, Hashtable properties,
         PropertyInfo info) {
      switch (index) {
         case 0:
            info.name = "Currency";
            // Declared as an array type because the element is read as a repeated list.
            info.type = CurrencyType[].class;
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            break;
         default:
            break;
      }

   }

   public void setProperty(int i, Object value) {
   }

   private CurrencyType[] currency;  
    /**
     * Returns the stored array itself, so changes made through it also change this object.
     */
    public CurrencyType[] getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyType[] currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each CurrencyType through its own toString, or prints null when
        // the array is unset.
        return "DepositCurrencyType [currency=" + Arrays.toString(currency) + "]";
    }


}
