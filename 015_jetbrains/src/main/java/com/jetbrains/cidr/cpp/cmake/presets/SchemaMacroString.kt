/*
 * A macro string that expands macros without a preset, resolving them against the given containing
 * directory.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import java.nio.file.Path

class SchemaMacroString(
  content: String,
  private val containingDirPath: Path,
) : MacroString(content) {

  override fun expand(macro: Macro, policy: ExpansionPolicy): String {
    return expandMacroUnbound(macro, containingDirPath)
  }
}
