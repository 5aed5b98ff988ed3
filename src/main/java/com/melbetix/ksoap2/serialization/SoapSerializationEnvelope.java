/*
 * Converts between Java objects and the SOAP body XML. On the way out, writeBody walks bodyOut
 * through writeElement, writeObjectBody and writeProperty; objects flagged for multi-reference are
 * queued in multiRef and written later as extra body elements. On the way in, parseBody calls read
 * for each top-level element, and read dispatches to readInstance (mapped classes or a Marshal),
 * readVector or readUnknown. The qNameToClass and classToQName tables are filled by addMapping,
 * and idMap carries id/href links while one reply is parsed. Each parse and each write resets its
 * own state, but the instance is not built for concurrent use.
 */
package com.melbetix.ksoap2.serialization;

import com.melbetix.ksoap2.DateTimeConverter;
import com.melbetix.ksoap2.SoapEnvelope;
import com.melbetix.ksoap2.SoapFault;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.kobjects.isodate.IsoDate;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * SoapEnvelope that writes its body from KvmSerializable objects, SoapObjects and marshalled
 * values, and reads the reply body into mapped classes or, for unmapped types, into
 * SoapObject/SoapPrimitive trees. Mappings bind an XML namespace and type name to a class and an
 * optional Marshal (addMapping).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Indexes into the arrays that getInfo returns: {namespace, type name, id, marshal}. Slot 2,
     * the id, has no constant and is read directly as qName[2].
     */
    protected static final int QNAME_TYPE = 1;
    protected static final int QNAME_NAMESPACE = 0;
    protected static final int QNAME_MARSHAL = 3;
    /**
     * On read, the xsi nil attribute is checked first and null second. On write, nil is used for
     * VER12 and later and null for older versions.
     */
    protected static final String NULL_LABEL = "null";
    protected static final String NIL_LABEL = "nil";
    /**
     * One instance shared by every envelope. Each constructor registers it, and getInfo attaches
     * it to SoapPrimitive values so that writeElement delegates their content to it.
     */
    static final Marshal DEFAULT_MARSHAL = new DM();
    private static final String ANY_TYPE_LABEL = "anyType";
    private static final String ARRAY_MAPPING_NAME = "Array";
    private static final String HREF_LABEL = "href";
    private static final String ID_LABEL = "id";
    private static final String ROOT_LABEL = "root";
    private static final String TYPE_LABEL = "type";
    private static final String ITEM_LABEL = "item";
    private static final String ARRAY_TYPE_LABEL = "arrayType";

    /** Passed to every getPropertyInfo call. */
    public Hashtable properties = new Hashtable();
    /** When true, xsi:type is left out where the declared type already says it. */
    public boolean implicitTypes;
    /** When true, null properties are left out instead of being written as nil. */
    public boolean skipNullProperties;
    /** When true, reply elements matching no property are skipped instead of failing. */
    public boolean avoidExceptionForUnknownProperty;

    /** (namespace, type name) as a SoapPrimitive key -> Class or Marshal. */
    protected Hashtable qNameToClass = new Hashtable();
    /** Class name -> {namespace, type name, id, marshal}. */
    protected Hashtable classToQName = new Hashtable();
    /** Adds id and root attributes to the body element. */
    protected boolean addAdornments = true;

    /**
     * Maps an id (without the leading '#') either to the object read under that id, or to a FwdRef
     * chain of owner/index slots still waiting for it. Cleared at the start of every parseBody.
     */
    Hashtable idMap = new Hashtable();
    /** Objects written once and referenced by href; index 0 is the body. */
    private Vector multiRef;
    private DateTimeConverter dateTimeConverter;

    /**
     * Each envelope starts with the enc Array mapping, used by read for elements carrying an
     * arrayType attribute, plus whatever the default marshal registers. Later addMapping calls
     * with the same namespace and name replace these entries.
     */
    public SoapSerializationEnvelope(int version) {
        super(version);
        addMapping(enc, ARRAY_MAPPING_NAME, PropertyInfo.VECTOR_CLASS);
        DEFAULT_MARSHAL.register(this);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /** Formats Date values written as attributes or text; without one ISO 8601 is used. */
    public void setDateTimeConverter(DateTimeConverter dateTimeConverter) {
        this.dateTimeConverter = dateTimeConverter;
    }

    // ---------------------------------------------------------------- reading

    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Clearing bodyIn and idMap keeps objects and pending references from a previous reply
        // from leaking into this one.
        bodyIn = null;
        idMap.clear();
        parser.nextTag();
        // A Fault element in the envelope namespace is parsed as a SoapFault and becomes bodyIn;
        // no other body elements are read.
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getNamespace().equals(env)
                && parser.getName().equals("Fault")) {
            SoapFault fault = new SoapFault(version);
            fault.parse(parser);
            bodyIn = fault;
        } else {
            // Reads every top-level body element so that multi-ref elements (o1, o2, ...) get
            // registered in idMap and fill pending hrefs.
            while (parser.getEventType() == XmlPullParser.START_TAG) {
                String rootAttr = parser.getAttributeValue(enc, ROOT_LABEL);
                Object o = read(parser, null, -1, parser.getNamespace(), parser.getName(),
                        PropertyInfo.OBJECT_TYPE);
                // An element with root="1" always wins; otherwise the first element read is kept.
                // With elements o0 (root) and o1, bodyIn stays o0.
                if ("1".equals(rootAttr) || bodyIn == null) {
                    bodyIn = o;
                }
                // Moves past the end tag to the next sibling's start tag; reaching the Body end
                // tag ends the loop.
                parser.nextTag();
            }
        }
    }

    /** Reads the attributes of the current start tag and then its children into obj. */
    protected void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException,
            XmlPullParserException {
        // Attributes are copied before the children are read, because the parser leaves the start
        // tag once readSerializable advances.
        for (int counter = 0; counter < parser.getAttributeCount(); counter++) {
            obj.addAttribute(parser.getAttributeNamespace(counter), parser.getAttributeName(counter),
                    parser.getAttributeValue(counter));
        }
        readSerializable(parser, (KvmSerializable) obj);
    }

    /**
     * Reads the children of the current element into obj's properties, matching them by name
     * (and namespace where the property has one). A SoapObject read with implicitTypes simply
     * collects every child.
     */
    protected void readSerializable(XmlPullParser parser, KvmSerializable obj) throws IOException,
            XmlPullParserException {
        // Returns START_TAG for the next child or END_TAG when the element is finished; any text
        // on the way becomes inner text.
        int tag = nextTagCollectingText(parser, obj);
        while (tag != XmlPullParser.END_TAG) {
            String name = parser.getName();
            // Typed path: each child must match a declared property. The else branch collects
            // children freely when implicitTypes is set on a SoapObject.
            if (!implicitTypes || !(obj instanceof SoapObject)) {
                PropertyInfo info = new PropertyInfo();
                int propertyCount = obj.getPropertyCount();
                boolean propertyFound = false;

                // Linear scan, and the first matching property wins. info is cleared on each pass
                // so fields left over from the previous property cannot cause a false match.
                for (int i = 0; i < propertyCount && !propertyFound; i++) {
                    info.clear();
                    obj.getPropertyInfo(i, properties, info);
                    if (name.equals(info.name)
                            && (info.namespace == null || parser.getNamespace().equals(info.namespace))) {
                        propertyFound = true;
                        // Passing null namespace and name lets read take the type from xsi:type or
                        // from info, and index i lets a forward href fill this slot later.
                        obj.setProperty(i, read(parser, obj, i, null, null, info));
                    }
                }

                // An unmatched child either fails the whole parse or is skipped whole, including
                // its descendants, depending on avoidExceptionForUnknownProperty.
                if (!propertyFound) {
                    if (avoidExceptionForUnknownProperty) {
                        skipElement(parser);
                    } else {
                        throw new RuntimeException("Unknown Property: " + name);
                    }
                }
            } else {
                ((SoapObject) obj).addProperty(parser.getNamespace(), name, read(parser, obj,
                        obj.getPropertyCount(), ((SoapObject) obj).getNamespace(), name,
                        PropertyInfo.OBJECT_TYPE));
            }
            // Advances past the child's end tag, on which read and skipElement both leave the
            // parser.
            tag = nextTagCollectingText(parser, obj);
        }
        // Confirms the loop stopped on this element's own end tag.
        parser.require(XmlPullParser.END_TAG, null, null);
    }

    /** Moves to the next tag; text met on the way becomes the inner text of a HasInnerText. */
    private int nextTagCollectingText(XmlPullParser parser, Object obj) throws IOException,
            XmlPullParserException {
        // Uses next rather than nextTag so that text segments are seen and can be kept.
        int type = parser.next();
        StringBuilder text = null;
        while (type == XmlPullParser.TEXT) {
            // Whitespace-only text is dropped, and non-blank segments are concatenated, so "a" and
            // "b" split around an ignorable event give "ab".
            if (!parser.isWhitespace()) {
                if (text == null) {
                    text = new StringBuilder();
                }
                text.append(parser.getText());
            }
            type = parser.next();
        }
        // Anything other than a tag after the text, such as the end of the document, aborts the
        // parse.
        if (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG) {
            throw new XmlPullParserException("expected START_TAG or END_TAG", parser, null);
        }
        // Text is silently discarded for objects that are not HasInnerText.
        if (text != null && obj instanceof HasInnerText) {
            ((HasInnerText) obj).setInnerText(text.toString());
        }
        return type;
    }

    /** Skips the element the parser stands on, leaving the parser on its end tag. */
    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Starts at 1 because the parser stands on the start tag. For <a><b/></a> the depth goes
        // 2, 1, 0 and stops on </a>.
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    /**
     * Builds a value for an element of unknown type: text content gives a SoapPrimitive, child
     * elements or no content a SoapObject. Both carry the element's attributes.
     */
    protected Object readUnknown(XmlPullParser parser, String typeNamespace, String typeName)
            throws IOException, XmlPullParserException {
        // Saved so the final require can check that the parser ends on this element's own end tag.
        String name = parser.getName();
        String namespace = parser.getNamespace();

        // Attributes are captured up front because parser.next() moves off the start tag.
        Vector attributeInfoVector = new Vector();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            AttributeInfo attributeInfo = new AttributeInfo();
            attributeInfo.setName(parser.getAttributeName(i));
            attributeInfo.setValue(parser.getAttributeValue(i));
            attributeInfo.setNamespace(parser.getAttributeNamespace(i));
            attributeInfo.setType(parser.getAttributeType(i));
            attributeInfoVector.addElement(attributeInfo);
        }

        // The first event decides the shape: text gives a primitive, END_TAG gives an empty
        // object, and START_TAG gives a compound object.
        parser.next(); // text, inner start tag or end tag
        Object result = null;
        String text = null;
        // A text-only element such as <x>42</x> becomes a SoapPrimitive named by typeNamespace and
        // typeName, not by the element's own name.
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            SoapPrimitive sp = new SoapPrimitive(typeNamespace, typeName, text);
            for (int i = 0; i < attributeInfoVector.size(); i++) {
                sp.addAttribute((AttributeInfo) attributeInfoVector.elementAt(i));
            }
            result = sp;
            // Steps past the text, normally onto the end tag, but onto a start tag if whitespace
            // came before a child element.
            parser.next();
        } else if (parser.getEventType() == XmlPullParser.END_TAG) {
            SoapObject so = new SoapObject(typeNamespace, typeName);
            for (int i = 0; i < attributeInfoVector.size(); i++) {
                so.addAttribute((AttributeInfo) attributeInfoVector.elementAt(i));
            }
            result = so;
        }

        if (parser.getEventType() == XmlPullParser.START_TAG) {
            // Text followed by child elements is accepted only when that text is blank; this
            // replaces the SoapPrimitive built above with a SoapObject.
            if (text != null && text.trim().length() != 0) {
                throw new RuntimeException("Malformed input: Mixed content");
            }
            SoapObject so = new SoapObject(typeNamespace, typeName);
            for (int i = 0; i < attributeInfoVector.size(); i++) {
                so.addAttribute((AttributeInfo) attributeInfoVector.elementAt(i));
            }
            // Each child is read with the object type and stored under its own element name and
            // namespace; nextTag then moves past its end tag.
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                so.addProperty(parser.getNamespace(), parser.getName(), read(parser, so,
                        so.getPropertyCount(), null, null, PropertyInfo.OBJECT_TYPE));
                parser.nextTag();
            }
            result = so;
        }
        parser.require(XmlPullParser.END_TAG, namespace, name);
        return result;
    }

    /** Reads the children of a SOAP-encoded array into v, one element per child. */
    protected void readVector(XmlPullParser parser, Vector v, PropertyInfo elementType)
            throws IOException, XmlPullParserException {
        // A null element type falls back to the object type, so items are typed only by their
        // xsi:type or unknown-type handling.
        if (elementType == null) {
            elementType = PropertyInfo.OBJECT_TYPE;
        }
        parser.nextTag();
        while (parser.getEventType() != XmlPullParser.END_TAG) {
            // Owner v and index v.size() let a forward href place null now and setElementAt the
            // real object later.
            v.addElement(read(parser, v, v.size(), null, null, elementType));
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, null);
    }

    /**
     * Reads the element the parser stands on. The type comes from xsi:type, else from the given
     * namespace and name, else from the expected property type. Unknown types are read with
     * readUnknown. The parser is left on the element's end tag.
     */
    public Object read(XmlPullParser parser, Object owner, int index, String namespace, String name,
            PropertyInfo expected) throws IOException, XmlPullParserException {
        String elementName = parser.getName();
        // href is present only on reference elements; those carry no content and resolve through
        // idMap.
        String href = parser.getAttributeValue(null, HREF_LABEL);
        Object obj;
        if (href != null) {
            // A forward reference needs an owner slot to fill later, which a top-level element
            // does not have.
            if (owner == null) {
                throw new RuntimeException("href at root level?!?");
            }
            // Strips the leading '#', so "#o2" is looked up as "o2", the same key resolveReference
            // stores.
            href = href.substring(1);
            obj = idMap.get(href);
            // A real object already in idMap is used directly. Otherwise a FwdRef is pushed onto
            // the chain: two early references to o2 give F2 -> F1, and both get filled.
            if (obj == null || obj instanceof FwdRef) {
                FwdRef f = new FwdRef();
                f.next = (FwdRef) obj;
                f.obj = owner;
                f.index = index;
                idMap.put(href, f);
                obj = null;
            }
            // The reference element must be empty: after nextTag the parser has to be on its end
            // tag or require throws.
            parser.nextTag(); // start tag
            parser.require(XmlPullParser.END_TAG, null, elementName);
        } else {
            String nullAttr = parser.getAttributeValue(xsi, NIL_LABEL);
            String id = parser.getAttributeValue(null, ID_LABEL);
            // xsi:nil is preferred, with xsi:null as the fallback; the value is parsed by
            // stringToBoolean, so only a true value yields null.
            if (nullAttr == null) {
                nullAttr = parser.getAttributeValue(xsi, NULL_LABEL);
            }
            if (nullAttr != null && SoapEnvelope.stringToBoolean(nullAttr)) {
                obj = null;
                parser.nextTag();
                parser.require(XmlPullParser.END_TAG, null, elementName);
            } else {
                String type = parser.getAttributeValue(xsi, TYPE_LABEL);
                // "tns:Order" splits into name "Order" and prefix "tns", and the prefix is
                // resolved to a namespace on the current element. Without a colon, cut is -1, the
                // whole value is the name and the empty prefix is looked up.
                if (type != null) {
                    int cut = type.indexOf(':');
                    name = type.substring(cut + 1);
                    String prefix = cut == -1 ? "" : type.substring(0, cut);
                    namespace = parser.getNamespace(prefix);
                } else if (name == null && namespace == null) {
                    if (parser.getAttributeValue(enc, ARRAY_TYPE_LABEL) != null) {
                        namespace = enc;
                        name = ARRAY_MAPPING_NAME;
                    } else {
                        Object[] names = getInfo(expected.type, null);
                        namespace = (String) names[QNAME_NAMESPACE];
                        name = (String) names[QNAME_TYPE];
                    }
                }
                // readInstance returns null for unmapped types, and readUnknown then builds a
                // generic SoapObject or SoapPrimitive.
                obj = readInstance(parser, namespace, name, expected);
                if (obj == null) {
                    obj = readUnknown(parser, namespace, name);
                }
            }
            // Registering after the object is built fills any earlier hrefs and lets later hrefs
            // find it directly.
            if (id != null) {
                resolveReference(id, obj);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return obj;
    }

    /** Fills the places that referred to id before the object itself was read. */
    protected void resolveReference(String id, Object obj) {
        Object hlp = idMap.get(id);
        if (hlp instanceof FwdRef) {
            FwdRef f = (FwdRef) hlp;
            do {
                // A slot owner is either a KvmSerializable (set by property index) or a Vector
                // filled by readVector (set by element index).
                if (f.obj instanceof KvmSerializable) {
                    ((KvmSerializable) f.obj).setProperty(f.index, obj);
                } else {
                    ((Vector) f.obj).setElementAt(obj, f.index);
                }
                f = f.next;
            } while (f != null);
        } else if (hlp != null) {
            // An id that already maps to a real object was defined twice.
            throw new RuntimeException("double ID");
        }
        idMap.put(id, obj);
    }

    /**
     * Creates and fills an instance of the class mapped to namespace and name, or returns null if
     * the type is not mapped.
     */
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        // Same key shape that addMapping stores, built from namespace and name.
        Object obj = qNameToClass.get(new SoapPrimitive(namespace, name, null));
        if (obj == null) {
            return null;
        }
        if (obj instanceof Marshal) {
            // A Marshal reads the whole element itself; none of the attribute or child handling
            // below applies.
            return ((Marshal) obj).readInstance(parser, namespace, name, expected);
        } else if (obj == SoapObject.class) {
            // SoapObject mappings get an instance named after the type read, since a bare
            // newInstance would carry no name.
            obj = new SoapObject(namespace, name);
        } else {
            try {
                // Needs an accessible no-argument constructor; any failure is rethrown with only
                // its message text.
                obj = ((Class) obj).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }
        // SoapObject is routed to the overload that also copies attributes into it.
        if (obj instanceof SoapObject) {
            readSerializable(parser, (SoapObject) obj);
        } else {
            if (obj instanceof HasAttributes) {
                HasAttributes container = (HasAttributes) obj;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    AttributeInfo attributeInfo = new AttributeInfo();
                    attributeInfo.setName(parser.getAttributeName(i));
                    attributeInfo.setValue(parser.getAttributeValue(i));
                    attributeInfo.setNamespace(parser.getAttributeNamespace(i));
                    attributeInfo.setType(parser.getAttributeType(i));
                    container.setAttribute(attributeInfo);
                }
            }
            if (obj instanceof KvmSerializable) {
                readSerializable(parser, (KvmSerializable) obj);
            } else if (obj instanceof Vector) {
                readVector(parser, (Vector) obj, expected.elementType);
            } else {
                throw new RuntimeException("no deserializer for " + obj.getClass());
            }
        }
        return obj;
    }

    /**
     * {namespace, type name, id, marshal} for a type (a Class, SoapObject or SoapPrimitive) or,
     * when type is null, for the given instance. Unknown types give xsd:anyType.
     */
    public Object[] getInfo(Object type, Object instance) {
        // Without a type, SoapObject and SoapPrimitive instances describe themselves through their
        // own namespace and name, and any other value is looked up by its class.
        if (type == null) {
            if (instance instanceof SoapObject || instance instanceof SoapPrimitive) {
                type = instance;
            } else {
                type = instance.getClass();
            }
        }
        if (type instanceof SoapObject) {
            SoapObject so = (SoapObject) type;
            return new Object[]{so.getNamespace(), so.getName(), null, null};
        }
        if (type instanceof SoapPrimitive) {
            SoapPrimitive sp = (SoapPrimitive) type;
            return new Object[]{sp.getNamespace(), sp.getName(), null, DEFAULT_MARSHAL};
        }
        // The object class is never looked up, so it always yields xsd:anyType.
        if ((type instanceof Class) && type != PropertyInfo.OBJECT_CLASS) {
            Object[] tmp = (Object[]) classToQName.get(((Class) type).getName());
            if (tmp != null) {
                // The stored array is returned itself, so callers share it.
                return tmp;
            }
        }
        return new Object[]{xsd, ANY_TYPE_LABEL, null, null};
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        // When a marshal is given, reads dispatch to it rather than to the class. The reverse
        // table is keyed by class name and keeps the marshal in slot 3 for writing.
        qNameToClass.put(new SoapPrimitive(namespace, name, null), marshal == null ? (Object) clazz : marshal);
        classToQName.put(clazz.getName(), new Object[]{namespace, name, null, marshal});
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    // ---------------------------------------------------------------- writing

    /**
     * Writes bodyOut as the body element, then every object that was written by reference, each
     * with its id.
     */
    public void writeBody(XmlSerializer writer) throws IOException {
        // Nothing is written when bodyOut is null.
        if (bodyOut == null) {
            return;
        }
        // A fresh list per call; writeProperty appends to it while the loop runs.
        multiRef = new Vector();
        multiRef.addElement(bodyOut);
        // size() is re-read on each pass, so objects queued during writing become further body
        // elements. For example, a multiRef child of the body gets index 1, href "#o1", and is
        // written next with id o1.
        for (int i = 0; i < multiRef.size(); i++) {
            Object obj = multiRef.elementAt(i);
            Object[] qName = getInfo(null, obj);
            writer.startTag((String) qName[QNAME_NAMESPACE], (String) qName[QNAME_TYPE]);
            if (addAdornments) {
                // When slot 2 is null, which is the case for every entry addMapping creates, ids
                // are "o" plus the list index, matching the hrefs writeProperty emits.
                writer.attribute(null, ID_LABEL, qName[2] == null ? ("o" + i) : (String) qName[2]);
                // Only the first element, the body itself, is marked as root; parseBody relies on
                // that mark to choose bodyIn.
                if (i == 0) {
                    writer.attribute(enc, ROOT_LABEL, "1");
                }
            }
            writeElement(writer, obj, null, qName[QNAME_MARSHAL]);
            writer.endTag((String) qName[QNAME_NAMESPACE], (String) qName[QNAME_TYPE]);
        }
    }

    /** Writes the attributes of obj on the open start tag; attributes without a value are left out. */
    private void writeAttributes(XmlSerializer writer, HasAttributes obj) throws IOException {
        int cnt = obj.getAttributeCount();
        for (int counter = 0; counter < cnt; counter++) {
            AttributeInfo attributeInfo = new AttributeInfo();
            // Both calls fill the same AttributeInfo: first its metadata, then its value.
            obj.getAttributeInfo(counter, attributeInfo);
            obj.getAttribute(counter, attributeInfo);
            // Null-valued attributes are omitted rather than written empty.
            if (attributeInfo.getValue() != null) {
                writer.attribute(attributeInfo.getNamespace(), attributeInfo.getName(),
                        valueToString(attributeInfo.getValue()));
            }
        }
    }

    /** Text form of a simple value: dates through the converter, decimals in plain notation. */
    protected String valueToString(Object value) {
        // Without a converter, dates are written as ISO 8601 date-time text.
        if (value instanceof Date) {
            return dateTimeConverter != null
                    ? dateTimeConverter.getStringFromDateTime((Date) value)
                    : IsoDate.dateToString((Date) value, IsoDate.DATE_TIME);
        }
        if (value instanceof BigDecimal) {
            // Plain notation keeps exponents out of the XML, so 1E+3 is written as "1000".
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /** Writes every property of obj as a child element, then its inner text if it has one. */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        int cnt = obj.getPropertyCount();
        PropertyInfo propertyInfo = new PropertyInfo();
        for (int i = 0; i < cnt; i++) {
            Object prop = obj.getProperty(i);
            // Cleared on each pass so no name, namespace or flags leak from the previous property.
            propertyInfo.clear();
            obj.getPropertyInfo(i, properties, propertyInfo);

            // Non-SoapObject properties go through writeProperty, which handles nil, href and
            // xsi:type; nested SoapObjects are handled in the else branch.
            if (!(prop instanceof SoapObject)) {
                if ((propertyInfo.flags & PropertyInfo.TRANSIENT) == 0) {
                    // Null is written as a nil element unless skipNullProperties is set; the
                    // NullSkip marker is always omitted.
                    if ((prop != null || !skipNullProperties) && prop != SoapPrimitive.NullSkip) {
                        writer.startTag(propertyInfo.namespace, propertyInfo.name);
                        writeProperty(writer, prop, propertyInfo);
                        writer.endTag(propertyInfo.namespace, propertyInfo.name);
                    }
                }
            } else {
                SoapObject nestedSoap = (SoapObject) prop;
                Object[] qName = getInfo(null, nestedSoap);
                String type = (String) qName[QNAME_TYPE];
                // An empty or missing property name or namespace falls back to the nested object's
                // own type name or namespace.
                String name = propertyInfo.name != null && propertyInfo.name.length() > 0
                        ? propertyInfo.name : type;
                String namespace = propertyInfo.namespace != null && propertyInfo.namespace.length() > 0
                        ? propertyInfo.namespace : (String) qName[QNAME_NAMESPACE];
                writer.startTag(namespace, name);
                // Unlike writeProperty, this writes xsi:type for every nested SoapObject unless
                // implicitTypes is set, and nested SoapObjects are never written by reference.
                if (!implicitTypes) {
                    String prefix = writer.getPrefix((String) qName[QNAME_NAMESPACE], true);
                    writer.attribute(xsi, TYPE_LABEL, prefix + ":" + type);
                }
                writeAttributes(writer, nestedSoap);
                writeObjectBody(writer, nestedSoap);
                writer.endTag(namespace, name);
            }
        }
        // Inner text is written after all child elements.
        if (obj instanceof HasInnerText) {
            Object value = ((HasInnerText) obj).getInnerText();
            if (value instanceof ValueWriter) {
                ((ValueWriter) value).write(writer);
            } else if (value != null) {
                writer.text(valueToString(value));
            }
        }
    }

    /**
     * Writes the content of a property element: nil for null, an href for objects written by
     * reference, otherwise an xsi:type where needed and the value itself.
     */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            // The caller has already opened the element, so nil is written as an attribute on that
            // tag with no content.
            writer.attribute(xsi, version >= VER12 ? NIL_LABEL : NULL_LABEL, "true");
            return;
        }
        Object[] qName = getInfo(null, obj);
        // A multiRef property or an id-bearing type is written as an href. indexOf uses equals, so
        // equal objects share a single multiRef entry.
        if (type.multiRef || qName[2] != null) {
            int i = multiRef.indexOf(obj);
            if (i == -1) {
                i = multiRef.size();
                multiRef.addElement(obj);
            }
            writer.attribute(null, HREF_LABEL, qName[2] == null ? ("#o" + i) : "#" + qName[2]);
        } else {
            // xsi:type is skipped only when implicitTypes is set and the runtime class equals the
            // declared type exactly; a subclass still gets a type.
            if (!implicitTypes || obj.getClass() != type.type) {
                // Passing true makes the writer declare a prefix for the namespace if none is in
                // scope.
                String prefix = writer.getPrefix((String) qName[QNAME_NAMESPACE], true);
                writer.attribute(xsi, TYPE_LABEL, prefix + ":" + qName[QNAME_TYPE]);
            }
            writeElement(writer, obj, type, qName[QNAME_MARSHAL]);
        }
    }

    /** Writes the attributes and content of element into the open start tag. */
    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        // The checks run in order: a marshal wins, and KvmSerializable comes before HasAttributes,
        // so an object implementing both gets its attributes and its properties.
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof KvmSerializable) {
            if (element instanceof HasAttributes) {
                writeAttributes(writer, (HasAttributes) element);
            }
            writeObjectBody(writer, (KvmSerializable) element);
        } else if (element instanceof HasAttributes) {
            writeAttributes(writer, (HasAttributes) element);
        } else if (element instanceof Vector) {
            writeVectorBody(writer, (Vector) element, type == null ? null : type.elementType);
        } else if (element instanceof ValueWriter) {
            ((ValueWriter) element).write(writer);
        } else if (element instanceof String || element instanceof Number || element instanceof Boolean
                || element instanceof Date || element instanceof Enum || element instanceof Character) {
            // Only these simple types are written as text; anything else fails the write.
            writer.text(valueToString(element));
        } else {
            throw new RuntimeException("Cannot serialize: " + element);
        }
    }

    /** Writes each vector element as an item element (named by elementType if given). */
    protected void writeVectorBody(XmlSerializer writer, Vector vector, PropertyInfo elementType)
            throws IOException {
        // Without a named element type, items are written as "item" elements with no namespace.
        String itemsTagName = ITEM_LABEL;
        String itemsNamespace = null;
        if (elementType == null) {
            elementType = PropertyInfo.OBJECT_TYPE;
        } else {
            if (elementType.name != null) {
                itemsTagName = elementType.name;
                itemsNamespace = elementType.namespace;
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            writer.startTag(itemsNamespace, itemsTagName);
            // elementType is passed on so that its multiRef flag and declared type apply to each
            // item.
            writeProperty(writer, vector.elementAt(i), elementType);
            writer.endTag(itemsNamespace, itemsTagName);
        }
    }
}
