/*
 * Maps SOAP XML to and from the generated schema classes of this package, using an envelope that
 * extends the library's serialization envelope. A static table keyed "namespace^^TypeName" links
 * each XML type to its Java class. Writing uses the table in reverse to emit xsi:type attributes.
 * Reading uses it to build objects through each class's public loadFromSoap method. The helpers
 * that read fault details and headers turn a kdom Element back into text. They then parse that
 * text into a SoapObject before any conversion.
 */
package sk.daldenor.soap;

import android.util.Log;

import com.easywsdl.exksoap2.serialization.ExSoapSerializationEnvelope;
import com.melbetix.ksoap2.DateTimeConverter;
import com.melbetix.ksoap2.serialization.MarshalFloat;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;
import com.melbetix.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ExtendedSoapSerializationEnvelope extends ExSoapSerializationEnvelope {

    /**
     * Keys are the namespace and the local type name joined by "^^". Every reverse lookup splits
     * on that same separator, so a key must hold it exactly once.
     */
    static HashMap<String, Class> classNames = new HashMap<String, Class>();
    /**
     * Consulted only in getAny, to turn an element key into a type key before the classNames
     * lookup.
     */
    static HashMap<String, String> elementNames = new HashMap<String, String>();
    /**
     * Only gates the Log.e calls in the catch blocks. When false, failures are silent and the
     * methods just return null or their input unchanged.
     */
    public boolean enableLogging;

    public static String TAG = "easyWSDL";

    /**
     * While false, getAny hands back its PropertyInfo untouched, with the raw SoapObject value.
     */
    public boolean createClassesForAny = false;
    /**
     * Static and shared by every envelope instance; it is assigned once, by the static initializer
     * below.
     */
    private static DateTimeConverter dateTimeConverter;
    protected static final int QNAME_NAMESPACE = 0;
    private static final String TYPE_LABEL = "type";

    static {
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^HeaderRequestCType", sk.daldenor.soap.HeaderRequestCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterLocationRequestHeaderCType", sk.daldenor.soap.RegisterLocationRequestHeaderCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterReceiptRequestHeaderCType", sk.daldenor.soap.RegisterReceiptRequestHeaderCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ReceiptDataCType", sk.daldenor.soap.ReceiptDataCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^CashRegisterLocationDataCType", sk.daldenor.soap.CashRegisterLocationDataCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^LocationDataCType", sk.daldenor.soap.LocationDataCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^PhysicalAddressSRCType", sk.daldenor.soap.PhysicalAddressSRCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^GpsCType", sk.daldenor.soap.GpsCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ItemCType", sk.daldenor.soap.ItemCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ValidationCodeCType", sk.daldenor.soap.ValidationCodeCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ResponceCType", sk.daldenor.soap.ResponceCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterLocationResponseCType", sk.daldenor.soap.RegisterLocationResponseCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterReceiptResponseCType", sk.daldenor.soap.RegisterReceiptResponseCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^HeaderResponseCType", sk.daldenor.soap.HeaderResponseCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ResponseReceiptDataCType", sk.daldenor.soap.ResponseReceiptDataCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^WarningCType", sk.daldenor.soap.WarningCType.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterReceiptResponse", sk.daldenor.soap.RegisterReceiptResponse.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^RegisterLocationResponse", sk.daldenor.soap.RegisterLocationResponse.class);
        classNames.put("http://financnasprava.sk/daldenor/schema/v2^^ItemsCType", sk.daldenor.soap.ItemsCType.class);

        dateTimeConverter = new StandardDateTimeConverter();
    }

    public static DateTimeConverter getDateTimeConverter() {
        return dateTimeConverter;
    }


    /**
     * Defaults to SOAP 1.1, which makes writeProperty mark nil values with the "null" attribute
     * rather than "nil".
     */
    public ExtendedSoapSerializationEnvelope() {
        this(VER11);
    }

    public ExtendedSoapSerializationEnvelope(int version) {
        super(version);
        // With implicit types on, writeProperty emits xsi:type only when the runtime class differs
        // from the declared type. It also skips it for a Vector or a declared String.
        implicitTypes = true;
        setAddAdornments(false);

        // Registered in the constructor so the guid and float marshals are in place before any
        // body is written or parsed.
        new MarshalGuid().register(this);
        new MarshalFloat().register(this);
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            final SoapObject entity = (SoapObject) bodyOut;
            String name = entity.getName();
            String ns = entity.getNamespace();
            // Case chosen: a SoapObject with name "" and namespace "" has no wrapper element of
            // its own. Its properties are written straight into the body instead of going through
            // the base path.
            if (name.equals("") && ns.equals("")) {
                Vector vec = new Vector();
                vec.addElement(bodyOut);

                try {
                    // unnamed body object: register it as the only multiRef entry of the base envelope
                    Field field = SoapSerializationEnvelope.class
                            .getDeclaredField("multiRef");
                    // The original accessibility flag is put back after the write. Any reflection
                    // failure is only printed, and writeElement below still runs.
                    final boolean accessible = field.isAccessible();
                    field.setAccessible(true);
                    field.set(this, vec);
                    field.setAccessible(accessible);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // No PropertyInfo and no type name are passed, since the unnamed object has
                // neither.
                writeElement(writer, bodyOut, null, null);
                return;
            }
        }
        super.writeBody(writer);
    }

    @Override
    public void writeProperty(XmlSerializer writer, Object obj,
                              PropertyInfo type) throws IOException {
        // A null value yields an empty element with nil="true" under SOAP 1.2 or later, or
        // null="true" under 1.1. Nothing else is written.
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        // An object already written by reference needs no content here.
        if (writeReferenceObject(writer, obj))
            return;

        Object[] qName = getInfo(null, obj);

        // Multi-reference properties, and objects whose getInfo result has a non-null third slot,
        // are left entirely to the base serializer.
        if (type.multiRef || qName[2] != null) {
            super.writeProperty(writer, obj, type);
        } else {

            // Example: implicitTypes is true, the declared type is ItemsCType and the value's
            // class is ItemCType. The classes differ, so an xsi:type is written. If both were
            // ItemCType, nothing would be written.
            if (!implicitTypes || obj.getClass() != type.type
                    && !(obj instanceof Vector) && type.type != String.class) {
                // A registered class wins. For key "ns^^ItemCType" the attribute becomes
                // "p:ItemCType", where getPrefix(ns, true) returns or creates the prefix p for ns.
                String key = Helper.getKeyByValue(classNames, obj.getClass());

                if (key != null) {
                    String[] parts = key.split("\\^\\^");
                    String defaultNamespacePrefix = writer.getPrefix(parts[0], true);
                    writer.attribute(xsi, TYPE_LABEL, defaultNamespacePrefix + ":" + parts[1]);
                } else {
                    // A declared type held as a String may be a plain XSD name such as "int",
                    // which gives xsd-prefix:int. It may also be "ns^^Name", in which case the
                    // prefix of ns is used with Name.
                    if (type.type instanceof String) {
                        String defaultNamespacePrefix = writer.getPrefix(xsd, true);
                        String typeName = (String) type.type;
                        String[] parts = typeName.split("\\^\\^");
                        if (parts.length == 2) {
                            defaultNamespacePrefix = writer.getPrefix(parts[0], true);
                            typeName = parts[1];
                        }
                        writer.attribute(xsi, TYPE_LABEL,
                                defaultNamespacePrefix + ":" + typeName);
                    } else {
                        // Last resort: the declared namespace combined with the Java simple class
                        // name.
                        String defaultNamespacePrefix = writer.getPrefix(type.namespace, true);
                        writer.attribute(xsi, TYPE_LABEL, defaultNamespacePrefix + ":" + obj.getClass().getSimpleName());
                    }
                }
            }
            // Element content is written whether or not an xsi:type attribute was added above.
            writeElement(writer, obj, type, qName[3]);
        }
    }

    /**
     * Only the first child matching uri and name is used. When none matches, indexOf gives -1 and
     * the method returns null.
     */
    public SoapObject GetExceptionDetail(Element detailRootE, String name, String uri) {

        int idx = detailRootE.indexOf(uri, name, 0);
        if (idx > -1)
            return GetSoapObject(detailRootE.getElement(idx));
        return null;
    }

    /**
     * The element is serialized to a string and reparsed with a namespace-aware KXmlParser.
     * nextTag puts the parser on the root start tag, which readSerializable needs, and then fills
     * a SoapObject named after the element. Any exception yields null.
     */
    public SoapObject GetSoapObject(Element detailRootE) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            XmlSerializer ser = factory.newSerializer();

            StringWriter w = new StringWriter();
            ser.setOutput(w);

            detailRootE.write(ser);
            ser.flush();

            XmlPullParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(w.toString()));
            parser.nextTag();
            SoapObject soapObj = new SoapObject(detailRootE.getNamespace(),
                    detailRootE.getName());

            this.readSerializable(parser, soapObj);
            return soapObj;
        } catch (Exception ex) {
            if (enableLogging)
                Log.e(TAG, "Error occured", ex);
            return null;
        }
    }

    public Object GetHeader(Element _header) {
        // A first child that is text means a simple header. It becomes a SoapPrimitive holding
        // that text. A header with no children falls through to GetSoapObject.
        if (_header.getChildCount() > 0 && _header.getText(0) != null) {
            SoapPrimitive outObj = new SoapPrimitive(_header.getNamespace(),
                    _header.getName(), _header.getText(0));
            return outObj;
        }
        return GetSoapObject(_header);
    }

    public PropertyInfo getAny(PropertyInfo pi) {
        if (pi == null)
            return null;

        String className = null;

        try {
            // Only SoapObject values are converted. The key comes from the property's namespace
            // and name, possibly remapped through elementNames. If no class is registered, pi is
            // returned with its raw value.
            if (createClassesForAny && pi.getValue() instanceof SoapObject) {
                className = String.format("%s^^%s", pi.getNamespace(), pi.getName());
                if (elementNames.containsKey(className))
                    className = elementNames.get(className);

                Class<?> c = null;
                if (classNames.containsKey(className))
                    c = classNames.get(className);

                if (c != null) {
                    Object obj = createObject(pi.getValue(), c);
                    pi.setValue(obj);
                    return pi;
                }
            }
        } catch (Exception ex) {
            if (enableLogging) {
                Log.e(TAG, "Error occured", ex);
            }
        }

        return pi;
    }

    /**
     * The target class needs a public no-argument constructor and a public loadFromSoap(Object,
     * ExtendedSoapSerializationEnvelope). Reflection errors propagate to the caller, which logs
     * them and falls back.
     */
    private Object createObject(Object wsResultObj, Class<?> resultClass)
            throws InstantiationException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Object result = resultClass.newInstance();

        Method createMethod = result.getClass().getMethod("loadFromSoap",
                Object.class, ExtendedSoapSerializationEnvelope.class);

        createMethod.invoke(result, wsResultObj, this);
        return result;
    }

    /**
     * With directClass set, the reference lookup and the classNames override are both skipped.
     * Otherwise an already resolved reference is returned as is. Any failure returns null.
     */
    public Object get(Object wsResultObj, Class resultClass, boolean directClass) {
        if (wsResultObj == null)
            return null;
        try {
            Object result = null;
            if (directClass) {
                result = createObject(wsResultObj, resultClass);
                return result;
            }
            Object ref = getReference(wsResultObj);

            if (ref != null)
                return ref;

            if (wsResultObj instanceof SoapObject) {
                if (resultClass == SoapObject.class)
                    return wsResultObj;

                // entity could be inherited from service result type
                String className = String.format("%s^^%s", ((SoapObject) wsResultObj).getNamespace(),
                        ((SoapObject) wsResultObj).getName());
                if (classNames.containsKey(className))
                    resultClass = classNames.get(className);
            }
            // Non-SoapObject values, such as primitives, go to resultClass's loadFromSoap
            // unchanged.
            result = createObject(wsResultObj, resultClass);
            return result;
        } catch (Exception ex) {
            if (enableLogging)
                Log.e(TAG, "Error occured", ex);
        }
        return null;
    }

    /**
     * Unlike get, this returns the original object when there is no registered class or
     * construction fails, so callers always get something non-null for non-null input.
     */
    public Object getSpecificType(Object result) {
        if (result == null)
            return null;

        if (result instanceof SoapObject) {
            SoapObject resultObj = (SoapObject) result;
            String className = resultObj.getNamespace() + "^^" + resultObj.getName();
            Class<?> c = null;
            if (classNames.containsKey(className)) {
                try {
                    c = classNames.get(className);
                    Object o = createObject(resultObj, c);

                    return o;
                } catch (Exception ex) {
                    if (enableLogging)
                        Log.e(TAG, "Error occured", ex);
                }
            }
        }
        return result;
    }

    /**
     * The result is either a String or a Class. Basic boxed types give XSD names, for example
     * Integer gives "int". A registered class gives its "namespace^^TypeName" key. Anything else
     * gives the Class itself.
     */
    public static Object getXSDType(Object obj) {
        if (obj == null)
            return null;
        Class<?> cls = obj.getClass();
        if (cls.equals(String.class))
            return "string";
        if (cls.equals(int.class) || cls.equals(Integer.class))
            return "int";
        if (cls.equals(float.class) || cls.equals(Float.class))
            return "float";
        if (cls.equals(double.class) || cls.equals(Double.class))
            return "double";
        // The match is on the exact class, so a subclass of BigDecimal falls through to the later
        // checks.
        if (cls.equals(BigDecimal.class))
            return "decimal";
        if (cls.equals(short.class) || cls.equals(Short.class))
            return "short";
        if (cls.equals(long.class) || cls.equals(Long.class))
            return "long";
        if (cls.equals(boolean.class) || cls.equals(Boolean.class))
            return "boolean";
        String className = Helper.getKeyByValue(classNames, cls);
        if (className != null) {
            return className;
        }

        return cls;

    }
}
