// Stand-in for the platform's JDOMUtil: XML files read into and written from JDOM elements.
package com.intellij.openapi.util;

import org.jdom.Element;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class JDOMUtil {
  private JDOMUtil() { }

  public static Element load(Path file) throws IOException {
    try {
      return toJdom(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement());
    }
    catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
      // A malformed file gives an IOException here, while the platform's JDOMUtil.load throws a
      // JDOMException for it.
      throw new IOException(file + ": " + e.getMessage(), e);
    }
  }

  public static void write(Element element, Path file) throws IOException {
    Files.createDirectories(file.getParent());
    Files.writeString(file, element + "\n");
  }

  private static Element toJdom(org.w3c.dom.Element dom) {
    Element result = new Element(dom.getTagName());
    for (int i = 0; i < dom.getAttributes().getLength(); i++) {
      result.setAttribute(dom.getAttributes().item(i).getNodeName(), dom.getAttributes().item(i).getNodeValue());
    }
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < dom.getChildNodes().getLength(); i++) {
      org.w3c.dom.Node node = dom.getChildNodes().item(i);
      if (node instanceof org.w3c.dom.Element child) result.addContent(toJdom(child));
      else if (node instanceof org.w3c.dom.Text t) text.append(t.getData());
    }
    if (!text.toString().isBlank()) result.setText(text.toString());
    return result;
  }
}
