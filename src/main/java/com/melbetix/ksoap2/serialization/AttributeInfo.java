/*
 * Adds nothing to PropertyInfo; DM fills one per attribute.
 */
package com.melbetix.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {


}
