/*
 * Maps an element that holds a single Long named Amount, for ksoap2. fromSoapResponse reads the
 * value from the response. getProperty and getPropertyInfo expose it as property 0, typed Long.
 * The class also answers attribute queries from its own attribute list, using the same lookup
 * helpers as the response types.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class MainAmount extends SoapObject implements Deserializable {
    /**
     * Null until it is set; toString then prints null.
     */
    private Long amount;
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    
    public MainAmount() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "MainAmount");
    }
    
    protected MainAmount(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
    /**
     * The response is cast to SoapObject before Amount is read, so passing any other kind of
     * AttributeContainer throws ClassCastException.
     */
    protected void fromSoapResponse(MainAmount result, AttributeContainer response) {
		result.setAmount(org.ksoap2.deserialization.KSoap2Utils.getLong((SoapObject) response, "Amount"));
		
	}
    
    @Override
    public Object getProperty(int index) {
        // Only index 0 is defined, matching getPropertyCount of 1; every other index returns null.
        switch(index) {
            case 0:
                return this.amount;
           
        }
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        return 1;
    }
    
    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        switch(index) {
            case 0:
                info.name = "Amount";
                info.type = Long.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
           
        }
    }
    
    @Override
    public void setProperty(int index, Object property) {
    }
    
    @Override
    public void addAttribute(AttributeInfo attributeInfo) {}
    
    @Override
    public int getAttributeCount() {
        return attributeInfos.size();
    }
    
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
    	// Copies the name and the text form of the value at index into the caller's object; an
    	// index past the list throws IndexOutOfBoundsException.
    	attributeInfo.setName(attributeInfos.get(index).getName());
    	attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
    }
    
    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {}
    
    @Override
    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }
    
    private AttributeInfo getAttributeInfo(String name) {
    	// Returns the first entry whose name matches, or null, which hasAttribute turns into
    	// false.
    	for (AttributeInfo attributeInfo : attributeInfos) {
    		if (attributeInfo.getName().equals(name)) {
    			return attributeInfo;
    		}
    	}
    	return null;
    }
    public Long getAmount() {
        return this.amount;
    }
    
    public void setAmount(Long amount) {
        this.amount = amount;
    }
    
    @Override
    public String toString() {
        return "MainAmount [amount=" + amount + "]";
    }
}
