/*
 * Turns a device status element from a SOAP response into typed fields. fromSoapResponse reads the
 * devid, val and st attributes and passes each to its setter. Each setter keeps an AttributeInfo
 * list in step with its field, at most one entry per name, and getAttributeCount, getAttributeInfo
 * and hasAttribute read that list. The element has no child properties, so the property methods
 * report none.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DevStatusType extends SoapObject implements Deserializable {

   /**
    * Entries appear in the order each name was first set, so after fromSoapResponse devid, val and
    * st hold indexes 0, 1 and 2.
    */
   private final ArrayList<AttributeInfo> attributeInfos = 
         new ArrayList<>();

   public DevStatusType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "DevStatusType");      
   }
  
   //Subclass constructor
   protected DevStatusType(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)    
   public void fromSoapResponse(AttributeContainer response) {
      // Delegates to the typed overload with itself as the target, so a subclass can reuse that
      // overload.
      fromSoapResponse(this, response);

   }

   protected void fromSoapResponse(DevStatusType typedObject, AttributeContainer response) {
      //attributes, missing ones default to 0
      String devid = KSoap2Utils.getAttribute(response, "devid");
      // A missing attribute becomes 0, and a non-numeric one makes Integer.valueOf throw
      // NumberFormatException. For example, devid="4" becomes setDevid(4) and a devid entry
      // holding 4.
      typedObject.setDevid(devid != null ? Integer.valueOf(devid) : 0);
      String val = KSoap2Utils.getAttribute(response, "val");
      typedObject.setVal(val != null ? Integer.valueOf(val) : 0);
      String st = KSoap2Utils.getAttribute(response, "st");
      typedObject.setSt(st != null ? Integer.valueOf(st) : 0);

   }

   //getter and setter delegates

   public void addAttribute (AttributeInfo attributeInfo){
       //ignore, we currently do not support dynamic adding
   }

   public void addAttributeIfValue(AttributeInfo attributeInfo) {
       //ignore, we currently do not support dynamic adding
   }

   public int getAttributeCount(){
       return attributeInfos.size();
   }

   public void getAttributeInfo(int i, AttributeInfo attributeInfo){
       // Copies entry i's name and the text form of its value into the caller's object. An i
       // outside 0 to getAttributeCount() minus 1 throws IndexOutOfBoundsException.
       attributeInfo.setName(attributeInfos.get(i).name);
       attributeInfo.setValue(String.valueOf(attributeInfos.get(i).getValue()));
   }

   @Override
   public boolean hasAttribute(String name) {
      return getAttributeInfo(name) != null;
   }

   /**
    * Searches the list in order, case-sensitively, and returns the first matching entry, or null.
    */
   private AttributeInfo getAttributeInfo(String name) {
      for (AttributeInfo attributeInfo : attributeInfos) {
         if (attributeInfo.name.equals(name)) {
            return attributeInfo;
         }
      }
      return null;
   }

   private Integer devid;

   public int getDevid() {
        // Unboxing throws NullPointerException if devid was never set; getVal and getSt behave the
        // same way.
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
        // Reusing the found entry keeps one entry per name. An update stores the text form while a
        // first add stores the Integer, and both read back as the same text.
        AttributeInfo attributeInfo = getAttributeInfo("devid");
        if(this.devid != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.devid));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("devid");
              attributeInfo.setValue(this.devid);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer val;

   public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
        AttributeInfo attributeInfo = getAttributeInfo("val");
        if(this.val != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.val));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("val");
              attributeInfo.setValue(this.val);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer st;

   public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
        AttributeInfo attributeInfo = getAttributeInfo("st");
        if(this.st != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.st));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("st");
              attributeInfo.setValue(this.st);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

    @Override
    public String toString() {
        // Uses the fields directly, so unset values print as null instead of throwing.
        return "DevStatusType [devid=" + devid + ", val=" + val + ", st=" + st + "]";
    }

    /**
     * The element carries only attributes, so there are no child properties to return.
     */
    public Object getProperty(int index) {
        return null;
    }

    public int getPropertyCount() {
        return 0;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {        
    }

    public void setProperty(int index, Object value) {
        
    } 
}
