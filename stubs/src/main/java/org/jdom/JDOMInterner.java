// Stand-in for the platform's JDOMInterner: shares equal XML elements; here an element is kept as given and compared by content.
package org.jdom;

import java.util.Objects;

public final class JDOMInterner {
  public static final JDOMInterner INSTANCE = new JDOMInterner();

  private JDOMInterner() { }

  public Element internElement(Element element) { return element; }

  public static boolean equals(Element e1, Element e2) { return Objects.equals(e1, e2); }

  public static int hashCode(Element e) { return Objects.hashCode(e); }
}
