/*
 * A macro string tied to a preset. Without a preset, every macro expansion throws
 * MacroExpansionException instead of resolving.
 */
package com.jetbrains.cidr.cpp.cmake.presets

class PresetMacroString(
  content: String,
  private val preset: Preset<*>? = null,
) : MacroString(content) {
  override fun expand(macro: Macro, policy: ExpansionPolicy): String {
    if (preset == null) {
      throw MacroExpansionException("Unbound macro $content can't be expanded")
    }
    return expandMacroBound(macro, preset, policy)
  }
}
