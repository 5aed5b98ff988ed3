/*
 * Represents the concrete receipt-registration response, which inherits every property and loading
 * rule from RegisterReceiptResponseCType: Header, Warning and ReceiptData as properties 0, 1 and
 * 2. Each override forwards straight to the parent, so loading a node fills those three fields and
 * nothing else.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class RegisterReceiptResponse extends RegisterReceiptResponseCType implements KvmSerializable {


    @Override
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            // A non-null node must be an AttributeContainer, or this cast throws
            // ClassCastException.
            AttributeContainer inObj = (AttributeContainer) obj;
            super.loadFromSoap(obj, __envelope);

        }
    }

    @Override
    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        return super.loadProperty(propertyInfo,
                soapObject, envelope);
    }

    @Override
    public Object getProperty(int propertyIndex) {
        int superCount = super.getPropertyCount();
        return super.getProperty(propertyIndex);

    }

    @Override
    public int getPropertyCount() {
        // Reports the parent's count: 2 inherited from ResponceCType plus ReceiptData gives 3.
        return super.getPropertyCount();
    }


    @Override
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        int superCount = super.getPropertyCount();
        super.getPropertyInfo(index, __table, info);

    }


    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
