// Stand-in for the platform's LookupElementBuilder: a completion item with an icon and a type text.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement {
  private final String lookupString;
  private final Icon icon;
  private final String typeText;

  private LookupElementBuilder(String lookupString, Icon icon, String typeText) {
    this.lookupString = lookupString;
    this.icon = icon;
    this.typeText = typeText;
  }

  public static LookupElementBuilder create(String lookupString) { return new LookupElementBuilder(lookupString, null, null); }

  public LookupElementBuilder withIcon(Icon icon) { return new LookupElementBuilder(lookupString, icon, typeText); }

  public LookupElementBuilder withTypeText(String typeText) { return new LookupElementBuilder(lookupString, icon, typeText); }

  @Override public String getLookupString() { return lookupString; }

  public Icon getIcon() { return icon; }

  public String getTypeText() { return typeText; }
}
