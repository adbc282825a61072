package com.intellij.clion.embedded.stm32cubemx

import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

/** The STM32CubeMX project files (.ioc) of a project folder. */
object CubeMXManager {
  /** The first .ioc file in [dir] (by name), also in its subfolders when [recursive]; null when there is none. */
  fun findIocFile(dir: VirtualFile, recursive: Boolean): VirtualFile? {
    val children = dir.children.sortedBy { it.name }
    return children.firstOrNull { !it.isDirectory && it.extension.equals("ioc", ignoreCase = true) }
      ?: if (recursive) children.filter { it.isDirectory }.firstNotNullOfOrNull { findIocFile(it, true) } else null
  }
}
