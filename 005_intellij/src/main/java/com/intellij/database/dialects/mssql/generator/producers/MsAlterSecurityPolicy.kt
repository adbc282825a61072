/*
 * Alters a security policy for this dialect by plugging a rename step and a comment step into
 * AlterProducerBase, which drives the rest of the alteration.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsSecurityPolicy
import com.intellij.database.model.ElementAlteration

class MsAlterSecurityPolicy(context: ScriptingContext, elements: ElementAlteration<out MsSecurityPolicy>)
  : AlterProducerBase<MsSecurityPolicy>(context, elements) {
  /**
   * The rename is built by spRename, with "OBJECT" passed as its argument.
   */
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()
}
