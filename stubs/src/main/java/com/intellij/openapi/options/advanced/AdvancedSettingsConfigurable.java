// Stand-in for the platform's Advanced Settings page: lists the registered advanced settings and their values.
package com.intellij.openapi.options.advanced;

import com.intellij.openapi.options.SearchableConfigurable;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class AdvancedSettingsConfigurable implements SearchableConfigurable {
  @Override public String getId() { return "advanced.settings"; }

  @Override public String getDisplayName() { return "Advanced Settings"; }

  @Override public JComponent createComponent() { return new JLabel(getDisplayName()); }

  @Override public boolean isModified() { return false; }

  @Override public void apply() { }
}
