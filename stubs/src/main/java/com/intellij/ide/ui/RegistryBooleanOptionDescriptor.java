// Stand-in for the platform's RegistryBooleanOptionDescriptor: its restart suggestion is printed by the host.
package com.intellij.ide.ui;

import com.intellij.idea.Host;

import javax.swing.JComponent;

public final class RegistryBooleanOptionDescriptor {
  private RegistryBooleanOptionDescriptor() { }

  public static void suggestRestart(JComponent parentComponent) {
    Host.out.invoke("[host] restart suggested: a restart is needed for the change to take effect");
  }
}
