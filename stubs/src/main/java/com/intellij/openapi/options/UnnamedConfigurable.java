// Stand-in for the platform's UnnamedConfigurable: a settings form that is created, reset from the settings, checked
// for changes and applied to them.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  JComponent createComponent();

  default JComponent getPreferredFocusedComponent() { return null; }

  boolean isModified();

  void apply() throws ConfigurationException;

  default void reset() { }

  default void disposeUIResources() { }
}
