package com.melbetix.ksoap2.serialization;

import java.util.Hashtable;

/**
 * This interface has to be derived from if an object should
 * be serializable by KSOAP.
 */

public interface KvmSerializable {
    /**
     * return the property at the specified index.
     * This can be a primitive, a KvmSerializable object,
     * a Vector, or a Hashtable
     *
     * @param index index
     */

    Object getProperty(int index);

    /**
     * return the number of serializable properties.
     *
     */

    int getPropertyCount();

    /**
     * get information about a particular property.
     *
     * @param index index
     * @param properties properties
     * @param info info
     */

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    /**
     * set a property to the specified value
     *
     * @param index index
     * @param value value
     */

    void setProperty(int index, Object value);
}
