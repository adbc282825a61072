// Stand-in for the toolchain chooser, CPPToolchainsComboBox: a combo box that can reach the toolchains page's panel
// when one is open.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.ui.ComboBox;

public class CPPToolchainsComboBox extends ComboBox<String> {
  /** The open toolchains page's panel; none by default. */
  public CPPToolchainsPanel getToolchainsPanel() { return null; }
}
