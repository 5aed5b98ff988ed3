/*
 * Maps one SOAP line element, carried only as XML attributes, onto ten public fields for reading
 * and writing. loadFromSoap offers child elements to loadProperty, which ignores them all. It then
 * reads each attribute by name, keeping text as String, parsing amounts into BigDecimal and
 * turning coded values into Enums constants through their fromString methods. getAttributeCount
 * and getAttributeInfo expose the same ten attributes, indexed in the order they are read. The
 * property methods report no children.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.math.BigDecimal;
import java.util.Hashtable;

public class ItemCType extends AttributeContainer implements KvmSerializable
{
    /**
     * Keeps the object passed to loadFromSoap for getOriginalXmlSource; transient, so it is
     * dropped by Java serialization.
     */
    private transient Object __source;
    
    public String Name;
    /**
     * ItemType, Quantity, VatRate and Price start non-null, so they are written even when never
     * read; the other six fields start null.
     */
    public Enums.ItemTypeType ItemType = Enums.ItemTypeType.K;
    public BigDecimal Quantity = BigDecimal.ZERO;
    public Enums.VatRateType VatRate = Enums.VatRateType._20_x002E_00;
    public BigDecimal Price = BigDecimal.ZERO;
    public String ReferenceReceiptId;
	public String SellerId;
	public Enums.SellerIdTypeType SellerIdType;
	public Enums.SpecialRegulationType SpecialRegulation;
    public String VoucherNumber;
    
	/**
	 * A null argument returns without changes, and a type other than AttributeContainer throws
	 * ClassCastException at the cast.
	 */
	public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
		if (obj == null)
		{
			return;
		}
		AttributeContainer inObj = (AttributeContainer)obj;
		__source = inObj;
		
		if(inObj instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)inObj;
			int propertyCount = soapObject.getPropertyCount();
			for (int i = 0; i < propertyCount; i++)
			{
				PropertyInfo _info = soapObject.getPropertyInfo(i);
				loadProperty(_info, soapObject, __envelope);
			}
		}
		
		// Attributes are read one after another, so an exception in one conversion stops the
		// attributes after it from loading; fields whose attribute is absent keep their defaults.
		if (inObj.hasAttribute("Name"))
		{
			Object attributeValue = inObj.getAttribute("Name");
			if (attributeValue != null)
			{
				Name = attributeValue.toString();
				
			}
		}
		
		if (inObj.hasAttribute("ItemType"))
		{
			Object attributeValue = inObj.getAttribute("ItemType");
			if (attributeValue != null)
			{
				ItemType = Enums.ItemTypeType.fromString(attributeValue.toString());
				
			}
		}
		
		if (inObj.hasAttribute("Quantity"))
		{
			Object attributeValue = inObj.getAttribute("Quantity");
			if (attributeValue != null)
			{
				// new BigDecimal keeps the scale of the text, so "12.50" stays scale 2; text such
				// as "12,50" throws NumberFormatException.
				Quantity = new BigDecimal(attributeValue.toString());
			}
		}
		
		if (inObj.hasAttribute("VatRate"))
		{
			Object attributeValue = inObj.getAttribute("VatRate");
			if (attributeValue != null)
			{
				// The enum constant is chosen by Enums.VatRateType.fromString from the attribute
				// text.
				VatRate = Enums.VatRateType.fromString(attributeValue.toString());
				
			}
		}
		
		if (inObj.hasAttribute("Price"))
		{
			Object attributeValue = inObj.getAttribute("Price");
			if (attributeValue != null)
			{
				Price = new BigDecimal(attributeValue.toString());
			}
		}
		

		
		if (inObj.hasAttribute("ReferenceReceiptId"))
		{
			Object attributeValue = inObj.getAttribute("ReferenceReceiptId");
			if (attributeValue != null)
			{
				ReferenceReceiptId = attributeValue.toString();
				
			}
		}
		
		
		if (inObj.hasAttribute("SellerId"))
		{
			Object attributeValue = inObj.getAttribute("SellerId");
			if (attributeValue != null)
			{
				SellerId = attributeValue.toString();
			}
		}
		
		
		// SellerIdType and SpecialRegulation have no default, so they stay null unless the
		// attribute is present.
		if (inObj.hasAttribute("SellerIdType"))
		{
			Object attributeValue = inObj.getAttribute("SellerIdType");
			if (attributeValue != null)
			{
				SellerIdType = Enums.SellerIdTypeType.fromString(attributeValue.toString());
			}
		}
		
		
		if (inObj.hasAttribute("SpecialRegulation"))
		{
			Object attributeValue = inObj.getAttribute("SpecialRegulation");
			if (attributeValue != null)
			{
				SpecialRegulation = Enums.SpecialRegulationType.fromString(attributeValue.toString());
			}
		}

		
		if (inObj.hasAttribute("VoucherNumber"))
		{
			Object attributeValue = inObj.getAttribute("VoucherNumber");
			if (attributeValue != null)
			{
				VoucherNumber = attributeValue.toString();

			}
		}
	}
	/**
	 * Matches no child element name and always returns false.
	 */
	protected boolean loadProperty(PropertyInfo _info, SoapObject value, ExtendedSoapSerializationEnvelope __envelope) {
		Object property = (Object)_info.getValue();
		return false;
	}
	public Object getOriginalXmlSource() {
		return __source;
	}
	public ItemCType()
	{
	}
	@Override
	public void getAttributeInfo(int index, AttributeInfo info)
	{
		// Indexes 0 to 9 follow the same order as loadFromSoap; a null field leaves info with a
		// name but no value, and an index above 9 leaves info unchanged.
		if (index == 0)
		{
			info.name = "Name";
			info.namespace = "";
			if (Name != null)
			{
				info.setValue(Name);
			}
		}
		if (index == 1)
		{
			info.name = "ItemType";
			info.namespace = "";
			if (ItemType != null)
			{
				info.setValue(ItemType);
			}
		}
		if (index == 2)
		{
			info.name = "Quantity";
			info.namespace = "";
			if (Quantity != null)
			{
				info.setValue(Quantity);
			}
		}
		if (index == 3)
		{
			info.name = "VatRate";
			info.namespace = "";
			if (VatRate != null)
			{
				info.setValue(VatRate);
			}
		}
		if (index == 4)
		{
			info.name = "Price";
			info.namespace = "";
			if (Price != null)
			{
				info.setValue(Price);
			}
		}
		if (index == 5)
		{
			info.name = "ReferenceReceiptId";
			info.namespace = "";
			if (ReferenceReceiptId != null)
			{
				info.setValue(ReferenceReceiptId);
			}
		}
		if (index == 6)
		{
			info.name = "SellerId";
			info.namespace = "";
			if (SellerId != null)
			{
				info.setValue(SellerId);
			}
		}
		if (index == 7)
		{
			info.name = "SellerIdType";
			info.namespace = "";
			if (SellerIdType != null)
			{
				info.setValue(SellerIdType);
			}
		}
		if (index == 8)
		{
			info.name = "SpecialRegulation";
			info.namespace = "";
			if (SpecialRegulation != null)
			{
				info.setValue(SpecialRegulation);
			}
		}
		if (index == 9)
		{
			info.name = "VoucherNumber";
			info.namespace = "";
			if (VoucherNumber != null)
			{
				info.setValue(VoucherNumber);
			}
		}
	}
	@Override
	public int getAttributeCount() 
	{
		// Must match the ten index branches in getAttributeInfo.
		return 10;
	}
	@Override
	public void setAttribute(AttributeInfo info) {
		
	}
	@Override
	public void getAttribute(int index, AttributeInfo info)
	{
		
	}
	@Override
	public Object getProperty(int index) {
		return null;
	}
	@Override
	public int getPropertyCount() {
		// No child elements: every value travels as an attribute.
		return 0;
	}
	@Override
	public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
	}
	@Override
	public void setProperty(int index, Object value) {
	}	
}
