// Stands in for JDOM's Text (package org.jdom): a piece of an element's text.
package org.jdom;

public class Text extends Content {
  private final String myText;

  public Text(String text) { myText = text; }

  public String getText() { return myText; }
}
