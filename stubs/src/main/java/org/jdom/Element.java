// Stands in for the platform's JDOM element (package org.jdom): a name, attributes, text and child elements.
package org.jdom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Element extends Content {
  private final String myName;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();
  private final List<Element> myChildren = new ArrayList<>();
  private String myText = "";

  public Element(String name) { myName = name; }

  public String getName() { return myName; }
  public String getAttributeValue(String name) { return myAttributes.get(name); }
  public Attribute getAttribute(String name) { String v = myAttributes.get(name); return v == null ? null : new Attribute(name, v); }
  public String getAttributeValue(String name, String def) { String v = myAttributes.get(name); return v == null ? def : v; }
  public Element setAttribute(String name, String value) { myAttributes.put(name, value); return this; }
  public boolean removeAttribute(String name) { return myAttributes.remove(name) != null; }
  public String getText() { return myText; }
  /**
   * Unlike JDOM, where setText removes all existing content including child elements, this stub
   * replaces only the text and keeps the children.
   */
  public Element setText(String text) { myText = text; return this; }
  public Element addContent(Element child) { myChildren.add(child); return this; }
  /** A child element is added, a text is appended to the element's text. */
  public Element addContent(Content content) {
    if (content instanceof Element e) return addContent(e);
    if (content instanceof Text t) myText += t.getText();
    return this;
  }
  public Element setAttribute(Attribute attribute) { return setAttribute(attribute.getName(), attribute.getValue()); }
  public List<Element> getChildren() { return myChildren; }

  public List<Element> getChildren(String name) {
    List<Element> result = new ArrayList<>();
    for (Element child : myChildren) if (child.myName.equals(name)) result.add(child);
    return result;
  }

  public Element getChild(String name) {
    for (Element child : myChildren) if (child.myName.equals(name)) return child;
    return null;
  }

  /** The element as XML text. */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("<").append(myName);
    myAttributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"'));
    if (myChildren.isEmpty() && myText.isEmpty()) return sb.append(" />").toString();
    sb.append('>').append(myText.replace("&", "&amp;").replace("<", "&lt;"));
    for (Element child : myChildren) sb.append(child);
    return sb.append("</").append(myName).append('>').toString();
  }

  /**
   * Elements are equal here when their XML text matches, and hashCode follows that text, unlike
   * JDOM, where equals and hashCode go by identity.
   */
  @Override
  public boolean equals(Object o) { return o instanceof Element e && toString().equals(e.toString()); }

  @Override
  public int hashCode() { return Objects.hash(toString()); }

  /** The attributes set on this element, in the order they were set. */
  public List<Attribute> getAttributes() {
    List<Attribute> result = new java.util.ArrayList<>();
    myAttributes.forEach((name, value) -> result.add(new Attribute(name, value)));
    return result;
  }
}
