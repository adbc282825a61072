package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorageCore
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.model.serialization.getProperty
import com.intellij.database.script.SimpleCompositeText
import com.intellij.openapi.application.ModalityState

/**
 * Sets the stored sources of H2 routines as decompiled source text
 */
internal object Converter_4_46 : Converter(*intArrayOf(4, 46)) {
  override fun applyMem(
    modelMem: ModelMem,
    model: BasicModModel,
    getter: (ModelElementMem) -> BasicModElement?
  ) {
    if (modelMem.dbms != Dbms.H2) return
    val rt = ObjectKind.ROUTINE.code()
    val textStorage = model.textStorage as? DbSrcModelStorageCore

    val sequence = modelMem.nodes.asSequence().filter { it.kind == rt }
    // any() checks for a routine before any session is opened. Because the sequence is lazy, it is
    // filtered again in the loop.
    if (sequence.any()) {
      // When textStorage is not a DbSrcModelStorageCore, the session is null; Kotlin's use then
      // just runs the block, so sources are still written.
      textStorage?.startWriteSession(null, model, ModalityState.defaultModalityState(), true, false).use {
        model.writeSources {
          for (node in sequence) {
            val src = node.getProperty("Source") ?: continue
            val e = getter(node)
            (e as? BasicModSourceAware)?.also { it.setSourceText(SimpleCompositeText(src, CompositeText.Kind.DECOMPILED_TEXT)) }
          }
        }
      }
    }
  }
}
