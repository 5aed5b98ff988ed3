/*
 * Turns a denomination element from a SOAP response into typed fields. The Piece and Status child
 * elements are read as integers, and the cc, fv, rev and devid attributes are read as text and
 * converted. The two elements are exposed as indexed properties 0 and 1, each with its name, int
 * type and namespace. Each attribute setter keeps an AttributeInfo list in step, at most one entry
 * per name, for getAttributeCount, getAttributeInfo and hasAttribute, and Piece and Status stay
 * out of that list.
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

public class DenominationType extends SoapObject implements Deserializable {

   /**
    * Only cc, fv, rev and devid ever enter this list, in the order each was first set. With no cc
    * in the response, fv, rev and devid take indexes 0, 1 and 2.
    */
   private final ArrayList<AttributeInfo> attributeInfos = 
         new ArrayList<>();

   public DenominationType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "DenominationType");      
   }
  
   //Subclass constructor
   protected DenominationType(String namespace, String name) {
      super(namespace, name);
   }

   //deserialization (for response)    
   public void fromSoapResponse(AttributeContainer response) {
      // Delegates to the typed overload with itself as the target, so a subclass can reuse that
      // overload.
      fromSoapResponse(this, response);

   }

   protected void fromSoapResponse(DenominationType typedObject, AttributeContainer response) {
      //elements
      typedObject.setPiece(KSoap2Utils.getInteger(response, "Piece"));
      // Elements are read by child name and go to setters that only store the field, unlike the
      // attributes below.
      typedObject.setStatus(KSoap2Utils.getInteger(response, "Status"));

      //attributes, missing numeric ones default to 0
      String cc = KSoap2Utils.getAttribute(response, "cc");
      // cc passes through unchanged. When it is absent it reaches setCc as null, which removes any
      // existing cc entry.
      typedObject.setCc(cc == null ? null : cc);
      String fv = KSoap2Utils.getAttribute(response, "fv");
      // A missing numeric attribute becomes 0, and non-numeric text makes Integer.valueOf throw
      // NumberFormatException. For example, fv="1000" becomes setFv(1000) and an fv entry holding
      // 1000.
      typedObject.setFv(fv != null ? Integer.valueOf(fv) : 0);
      String rev = KSoap2Utils.getAttribute(response, "rev");
      typedObject.setRev(rev != null ? Integer.valueOf(rev) : 0);
      String devid = KSoap2Utils.getAttribute(response, "devid");
      typedObject.setDevid(devid != null ? Integer.valueOf(devid) : 0);

   }

   //getter and setter delegates

   public Object getProperty(int index) {
      // Index 0 is Piece and index 1 is Status, matching getPropertyInfo; any other index gives
      // null.
      switch (index) {
         case 0:
            return piece;
         case 1:
            return status;
         default:
            return null;
      }
   }

   /**
    * Must agree with the cases in getProperty and getPropertyInfo. Adding an element means raising
    * this count and adding a case to both.
    */
   public int getPropertyCount() {
      return 2;
   }

   public void getPropertyInfo(int index, Hashtable properties,
         PropertyInfo info) {
      switch (index) {
         case 0:
            info.name = "Piece";
            info.type = int.class;
            // Child elements are qualified with the same bruebox namespace as the type itself.
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            break;
         case 1:
            info.name = "Status";
            info.type = int.class;
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            break;
         default:
            break;
      }

   }

   public void setProperty(int i, Object value) {
   }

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

   private Integer piece;  
    /**
     * Unboxes the field, so it throws NullPointerException until setPiece or fromSoapResponse has
     * run; getStatus behaves the same way.
     */
    public int getPiece() {
        return piece;
    }

    public void setPiece(int piece) {
        // Only stores the value, because elements are reached through getProperty rather than the
        // attribute list.
        this.piece = piece;
    }

   private Integer status;  
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

   private String cc;

   public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
        // Reusing the found entry keeps one entry per name. An update stores the text form and a
        // first add stores the value itself, and getAttributeInfo(int, ...) prints both the same
        // way.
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

   private Integer rev;

   public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
        AttributeInfo attributeInfo = getAttributeInfo("rev");
        if(this.rev != null) {
           if(attributeInfo != null) {
              attributeInfo.setValue(String.valueOf(this.rev));             
           } else {
              attributeInfo = new AttributeInfo();
              attributeInfo.setName("rev");
              attributeInfo.setValue(this.rev);
              attributeInfos.add(attributeInfo); 
           }
        } else {
           attributeInfos.remove(attributeInfo);
        }
    }

   private Integer devid;

   public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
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

    @Override
    public String toString() {
        // Uses the fields directly, so unset values print as null instead of throwing.
        return "DenominationType [piece=" + piece + ", status=" + status + ", cc=" + cc + ", fv=" + fv + ", rev=" + rev + ", devid=" + devid + "]";
    }


}
