// Stand-in for the platform's NanoXmlUtil: reads an XML text and hands its elements, attributes and text to a builder
// with the element path it is at. The JDK's SAX parser does the reading.
package com.intellij.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.SAXParserFactory;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

public final class NanoXmlUtil {
  private static final Logger LOG = Logger.getLogger(NanoXmlUtil.class.getName());

  private NanoXmlUtil() {}

  /** The path of nested element names, as [BaseXmlBuilder.getLocation] gives it. */
  public static String createLocation(String... tagNames) {
    return String.join(".", tagNames);
  }

  /** Reads the XML and calls the builder; a malformed text is logged and its reading stops there. */
  public static void parse(Reader reader, BaseXmlBuilder builder) {
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws org.xml.sax.SAXException {
          try {
            builder.startElement(qName, null, uri, null, 0);
            for (int i = 0; i < attributes.getLength(); i++) {
              builder.addAttribute(attributes.getQName(i), null, attributes.getURI(i), attributes.getValue(i), attributes.getType(i));
            }
          }
          catch (Exception e) { throw new org.xml.sax.SAXException(e); }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
          try { builder.addPCData(new StringReader(new String(ch, start, length)), null, 0); }
          catch (Exception e) { throw new org.xml.sax.SAXException(e); }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
          try { builder.endElement(qName, null, uri); }
          catch (Exception e) { throw new org.xml.sax.SAXException(e); }
        }
      });
    }
    catch (Exception e) {
      LOG.warning("XML not read: " + e);
    }
  }

  /** A builder that keeps the path of the elements it is in. */
  public static class BaseXmlBuilder {
    private final Deque<String> myLocation = new ArrayDeque<>();

    public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
      myLocation.addLast(name);
    }

    public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
      myLocation.removeLast();
    }

    public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception {}

    public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {}

    /** The names of the elements from the root to the current one, joined as [createLocation] joins them. */
    protected String getLocation() { return String.join(".", myLocation); }

    protected static String readText(Reader reader) throws IOException {
      StringBuilder sb = new StringBuilder();
      char[] buf = new char[1024];
      for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
      return sb.toString();
    }
  }
}
