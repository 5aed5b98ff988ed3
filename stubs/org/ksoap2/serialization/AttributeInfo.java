// Stand-in for org.ksoap2.serialization.AttributeInfo (ksoap2 runtime of the BrueBox client; not
// served by any registry): one XML attribute.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
