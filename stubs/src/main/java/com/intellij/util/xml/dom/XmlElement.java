// Stand-in for the platform's XmlElement: a read-only XML element with its attributes and children.
package com.intellij.util.xml.dom;

import java.util.List;
import java.util.Map;

public final class XmlElement {
  public final String name;
  public final Map<String, String> attributes;
  public final List<XmlElement> children;

  public XmlElement(String name, Map<String, String> attributes, List<XmlElement> children) {
    this.name = name;
    this.attributes = attributes;
    this.children = children;
  }

  public XmlElement getChild(String name) {
    for (XmlElement child : children) if (child.name.equals(name)) return child;
    return null;
  }

  public String getAttributeValue(String name) { return attributes.get(name); }
}
