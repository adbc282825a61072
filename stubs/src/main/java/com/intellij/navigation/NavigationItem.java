// Stand-in for the platform's NavigationItem: something the user can go to, shown by its name.
package com.intellij.navigation;

public interface NavigationItem {
  String getName();

  /** How the item shows in a list: its name, unless it says otherwise. */
  default ItemPresentation getPresentation() {
    String name = getName();
    return new ItemPresentation() {
      @Override public String getPresentableText() { return name; }
      @Override public javax.swing.Icon getIcon(boolean unused) { return null; }
    };
  }
}
