// Stands in for JDOM's JDOMFactory (package org.jdom): makes the nodes an XML writer builds.
package org.jdom;

public interface JDOMFactory {
  Element element(String name);

  Text text(String text);

  Attribute attribute(String name, String value);
}
