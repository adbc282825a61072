package com.jetbrains.cidr.cpp.cmake.settings

import com.jetbrains.cidr.cpp.cmake.model.CMakeVariable
import java.util.concurrent.atomic.AtomicBoolean

private val MACRO = Regex("\\$[A-Za-z][A-Za-z0-9_]*\\$")

/** The value holds an IDE macro such as `$ProjectFileDir$`, which is expanded only when CMake runs. */
internal val String.containsMacro: Boolean
  get() = MACRO.containsMatchIn(this)

/** The variable a `-DNAME=VALUE` or `-DNAME:TYPE=VALUE` option sets; null for other options. */
internal fun getVariable(option: String): CMakeVariable? {
  if (!option.startsWith("-D")) return null
  val definition = option.substring(2)
  val eq = definition.indexOf('=')
  if (eq <= 0) return null
  val nameAndType = definition.substring(0, eq)
  val colon = nameAndType.indexOf(':')
  val name = (if (colon < 0) nameAndType else nameAndType.substring(0, colon)).trim('"')
  val type = if (colon < 0) CMakeVariable.Type.UNINITIALIZED else CMakeVariable.Type.fromString(nameAndType.substring(colon + 1))
  return CMakeVariable(name, type, definition.substring(eq + 1).trim('"'))
}

/** The value the options set the variable to (the last one wins, as in CMake), or null. */
internal fun getVariableValue(options: List<String>, name: String): String? =
  options.mapNotNull { getVariable(it) }.lastOrNull { it.name == name }?.value

/** Sets every option of the variable to the value. */
internal fun setVariable(options: MutableList<String>, variable: CMakeVariable, value: String) {
  for (i in options.indices) {
    if (getVariable(options[i])?.name == variable.name) options[i] = convertToStringOption(variable, value)
  }
}

internal fun removeVariable(options: MutableList<String>, name: String) {
  options.removeAll { getVariable(it)?.name == name }
}

internal fun convertToStringOption(variable: CMakeVariable, value: String): String = "-D${variable.name}=$value"

internal fun isBoolean(type: CMakeVariable.Type): Boolean = type == CMakeVariable.Type.BOOL

/** Runs the block unless it is already running (then null): breaks update loops between linked fields. */
internal inline fun <T> AtomicBoolean.lockOrSkip(block: () -> T): T? {
  if (!compareAndSet(false, true)) return null
  try {
    return block()
  }
  finally {
    set(false)
  }
}
