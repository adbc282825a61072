/*
 * Keeps the stored toolchain name in step when toolchains are renamed.
 */
package com.intellij.clion.west.settings

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener

class WestToolchainsListener(val project: Project) : CPPToolchainsListener {
  override fun toolchainsRenamed(renamed: Map<String, String>) {
    val settings = WestSettings.getInstance(project)
    val newName = renamed[settings.state.toolchainName]

    if (newName != null) {
      // The first parameter of copy is toolchainName, and the change goes through updateState, so
      // subscribers hear of it.
      settings.updateState { it.copy(newName) }
    }
  }
}
