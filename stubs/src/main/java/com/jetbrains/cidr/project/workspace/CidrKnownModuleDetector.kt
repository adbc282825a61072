// Stand-in for the C/C++ project model's CidrKnownModuleDetector (extension point cidr.project.knownModuleDetector):
// tells whether a module belongs to a known build system.
package com.jetbrains.cidr.project.workspace

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module

interface CidrKnownModuleDetector {
  fun isKnown(module: Module): Boolean

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<CidrKnownModuleDetector>("cidr.project.knownModuleDetector")
  }
}
