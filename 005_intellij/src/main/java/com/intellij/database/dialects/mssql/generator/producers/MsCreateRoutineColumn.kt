/*
 * Describes how a routine's parameter or result column is scripted. The column can't be created on
 * its own, so it only appears as part of its routine. Its comments are declared supported and are
 * written through the shared MS SQL comment helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsRoutineColumn
import com.intellij.database.script.generator.ScriptingCapabilities

class MsCreateRoutineColumn(context: ScriptingContext, element: MsRoutineColumn) : CreateLikeColumn<MsRoutineColumn>(context, element) {
  /**
   * Comments are allowed here even though the column itself is never created alone.
   */
  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }

  /**
   * Reporting this as unsupported keeps the column from being emitted as a standalone create
   * statement.
   */
  override fun canCreateAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED
}
