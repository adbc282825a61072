// Stand-in for the platform's ItemPresentation: how an item shows in a list (text, location, icon).
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
  String getPresentableText();

  default String getLocationString() { return null; }

  Icon getIcon(boolean unused);
}
