package com.intellij.database.script.generator

import java.util.TreeMap

class CustomScriptingOptions(val options: Map<ScriptingOption<*>, Any>) : ScriptingOptions {
  /**
   * Parses text such as "a=1, b=2": entries are split on commas, and an entry without exactly one
   * '=' is dropped, as is one whose code or value isn't recognised.
   */
  constructor(string: String) : this(TreeMap()) {
    val items = string.split(',')
    for (item in items) {
      val parts = item.split('=')
      if (parts.size == 2) {
        val c: String = parts[0].trim()
        val s: String = parts[1].trim()
        val option = com.intellij.database.script.generator.getScriptingOptionByCode(c) ?: continue
        val value = com.intellij.database.script.generator.importScriptingOptionValue(option, s) ?: continue
        // the map passed above is a freshly created TreeMap, so it is mutable
        @Suppress("UNCHECKED_CAST")
        (options as MutableMap<ScriptingOption<*>, Any>)[option] = value
      }
    }
  }

  override fun getStoredValue(option: ScriptingOption<*>): Any? = options[option]

  override fun export(map: MutableMap<String, String>) {
    for ((k, v) in options) {
      com.intellij.database.script.generator.exportScriptingOptionValue(v)?.let {
        map[k.code] = it
      }
    }
  }

  /**
   * Stores the options and their values in a string "key1=value1, key2=value2, ...", or returns null if there are no options.
   * Entries whose value can't be exported are skipped.
   */
  fun export(): String? {
    val n = options.size
    // An empty map gives null rather than an empty string, so toString falls back to "".
    if (n == 0) return null
    // Twenty characters per entry is only a sizing guess for the buffer; the builder grows past it
    // as needed.
    val b = StringBuilder(n * 20)
    for ((o, v) in options) {
      val s = com.intellij.database.script.generator.exportScriptingOptionValue(v) ?: continue
      // The separator is keyed to the buffer, not the loop index, so skipped leading entries leave
      // no stray ", ".
      if (b.isNotEmpty()) b.append(", ")
      b.append(o.code).append('=').append(s)
    }
    return b.toString()
  }

  fun isNotEmpty(): Boolean = options.isNotEmpty()

  override fun toString(): String = export() ?: ""
}
