// Stands in for JDOM's DefaultJDOMFactory (package org.jdom): plain elements, texts and attributes.
package org.jdom;

public class DefaultJDOMFactory implements JDOMFactory {
  @Override public Element element(String name) { return new Element(name); }

  @Override public Text text(String text) { return new Text(text); }

  @Override public Attribute attribute(String name, String value) { return new Attribute(name, value); }
}
