/*
 * Appends the given name through the adapter, or appends "???" marked with an "unknown name" error
 * when the name is null.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter

class SourceNameOrUnknownAction(
  private val text: String?,
  private val adapter: NewCodingAdapter
) : () -> Unit {
  override fun invoke() {
    when {
      text != null -> adapter.appendSimple(text)
      else -> adapter.appendSimple("???", error = "unknown name")
    }
  }
}
