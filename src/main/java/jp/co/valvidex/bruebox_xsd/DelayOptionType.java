/*
 * Turns a delay option element from a SOAP response into typed fields. fromSoapResponse reads the
 * type and time attributes and passes each to its setter. Each setter also keeps an AttributeInfo
 * list in step with its field, at most one entry per name, and getAttributeCount, getAttributeInfo
 * and hasAttribute read that list. No child properties are reported.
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

public class DelayOptionType extends SoapObject implements Deserializable {

   /**
    * Entries appear in the order each name was first set, so after fromSoapResponse type is index
    * 0 and time is index 1.
    */
   private final ArrayList<AttributeInfo> attributeInfos = 
         new ArrayList<>();

   public DelayOptionType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "DelayOptionType");      
   }
  
   //Subclass constructor
   protected DelayOptionType(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)    
   public void fromSoapResponse(AttributeContainer response) {
      // Delegates to the typed overload with itself as the target, so a subclass can reuse that
      // overload to fill its own fields.
      fromSoapResponse(this, response);

   }

   protected void fromSoapResponse(DelayOptionType typedObject, AttributeContainer response) {
      //attributes, missing ones default to 0
      String type = KSoap2Utils.getAttribute(response, "type");
      typedObject.setType(type != null ? Integer.valueOf(type) : 0);
      String time = KSoap2Utils.getAttribute(response, "time");
      // A missing time becomes 0, and a non-numeric one makes Integer.valueOf throw
      // NumberFormatException. For example, time="30" leads to setTime(30) and an entry holding
      // 30.
      typedObject.setTime(time != null ? Integer.valueOf(time) : 0);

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
       // Copies entry i's name and the text form of its value. An i outside 0 to
       // getAttributeCount() minus 1 throws IndexOutOfBoundsException.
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

   private Integer type;

   public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        AttributeInfo attributeInfo = getAttributeInfo("type");
        if(this.type != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.type));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("type");
              attributeInfo.setValue(this.type);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer time;

   public int getTime() {
        // Unboxing throws NullPointerException if time was never set.
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        // Reusing the found entry keeps one entry per name. An update stores text where a first
        // add stores the Integer, and both read back as the same text.
        AttributeInfo attributeInfo = getAttributeInfo("time");
        if(this.time != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.time));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("time");
              attributeInfo.setValue(this.time);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

    @Override
    public String toString() {
        // Uses the fields directly, so unset values print as null instead of throwing.
        return "DelayOptionType [type=" + type + ", time=" + time + "]";
    }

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
