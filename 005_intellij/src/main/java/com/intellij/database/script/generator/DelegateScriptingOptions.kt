/*
 * Layers locally set values over a delegate: lookups try the local map, then the delegate; export
 * writes the delegate's entries first so local ones override them.
 */
package com.intellij.database.script.generator

import java.util.HashMap

class DelegateScriptingOptions(val delegate: ScriptingOptions) : ScriptingOptions {

  private val options: MutableMap<ScriptingOption<*>, Any> = HashMap()

  operator fun <T : Any> set(o: ScriptingOption<T>, v: T) {
    options[o] = v
  }

  override fun getStoredValue(option: ScriptingOption<*>): Any? = options[option] ?: delegate.getStoredValue(option)

  override fun export(map: MutableMap<String, String>) {
    delegate.export(map)
    for ((k, v) in options) {
      // A default value drops the delegate's entry rather than being written.
      if (k.defaultValue == v) {
        map.remove(k.code)
      }
      else {
        com.intellij.database.script.generator.exportScriptingOptionValue(v)?.let {
          map[k.code] = it
        }
      }
    }
  }
}
