// Stand-in for the Python plug-in's interpreter page (PyActiveSdkModuleConfigurable); the plug-in is absent.
package com.jetbrains.python.configuration;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class PyActiveSdkModuleConfigurable implements Configurable {
  @Override public String getDisplayName() { return "Python Interpreter"; }

  @Override public JComponent createComponent() { return new JLabel(getDisplayName()); }

  @Override public boolean isModified() { return false; }

  @Override public void apply() { }
}
