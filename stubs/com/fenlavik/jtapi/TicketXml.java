// Stand-in for the printer maker's job-ticket API, written from this project's calls only.
package com.fenlavik.jtapi;

import com.fenlavik.jtapi.enums.ESheetSide;
import com.fenlavik.jtapi.enums.JtEnum;
import com.fenlavik.jtcommon.JtAttribute;
import com.fenlavik.jtcommon.JtObject;
import com.fenlavik.jtcommon.JtRange;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The ticket file format (also used for the media catalog):
 * <pre>
 * &lt;job-ticket&gt;
 *   &lt;object class="com.fenlavik.jtapi.impl.IJobTicketInfo"&gt;
 *     &lt;attribute name="jt-version"&gt;&lt;value type="string"&gt;1.0&lt;/value&gt;&lt;/attribute&gt;
 *     &lt;attribute name="Job"&gt;
 *       &lt;object class="com.fenlavik.jtapi.impl.IJob"&gt;
 *         &lt;attribute name="job-copies"&gt;&lt;value type="int"&gt;2&lt;/value&gt;&lt;/attribute&gt;
 *         &lt;attribute name="job-sides"&gt;
 *           &lt;value type="enum" class="com.fenlavik.jtapi.enums.ESides"&gt;two-sided-flip-y&lt;/value&gt;
 *         &lt;/attribute&gt; ...
 * </pre>
 * An attribute holds its values in order: nested objects as object elements, everything else
 * as value elements typed string, int, long, short, byte, double, float, big-integer,
 * big-decimal, boolean, date (epoch ms), calendar (epoch ms, attribute zone), enum (attribute
 * class), range ("lower-upper") or start-page (attributes page and side, each optional).
 * Object classes must be in com.fenlavik.jtapi.impl, enum classes in com.fenlavik.jtapi.enums.
 */
final class TicketXml {

    private static final String IMPL_PACKAGE = "com.fenlavik.jtapi.impl.";
    private static final String ENUM_PACKAGE = "com.fenlavik.jtapi.enums.";

    private TicketXml() {
    }

    static void write(JtObject root, OutputStream out) throws JtException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.setXmlStandalone(true);
            Element top = doc.createElement("job-ticket");
            doc.appendChild(top);
            top.appendChild(objectElement(doc, root));
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (JtException e) {
            throw e;
        } catch (Exception e) {
            throw new JtException(3, "cannot write the ticket: " + e, e);
        }
    }

    private static Element objectElement(Document doc, JtObject object) throws JtException {
        Element e = doc.createElement("object");
        e.setAttribute("class", object.getClass().getName());
        for (JtAttribute attr : object.getAttributes()) {
            Element a = doc.createElement("attribute");
            a.setAttribute("name", attr.getName());
            for (Object value : attr.getValues()) {
                a.appendChild(value instanceof JtObject
                        ? objectElement(doc, (JtObject) value) : valueElement(doc, attr.getName(), value));
            }
            e.appendChild(a);
        }
        return e;
    }

    private static Element valueElement(Document doc, String attrName, Object v) throws JtException {
        Element e = doc.createElement("value");
        String type;
        String text = String.valueOf(v);
        if (v instanceof String) {
            type = "string";
        } else if (v instanceof Integer) {
            type = "int";
        } else if (v instanceof Long) {
            type = "long";
        } else if (v instanceof Short) {
            type = "short";
        } else if (v instanceof Byte) {
            type = "byte";
        } else if (v instanceof Double) {
            type = "double";
        } else if (v instanceof Float) {
            type = "float";
        } else if (v instanceof BigInteger) {
            type = "big-integer";
        } else if (v instanceof BigDecimal) {
            type = "big-decimal";
        } else if (v instanceof Boolean) {
            type = "boolean";
        } else if (v instanceof Date && v.getClass() == Date.class) {
            type = "date";
            text = Long.toString(((Date) v).getTime());
        } else if (v instanceof Calendar) {
            type = "calendar";
            text = Long.toString(((Calendar) v).getTimeInMillis());
            e.setAttribute("zone", ((Calendar) v).getTimeZone().getID());
        } else if (v instanceof JtEnum) {
            type = "enum";
            e.setAttribute("class", v.getClass().getName());
        } else if (v instanceof JtRange) {
            type = "range";
        } else if (v instanceof JtStartPage) {
            type = "start-page";
            text = "";
            JtStartPage sp = (JtStartPage) v;
            if (sp.getPage() != null) {
                e.setAttribute("page", sp.getPage().toString());
            }
            if (sp.getSheetSide() != null) {
                e.setAttribute("side", sp.getSheetSide().toString());
            }
        } else {
            throw new JtException(3, "attribute " + attrName + " holds a value of type "
                    + v.getClass().getName() + ", which a ticket cannot store", null);
        }
        e.setAttribute("type", type);
        e.setTextContent(text);
        return e;
    }

    static JtObject read(InputStream in) throws JtException {
        if (in == null) {
            throw new JtException(1, "no ticket stream", null);
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setXIncludeAware(false);
            f.setExpandEntityReferences(false);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(in);
        } catch (Exception e) {
            throw new JtException(1, "cannot read the ticket: " + e, e);
        }
        Element top = doc.getDocumentElement();
        if (!"job-ticket".equals(top.getTagName())) {
            throw new JtException(2, "not a job ticket: root element " + top.getTagName(), null);
        }
        Element object = null;
        for (Node n = top.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (object != null || !"object".equals(((Element) n).getTagName())) {
                    throw new JtException(2, "a job ticket holds exactly one object", null);
                }
                object = (Element) n;
            }
        }
        if (object == null) {
            throw new JtException(2, "the job ticket is empty", null);
        }
        return readObject(object);
    }

    private static JtObject readObject(Element e) throws JtException {
        String className = e.getAttribute("class");
        JtObject object;
        try {
            Class<?> c = className.startsWith(IMPL_PACKAGE) ? Class.forName(className) : null;
            if (c == null || !JtObject.class.isAssignableFrom(c)) {
                throw new JtException(2, "unknown object class: " + className, null);
            }
            object = (JtObject) c.getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new JtException(2, "unknown object class: " + className, ex);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element a = (Element) n;
                if (!"attribute".equals(a.getTagName()) || !a.hasAttribute("name")) {
                    throw new JtException(2, "unexpected element " + a.getTagName() + " in " + className, null);
                }
                JtAttribute attr = new JtAttribute(a.getAttribute("name"), null);
                for (Node m = a.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        attr.addValue(readValue((Element) m, attr.getName()));
                    }
                }
                object.set(attr);
            }
        }
        return object;
    }

    private static Object readValue(Element e, String attrName) throws JtException {
        if ("object".equals(e.getTagName())) {
            return readObject(e);
        }
        if (!"value".equals(e.getTagName())) {
            throw new JtException(2, "unexpected element " + e.getTagName() + " in attribute " + attrName, null);
        }
        String type = e.getAttribute("type");
        String text = e.getTextContent();
        try {
            switch (type) {
                case "string":
                    return text;
                case "int":
                    return Integer.valueOf(text);
                case "long":
                    return Long.valueOf(text);
                case "short":
                    return Short.valueOf(text);
                case "byte":
                    return Byte.valueOf(text);
                case "double":
                    return Double.valueOf(text);
                case "float":
                    return Float.valueOf(text);
                case "big-integer":
                    return new BigInteger(text);
                case "big-decimal":
                    return new BigDecimal(text);
                case "boolean":
                    return Boolean.valueOf(parseBoolean(text));
                case "date":
                    return new Date(Long.parseLong(text));
                case "calendar":
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(e.getAttribute("zone")));
                    cal.setTimeInMillis(Long.parseLong(text));
                    return cal;
                case "enum":
                    return readEnum(e.getAttribute("class"), text);
                case "range":
                    return new JtRange(text);
                case "start-page":
                    Long page = e.hasAttribute("page") ? Long.valueOf(e.getAttribute("page")) : null;
                    ESheetSide side = e.hasAttribute("side") ? ESheetSide.fromString(e.getAttribute("side")) : null;
                    return new JtStartPage(page, side);
                default:
                    throw new JtException(2, "unknown value type '" + type + "' in attribute " + attrName, null);
            }
        } catch (IllegalArgumentException ex) {
            throw new JtException(2, "bad " + type + " value '" + text + "' in attribute " + attrName, ex);
        }
    }

    private static boolean parseBoolean(String text) {
        if ("true".equals(text) || "false".equals(text)) {
            return "true".equals(text);
        }
        throw new IllegalArgumentException(text);
    }

    private static Object readEnum(String className, String text) throws JtException {
        try {
            Class<?> c = className.startsWith(ENUM_PACKAGE) ? Class.forName(className) : null;
            if (c == null || !JtEnum.class.isAssignableFrom(c)) {
                throw new JtException(2, "unknown enum class: " + className, null);
            }
            return c.getMethod("fromString", String.class).invoke(null, text);
        } catch (InvocationTargetException ex) {
            throw new JtException(2, "bad " + className + " value: " + text, ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new JtException(2, "unknown enum class: " + className, ex);
        }
    }
}
