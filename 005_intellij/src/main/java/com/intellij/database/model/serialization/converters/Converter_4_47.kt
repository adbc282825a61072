/*
 * For MySQL-like models whose text storage is a DbSrcModelStorageCore, renames the stored source
 * of each routine to a path built from its name, kind, quoting and an argument-based identity. All
 * renames run in one write session and one writeSources block. Nodes that are not routines, or
 * whose element is missing or not a BasicModRoutine, are skipped.
 */
package com.intellij.database.model.serialization.converters

import com.intellij.database.Dbms
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorageCore
import com.intellij.database.model.ModelUtil
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.serialization.Converter
import com.intellij.database.model.serialization.ModelElementMem
import com.intellij.database.model.serialization.ModelMem
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.application.ModalityState

/**
 * Renames the stored sources of mysql-like routines from their old paths built with the routine identity
 */
internal object Converter_4_47 : Converter(*intArrayOf(4, 47)) {
  override fun applyMem(
    modelMem: ModelMem,
    model: BasicModModel,
    getter: (ModelElementMem) -> BasicModElement?
  ) {
    if (!(modelMem.dbms.`in`(Dbms.MYSQL_LIKE))) return
    // Without this storage type there is nothing to rename, so the converter returns before
    // opening a session.
    val textStorage = model.textStorage as? DbSrcModelStorageCore ?: return
    val rt = ObjectKind.ROUTINE.code()

    textStorage.startWriteSession(null, model, ModalityState.defaultModalityState(), true, false).use {
      model.writeSources {
        for (node in modelMem.nodes) {
          if (node.kind != rt) continue
          val e = (getter(node) ?: continue) as? BasicModRoutine ?: continue
          // The identity is computed from the routine's arguments with a normalizer for this dbms,
          // so it depends on the argument list.
          val identity = ModelUtil.calculateRoutineIdentity("", e.arguments, ModelUtil.getNormalizer(modelMem.dbms, true))
          // The new path part carries the name, kind, quoting flag and identity. handleRename is
          // then given the live element together with it.
          val part = ObjectPath.create(e.name, e.kind, DbSqlUtilCore.isQuoted(e), identity, null)
          textStorage.handleRename(e, part)
        }
      }
    }
  }
}
