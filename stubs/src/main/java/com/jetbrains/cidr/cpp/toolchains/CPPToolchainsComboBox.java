// Stand-in for the toolchain chooser, CPPToolchainsComboBox: a combo box that can reach the toolchains page's panel
// when one is open.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.ui.ComboBox;

public class CPPToolchainsComboBox extends ComboBox<String> implements com.intellij.openapi.Disposable {
  /** The names of all toolchains, the default first. */
  public CPPToolchainsComboBox() {
    for (CPPToolchains.Toolchain each : CPPToolchains.getInstance().getToolchains()) addItem(each.getName());
  }

  public java.util.List<String> getToolchainsComboBoxNames() {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) result.add(getItemAt(i));
    return result;
  }

  @Override public void dispose() { }

  /** The open toolchains page's panel; none by default. */
  public CPPToolchainsPanel getToolchainsPanel() { return null; }
}
