// Stand-in for the platform's IconPathProvider: an icon that knows the resource path it was loaded from.
package com.intellij.ui.icons;

public interface IconPathProvider {
  String getOriginalPath();

  /** The path of the new-UI variant, or null when there is none. */
  String getExpUIPath();
}
