package com.melbetix.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * An object that writes its own element content instead of its toString text.
 */
public interface ValueWriter {
    void write(XmlSerializer writer) throws IOException;
}
