/*
 * Gives each option its default value, stores none, and exports nothing into the map.
 */
package com.intellij.database.script.generator

object DefaultScriptingOptions : ScriptingOptions {
  override fun <O : Any> get(option: ScriptingOption<O>): O = option.defaultValue

  override fun getStoredValue(option: ScriptingOption<*>): Any? = null

  override fun export(map: MutableMap<String, String>) {
  }
}
