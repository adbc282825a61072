// Stand-in for the platform's SimpleColoredComponent: a label made of styled text fragments with an icon.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is painted here, unlike the platform's component, which draws its styled fragments and
 * icon.
 */
public class SimpleColoredComponent extends JComponent {
  private final List<String> myFragments = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();
  private Icon myIcon;

  public void append(String fragment) { append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES); }

  public void append(String fragment, SimpleTextAttributes attributes) {
    myFragments.add(fragment);
    myAttributes.add(attributes);
  }

  public void clear() {
    myFragments.clear();
    myAttributes.clear();
    myIcon = null;
  }

  public void setIcon(Icon icon) { myIcon = icon; }

  public Icon getIcon() { return myIcon; }

  private boolean myIconOnTheRight;

  public boolean getIconOnTheRight() { return myIconOnTheRight; }

  public void setIconOnTheRight(boolean iconOnTheRight) { myIconOnTheRight = iconOnTheRight; }

  public List<SimpleTextAttributes> getAttributes() { return myAttributes; }

  /** The text of all fragments. */
  public String getCharSequence() { return String.join("", myFragments); }

  @Override public String toString() { return getCharSequence(); }
}
