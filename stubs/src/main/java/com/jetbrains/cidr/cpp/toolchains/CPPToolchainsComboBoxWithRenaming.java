// Stand-in for the toolchain chooser that follows renames of toolchains: a combo box of the toolchain names.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.Disposable;

public class CPPToolchainsComboBoxWithRenaming extends CPPToolchainsComboBox implements Disposable {
  public CPPToolchains.Toolchain getToolchainByNameOrDefault(String name) {
    return CPPToolchains.getInstance().getToolchainByNameOrDefault(name);
  }

  @Override
  public void dispose() { }
}
