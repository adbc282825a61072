/*
 * Holds stored option values and can export them into a string map; get returns the stored value,
 * or the option's default when none is stored.
 */
package com.intellij.database.script.generator

interface ScriptingOptions {

  operator fun <O : Any> get(option: ScriptingOption<O>): O {
    @Suppress("UNCHECKED_CAST")
    val storedValue = getStoredValue(option) as? O
    return storedValue ?: option.defaultValue
  }

  fun getStoredValue(option: ScriptingOption<*>): Any?
  fun export(map: MutableMap<String, String>)
}
