/*
 * Adapts the generic schema alteration producer to this dialect by overriding only rename support
 * and the comment step; every other step is inherited from AlterSchema.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsSchema
import com.intellij.database.model.ElementAlteration

class MsAlterSchema(context: ScriptingContext, elements: ElementAlteration<out MsSchema>) : AlterSchema<MsSchema>(context, elements) {
  /**
   * A schema rename is answered with UNSUPPORTED instead of producing any statement.
   */
  override fun canRename() = UNSUPPORTED
  override fun produceAlterComment() = msAlterComment()
}
