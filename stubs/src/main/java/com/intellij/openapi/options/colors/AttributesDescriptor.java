// Stand-in for the platform's AttributesDescriptor: a colour key with the name a colour settings page shows for it.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class AttributesDescriptor {
  private final String myDisplayName;
  private final TextAttributesKey myKey;

  public AttributesDescriptor(String displayName, TextAttributesKey key) {
    myDisplayName = displayName;
    myKey = key;
  }

  public String getDisplayName() { return myDisplayName; }

  public TextAttributesKey getKey() { return myKey; }
}
