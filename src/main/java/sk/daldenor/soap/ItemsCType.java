/*
 * A Vector of ItemCType that serializes as a sequence of "Item" child elements in the schema
 * namespace. loadFromSoap converts each attribute-bearing child of the incoming SoapObject through
 * the envelope into an ItemCType and appends it. The KvmSerializable methods then expose the list
 * entries as properties, one per element.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public class ItemsCType extends Vector<ItemCType> implements KvmSerializable
{
    private transient Object __source;
    
    /**
     * New items are appended; existing entries are not cleared, so loading twice doubles the list.
     */
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
		if (obj == null)
		{
			return;
		}
		__source = obj;
		SoapObject inObj = (SoapObject)obj;
		int propertyCount = inObj.getPropertyCount();
		for (int i = 0; i < propertyCount; i++)
		{
			Object innerObj = inObj.getProperty(i);
			if(innerObj != null)
			{
				// Children that are not AttributeContainer, such as plain text nodes, are skipped.
				if(innerObj instanceof AttributeContainer)
				{
					add((ItemCType)__envelope.get((AttributeContainer)inObj.getProperty(i), ItemCType.class, false));
				}
			}
		}
	}
    
	public Object getSourceObject() {
		return __source;
	}
	
	@Override
	public void setProperty(int index, Object value) {

	}
	
	public ItemsCType()
	{}
	
	public ItemsCType(Collection<ItemCType> c)
	{
		super(c);
	}
	
	public ItemsCType(int initialCapacity)
	{
		super(initialCapacity);
	}
	
	@Override
	public Object getProperty(int index) {
		// A null entry is written as a nil element, so its position is kept rather than dropped.
		return get(index) != null ? get(index) : SoapPrimitive.NullNilElement;
	}
	@Override
	public int getPropertyCount() {
		return size();
	}
	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		// Every index gets the same name, type and namespace.
		info.name = "Item";
		info.type = ItemCType.class;
		info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
	}
}
