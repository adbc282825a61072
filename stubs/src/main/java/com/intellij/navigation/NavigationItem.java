// Stand-in for the platform's NavigationItem: something the user can go to, shown by its name.
package com.intellij.navigation;

public interface NavigationItem {
  String getName();
}
