/*
 * Appends the table text through the adapter when invoked. A null text yields an error-flagged
 * "???" placeholder.
 */
package com.intellij.database.dialects.base.generator

class AlterTableText(
  private val text: String?,
  private val adapter: ScriptingContext.NewCodingAdapter,
) : () -> Unit {
  override fun invoke() {
    if (text != null) {
      adapter.appendSimple(text)
    }
    else {
      adapter.appendSimple("???", error = "table is unknown")
    }
  }
}
