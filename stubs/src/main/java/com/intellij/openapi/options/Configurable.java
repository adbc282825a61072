// Stand-in for the platform's Configurable: a settings form with a display name.
package com.intellij.openapi.options;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  /** The help topic the page's help button opens; none by default. */
  default String getHelpTopic() { return null; }

  /** A page that scrolls its own content. */
  interface NoScroll { }
}
