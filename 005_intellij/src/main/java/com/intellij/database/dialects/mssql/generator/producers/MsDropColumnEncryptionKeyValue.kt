/*
 * Emits the statement that drops one value of a column encryption key, selected by its column
 * master key. It reuses produceAlterKey, which writes the alter header for the value's parent key
 * and then runs the caller's block as the statement's action.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKeyValue

class MsDropColumnEncryptionKeyValue(context: ScriptingContext, element: MsColumnEncryptionKeyValue) : DropProducerBase<MsColumnEncryptionKeyValue>(context, element) {
  override fun produceDrop() {
    newCoding {
      // The current startWithNewLine is saved and then restored after the statement, so forcing a
      // new line here does not leak into later output.
      val prev = startWithNewLine
      startWithNewLine = true
      produceAlterKey(this@MsDropColumnEncryptionKeyValue, this) {
        +"drop value (column_master_key = " - scr(element.masterKey) - ")"
      }
      startWithNewLine = prev
    }
  }
}

/**
 * Writes [block] as the action of an "alter column encryption key" statement on the key that holds
 * the producer's value.
 */
internal fun produceAlterKey(producer: ElementProducer<out MsColumnEncryptionKeyValue>, coding: ScriptingContext.NewCodingAdapter,
                             block: ScriptingContext.NewCodingAdapter.() -> Unit) = with(coding) {
  +"alter column encryption key" + scr(producer.element.parent)
  // The block runs after the key name, so its output completes the same statement.
  block()
}
