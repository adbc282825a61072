// Stand-in for the C/C++ language engine's OCWorkspaceLoadedChecker (extension point cidr.lang.workspaceLoadedChecker);
// an Eager checker asks for the workspace to be checked as soon as it loads.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.extensions.ExtensionPointName

interface OCWorkspaceLoadedChecker {
  interface Eager : OCWorkspaceLoadedChecker

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<OCWorkspaceLoadedChecker>("cidr.lang.workspaceLoadedChecker")
  }
}
