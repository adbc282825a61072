// Stand-in for the C/C++ project model's CidrModuleTypeProvider (extension point cidr.project.moduleTypeProvider).
package com.jetbrains.cidr.project

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.ModuleType

interface CidrModuleTypeProvider {
  fun getModuleType(): ModuleType<*>?

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<CidrModuleTypeProvider>("cidr.project.moduleTypeProvider")
  }
}
