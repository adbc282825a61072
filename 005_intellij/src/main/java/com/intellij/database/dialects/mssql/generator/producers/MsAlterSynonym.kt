/*
 * Gives synonym alteration for this dialect an explicit rename path: hasRename is forced to true
 * and the rename is built by spRename with "OBJECT", while comments use msAlterComment.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSynonym
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsSynonym
import com.intellij.database.model.ElementAlteration

class MsAlterSynonym(context: ScriptingContext, elements: ElementAlteration<out MsSynonym>) : AlterSynonym<MsSynonym>(context, elements) {
  override fun hasRename() = true
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()
}
