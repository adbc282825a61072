/*
 * Writes the drop statement for a column encryption key.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKey

/**
 * Drops a column encryption key.
 */
class MsDropColumnEncryptionKey(context: ScriptingContext, element: MsColumnEncryptionKey) : DropProducerBase<MsColumnEncryptionKey>(context, element) {
  override fun produceDrop() {
    // No if exists clause here, unlike the constraint and index drops; key k gives drop column
    // encryption key k.
    newCoding { +"drop column encryption key" + nameScr() }
  }
}
