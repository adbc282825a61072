// Stand-in for the platform's LookupElementPresentation: how an item shows in the lookup list.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public class LookupElementPresentation {
  private String itemText;
  private String tailText;
  private String typeText;
  private Icon icon;
  private boolean bold;
  private boolean strikeout;

  public String getItemText() { return itemText; }
  public void setItemText(String text) { itemText = text; }
  public String getTailText() { return tailText; }
  public void setTailText(String text) { tailText = text; }
  /** Adds [text] to the tail; a grayed tail looks no different in this stand-in. */
  public void appendTailText(String text, boolean grayed) { tailText = tailText == null ? text : tailText + text; }
  public String getTypeText() { return typeText; }
  public void setTypeText(String text) { typeText = text; }
  public Icon getIcon() { return icon; }
  public void setIcon(Icon icon) { this.icon = icon; }
  public boolean isItemTextBold() { return bold; }
  public void setItemTextBold(boolean bold) { this.bold = bold; }
  public boolean isStrikeout() { return strikeout; }
  public void setStrikeout(boolean strikeout) { this.strikeout = strikeout; }

  /** The presentation the element renders. */
  public static LookupElementPresentation renderElement(LookupElement element) {
    LookupElementPresentation presentation = new LookupElementPresentation();
    element.renderElement(presentation);
    return presentation;
  }
}
