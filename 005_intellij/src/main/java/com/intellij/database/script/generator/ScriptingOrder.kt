/*
 * Two-value choice between normal and reversed ordering.
 */
package com.intellij.database.script.generator

enum class ScriptingOrder {
  NORMAL_ORDER,

  REVERS_ORDER
}
