/*
 * Maps a CloseExitCoverResponseType SOAP element in the bruebox.xsd namespace to Java fields and
 * back. fromSoapResponse copies the Id, SeqNo and User child values and the result attribute from
 * a parsed response into a target instance. The three strings reach the ksoap2 serializer as
 * indexed properties 0 to 2. setResult mirrors result into the private attributeInfos list, which
 * the attribute accessors read. The generic property and attribute setters ignore their input, so
 * content changes only through the typed setters.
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

public class CloseExitCoverResponseType extends SoapObject implements Deserializable {
    
    /**
     * Attributes this object reports for serialization. In the shown code only setResult adds to
     * it, and it keeps at most one entry, named result.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
    
    public CloseExitCoverResponseType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CloseExitCoverResponseType");
    }
    

    public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }

    /**
     * Takes the target as a parameter so a subclass can reuse this reading. An absent result
     * attribute becomes 0, so after this call the list always holds a result entry. A non-numeric
     * result string makes Integer.valueOf throw NumberFormatException before any result is stored,
     * after the three strings are already set.
     */
    protected void fromSoapResponse(CloseExitCoverResponseType target,
            AttributeContainer response) {
        target.setId(KSoap2Utils.getString(response, "Id"));
        target.setSeqNo(KSoap2Utils.getString(response, "SeqNo"));
        target.setUser(KSoap2Utils.getString(response, "User"));
        
        String resultStr = KSoap2Utils.getAttribute(response, "result");         
        target.setResult(resultStr != null ? Integer.valueOf(resultStr) : 0);
        
    }
    
    /**
     * Subclasses pass the namespace first and the element name second, the same order the public
     * constructor uses.
     */
    protected CloseExitCoverResponseType(String n, String ns) {
        super(n, ns);
    }
    


    @Override
    public Object getProperty(int index) {
        // Each index must name the same field that getPropertyInfo describes for that index, and
        // the count must stay 3. Any other index gives null.
        switch (index) {
            case 0:
                return id;
            case 1:
                return seqNo;
            case 2:
                return user;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable params,
            PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                propertyInfo.name = "Id";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
            case 1:
                propertyInfo.name = "SeqNo";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
            case 2:
                propertyInfo.name = "User";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
        }
    }

    /**
     * Ignores the value, so filling fields through indexed properties has no effect.
     * fromSoapResponse and the typed setters are the only way in.
     */
    @Override
    public void setProperty(int index, Object value) {
        // do nothing
    }



    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {
        // do nothing
    }


    @Override
    public int getAttributeCount() {
        return attributeInfos.size();
    }
    
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
        // Copies into the caller's object rather than handing out the stored entry, and turns the
        // value into a string. A result of 7 is reported as "7" whether it was stored as an
        // Integer or a String. An index outside the list throws IndexOutOfBoundsException.
        attributeInfo.setName(attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
    }

    @Override
    public void addAttribute(AttributeInfo attributeInfo) {
        // do nothing
    }
    
    @Override
    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }

    /**
     * Linear search by exact, case-sensitive name. It returns the first match, or null when none
     * exists.
     */
    private AttributeInfo getAttributeInfo(String name) {
        for (AttributeInfo attributeInfo : attributeInfos) {
            if (attributeInfo.getName().equals(name)) {
                return attributeInfo;
            }
        }
        return null;
    }



    private String id;

    private String seqNo;

    private String user;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    
    
    private Integer result;

    /**
     * Unboxes the Integer field, so this throws NullPointerException until setResult or
     * fromSoapResponse has run.
     */
    public int getResult() {
        return this.result;
    }

    /**
     * Stores the value and keeps the attribute list in step. The first call adds a result entry,
     * and later calls overwrite its value. For example, setResult(2) then setResult(5) leaves a
     * single entry with value "5".
     */
    public void setResult(int result) {
        this.result = result;
        AttributeInfo attributeInfo = getAttributeInfo("result");
        if (this.result != null) {
            if (attributeInfo != null) {
                attributeInfo.setValue(String.valueOf(this.result));
            } else {
                attributeInfo = new AttributeInfo();
                attributeInfo.setName("result");
                attributeInfo.setValue(this.result);
                attributeInfos.add(attributeInfo);
            }
        } else {
            attributeInfos.remove(attributeInfo);
        }
    }
    

    @Override
    public String toString() {
        return "CloseExitCoverResponseType [id=" + id + ", seqNo=" + seqNo
                + ", user=" + user + ", result=" + result + "]";
    }



    
}
