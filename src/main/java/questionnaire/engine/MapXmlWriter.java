/*
 * Serializes a map of string keys and values into an XML document of key/value elements under a
 * single root, using Android's XmlSerializer, and returns the document text.
 */
package questionnaire.engine;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public abstract class MapXmlWriter {
    /**
     * Each key and value is cast to String, so a non-string entry throws ClassCastException.
     * Entries follow the HashMap's iteration order, which is not defined.
     */
    public static String serialize(HashMap dict) throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        serializer.startDocument("utf-8", Boolean.TRUE);
        // The prefixes are bound before the root tag, so their namespace declarations are written
        // on it.
        serializer.setPrefix("i2", "http://schemas.microsoft.com/2003/10/Serialization/Arrays");
        serializer.setPrefix("i", "http://www.w3.org/2001/XMLSchema-instance");
        serializer.startTag(null, "ArrayOfKeyValueOfstringstring");
        for (Object key : dict.keySet()) {
            serializer.startTag(null, "KeyValueOfstringstring");
            serializer.startTag(null, "Key");
            serializer.text((String) key);
            serializer.endTag(null, "Key");
            serializer.startTag(null, "Value");
            serializer.text((String) dict.get(key));
            serializer.endTag(null, "Value");
            serializer.endTag(null, "KeyValueOfstringstring");
        }
        serializer.endTag(null, "ArrayOfKeyValueOfstringstring");
        serializer.endDocument();
        return writer.toString();
    }
}
