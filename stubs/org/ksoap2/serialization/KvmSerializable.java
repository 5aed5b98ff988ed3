// Stand-in for org.ksoap2.serialization.KvmSerializable (ksoap2 runtime of the BrueBox client;
// not served by any registry): an object written as child elements, one per property index.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    void setProperty(int index, Object value);
}
