/*
 * Turns a currency element from a SOAP response into typed fields. fromSoapResponse reads the
 * type, cc, fv and piece attributes and passes each one to its setter. Each setter also keeps a
 * list of AttributeInfo entries in step with its field, with at most one entry per name.
 * getAttributeCount, getAttributeInfo and hasAttribute all read from that list. The element has no
 * child properties, so the property methods report none.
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

public class CurrencyType extends SoapObject implements Deserializable {

   /**
    * Holds one entry per attribute that a setter has given a value, in the order each name was
    * first set. For example, reading type, fv and piece with no cc gives them indexes 0, 1 and 2.
    */
   private final ArrayList<AttributeInfo> attributeInfos = 
         new ArrayList<>();

   /**
    * Binds the object to the bruebox namespace with the element name CurrencyType.
    */
   public CurrencyType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CurrencyType");      
   }
  
   //Subclass constructor
   protected CurrencyType(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)    
   public void fromSoapResponse(AttributeContainer response) {
      // Delegates to the typed overload with itself as the target, so a subclass can reuse that
      // overload to fill its own fields.
      fromSoapResponse(this, response);

   }

   protected void fromSoapResponse(CurrencyType typedObject, AttributeContainer response) {
      //attributes, missing numeric ones default to 0
      String type = KSoap2Utils.getAttribute(response, "type");
      // An absent attribute yields 0, and a non-numeric one makes Integer.valueOf throw
      // NumberFormatException. For example, type="2" becomes setType(2), which adds a type entry
      // holding 2.
      typedObject.setType(type != null ? Integer.valueOf(type) : 0);
      String cc = KSoap2Utils.getAttribute(response, "cc");
      // cc is passed on unchanged, so a missing cc reaches setCc as null and drops any cc entry
      // already in the list.
      typedObject.setCc(cc == null ? null : cc);
      String fv = KSoap2Utils.getAttribute(response, "fv");
      typedObject.setFv(fv != null ? Integer.valueOf(fv) : 0);
      String piece = KSoap2Utils.getAttribute(response, "piece");
      typedObject.setPiece(piece != null ? Integer.valueOf(piece) : 0);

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

   /**
    * Copies the name and the text form of the value of entry i into the caller's object. i must
    * lie between 0 and getAttributeCount() minus 1, or ArrayList throws IndexOutOfBoundsException.
    */
   public void getAttributeInfo(int i, AttributeInfo attributeInfo){
       attributeInfo.setName(attributeInfos.get(i).name);
       attributeInfo.setValue(String.valueOf(attributeInfos.get(i).getValue()));
   }

   @Override
   public boolean hasAttribute(String name) {
      return getAttributeInfo(name) != null;
   }

   /**
    * Scans the list in order and returns the first entry whose name matches exactly, case
    * included, or null when none does.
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

   /**
    * Unboxes the field, so calling it before setType or fromSoapResponse throws
    * NullPointerException.
    */
   public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Looks up the existing entry first, so a second call updates it in place instead of
        // adding a duplicate name.
        AttributeInfo attributeInfo = getAttributeInfo("type");
        if(this.type != null) {
           if(attributeInfo != null) {
              // An update stores the text form, while a first add stores the Integer.
              // getAttributeInfo(int, ...) turns both into the same text, so setType(1) followed
              // by setType(3) reads back as "3".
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

   private String cc;

   public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
        AttributeInfo attributeInfo = getAttributeInfo("cc");
        if(this.cc != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.cc));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("cc");
              attributeInfo.setValue(this.cc);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           // remove(null) leaves the list unchanged, so clearing a cc that was never set does
           // nothing.
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer fv;

   public int getFv() {
        return fv;
    }

    public void setFv(int fv) {
        this.fv = fv;
        AttributeInfo attributeInfo = getAttributeInfo("fv");
        if(this.fv != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.fv));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("fv");
              attributeInfo.setValue(this.fv);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer piece;

   public int getPiece() {
        return piece;
    }

    public void setPiece(int piece) {
        this.piece = piece;
        AttributeInfo attributeInfo = getAttributeInfo("piece");
        if(this.piece != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.piece));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("piece");
              attributeInfo.setValue(this.piece);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters, so unset values print as null
        // rather than throwing.
        return "CurrencyType [type=" + type + ", cc=" + cc + ", fv=" + fv + ", piece=" + piece + "]";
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
