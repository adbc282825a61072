/*
 * Lists effect kinds; abbr strips lowercase runs, so ModifiedFrom becomes MF.
 */
package com.intellij.database.dialects.base.generator

enum class EffectType {
  Existent, RenamedFrom, RenamedTo, Modified, ModifiedFrom, NoData, Unexistent,

  Enabled, Executed, Refreshed, Granted,

  Disabled;

  fun abbr() = name.replace("[a-z]+".toRegex(), "")
}
