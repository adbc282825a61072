package com.jetbrains.cidr.cpp.cmake.presets

/**
 * A String that may contain macros and be expanded with a policy
 */
sealed class MacroString(protected val content: String) {
  companion object {
    /**
     * Group 1 is the namespace, possibly empty, as in "${sourceDir}"; group 2 is the name. Both
     * are lazy, so "$env{A}${B}" yields two macros, not one.
     */
    private val MACRO_REGEX = "\\$(.*?)\\{(.+?)}".toRegex()
  }

  /**
   * Subclasses decide how a parsed macro is resolved, bound to a preset or not.
   */
  internal abstract fun expand(macro: Macro, policy: ExpansionPolicy): String

  /**
   * Expand given string by the macro expansion [policy]
   */
  fun expand(policy: ExpansionPolicy = TrivialExpansionPolicy()): String {
    return content.replace(MACRO_REGEX) { matchResult ->
      if (matchResult.groupValues.size >= 3) {
        // The regex always has two groups, so this branch is always taken on a match.
        val macro = Macro(matchResult.groupValues[1], matchResult.groupValues[2])
        return@replace expand(macro, policy)
      } else {
        throw MacroExpansionException("Invalid macro format in content: $content")
      }
    }
  }

  /**
   * The result keeps the same raw content; only later expansion sees the preset.
   */
  fun bind(preset: Preset<*>): MacroString = PresetMacroString(content, preset)
}
