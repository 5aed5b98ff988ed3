package com.melbetix.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A Marshal handles chosen XML types. register binds each namespace and type name to a class and
 * this instance. readInstance and writeInstance handle only the element's content, because the
 * start tag is already open.
 */
public interface Marshal {


    /**
     * Deserialize the given object.
     *
     * @param parser XmlPullParser instance
     * @param namespace namespace of the tag
     * @param name name of the tag
     * @param expected expected primitive information
     * @return the read instance
     * @throws IOException if an I/O error occurs
     * @throws XmlPullParserException if an XmlPullParserException occurs
     */

    Object readInstance(XmlPullParser parser, String namespace, String name,
                        PropertyInfo expected) throws IOException, XmlPullParserException;

    /**
     * Serialize the given object using the given serialization context
     * 
     * @param writer XmlSerializer instance
     * @param instance instance
     * @throws IOException if an I/O error occurs
     */
    
    void writeInstance(XmlSerializer writer, Object instance) throws
            IOException;

    /**
     * Register mappings for the given object using the given serialization context
     * 
     * @param cm SoapSerializationEnvelope instance
     */
    
    void register(SoapSerializationEnvelope cm); 
}
