/*
 * Adds a single ReceiptData element to the common response shape, placed after the inherited
 * Header and Warning properties. Loading runs through the parent's loop over child elements, which
 * calls this class's loadProperty for each child. ReceiptData is handled here and every other name
 * goes up to ResponceCType. The new property's index is computed from the parent's count rather
 * than fixed, so it stays last.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class RegisterReceiptResponseCType extends ResponceCType implements KvmSerializable {
    /**
     * Stays null if the response has no ReceiptData child or that child's value is null.
     */
    public ResponseReceiptDataCType ReceiptData;


    public RegisterReceiptResponseCType() {
    }

    @Override
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            AttributeContainer inObj = (AttributeContainer) obj;
            super.loadFromSoap(obj, __envelope);

        }
    }

    @Override
    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        if (propertyInfo.name.equals("ReceiptData")) {

            // A present but null-valued element is still reported as handled and keeps the
            // previous ReceiptData value.
            if (obj != null) {

                ReceiptData = (ResponseReceiptDataCType) envelope.get(obj, ResponseReceiptDataCType.class, false);

            }
            return true;
        }

        return super.loadProperty(propertyInfo,
                soapObject, envelope);
    }

    @Override
    public Object getProperty(int propertyIndex) {
        int superCount = super.getPropertyCount();
        // With the parent's 2 properties, index 2 returns ReceiptData, while indices 0 and 1 go to
        // the parent.
        if (propertyIndex == superCount) {
            return ReceiptData;
        }
        return super.getProperty(propertyIndex);

    }

    @Override
    public int getPropertyCount() {
        return super.getPropertyCount() + 1;
    }


    @Override
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        int superCount = super.getPropertyCount();
        if (index == superCount) {
            info.type = ResponseReceiptDataCType.class;
            info.name = "ReceiptData";
            info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
        }
        // Runs for every index, including 2. ResponceCType sets nothing for indices other than 0
        // and 1, so the ReceiptData entries written above survive.
        super.getPropertyInfo(index, __table, info);

    }


    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
