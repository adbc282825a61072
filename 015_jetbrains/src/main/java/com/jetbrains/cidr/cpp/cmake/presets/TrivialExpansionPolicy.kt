package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.EnvironmentUtil
import java.nio.file.FileSystems
import java.util.ArrayDeque

// TODO: Implement WorkspaceExpansionPolicy
open class TrivialExpansionPolicy : ExpansionPolicy {

  /**
   * Names currently being expanded, innermost on top; one instance carries this state between
   * nested calls.
   */
  private val macrosUnderExpansion: ArrayDeque<String> = ArrayDeque()

  /**
   * Lookup order is preset environment, then process environment, then an empty string, so an
   * unknown variable expands to nothing.
   */
  override fun expandEnvironmentVariable(variable: String, preset: Preset<*>): String? {
    // Seeing a variable already on the stack means its value refers back to itself, such as A -> B
    // -> A.
    if (variable in macrosUnderExpansion) {
      throw CircularReferenceInMacroException(preset, variable, macrosUnderExpansion.toList())
    }

    // The logic about resolving the macros expansion cycles is based on a simple stack of macros being expanded.
    // If the preset is circular, we will see the expanded macro on the stack on the second iteration and throw an exception.
    macrosUnderExpansion.push(variable)
    // The nested expand receives this same policy, so recursion shares the stack.
    val expandedValue: String = (preset.environment[variable] as MacroString?)?.expand(this)
                                ?: EnvironmentUtil.getValue(variable)
                                ?: ""

    // Warns without throwing; the top entry is popped either way.
    if (variable != macrosUnderExpansion.peek()) {
      logger<TrivialExpansionPolicy>().warn("Macro expansion stack inconsistency, expected <$variable> got <${macrosUnderExpansion.peek()}>")
    }
    macrosUnderExpansion.pop()

    return expandedValue
  }

  override fun expandSourceDirMacro(preset: Preset<*>): String? = preset.schema.projectPath.toString()

  /**
   * Appends ".." as text without normalizing, e.g. /src/proj becomes /src/proj/...
   */
  override fun expandSourceParentDirMacro(preset: Preset<*>): String? =
    preset.schema.projectPath.toString() + FileSystems.getDefault().separator + ".."

}
