// Stand-in for the platform's StaxFactory: an XML stream reader from the JDK's StAX.
package com.intellij.util.xml.dom;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import java.io.InputStream;

public final class StaxFactory {
  private StaxFactory() { }

  public static XMLStreamReader createXmlStreamReader(InputStream stream, String encoding) throws XMLStreamException {
    XMLInputFactory factory = XMLInputFactory.newFactory();
    factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    return encoding == null ? factory.createXMLStreamReader(stream) : factory.createXMLStreamReader(stream, encoding);
  }
}
