package com.melbetix.ksoap2.serialization;

/**
 * DM.writeInstance calls getAttributeInfo and then getAttribute for each index from 0 to
 * getAttributeCount() - 1.
 */
public interface HasAttributes {

    /**
     * return the n-th attribute
     *
     * @param index attribute index
     * @param ai PropertyInfo attribute information
     */

    void getAttribute(int index, AttributeInfo ai);

    int getAttributeCount();

    void getAttributeInfo(int index, AttributeInfo ai);

    void setAttribute(AttributeInfo ai);
    
}
