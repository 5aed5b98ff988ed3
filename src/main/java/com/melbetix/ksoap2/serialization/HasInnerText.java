package com.melbetix.ksoap2.serialization;

/**
 * Implementers expose a node's text content as any object; it is written through toString.
 */
public interface HasInnerText {
    
    /**
     * return the obj that is returned translated as a string 
     * inner text of the node. 
     * <tag>obj.toString()</tag>
     * @return obj inner text of the serialized node
     */

    Object getInnerText();
    
    
    /**
     * 
     * @param val inner text for the tag to be build 
     */
    
    void setInnerText(Object val);
    

}
