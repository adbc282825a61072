/*
 * Produces SQL Server view alterations: renames via `spRename` with the OBJECT type, comments via
 * the shared SQL Server helper, and query changes via the generic `alterScript`.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.alterScript
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsView
import com.intellij.database.model.ElementAlteration

internal class MsAlterView(context: ScriptingContext, elements: ElementAlteration<out MsView>) : AlterView<MsView>(context, elements) {

  override fun produceRename() = spRename("OBJECT")

  override fun produceAlterComment() = msAlterComment()

  /**
   * A changed view query is emitted as an alter script of the view's new definition.
   */
  override fun produceAlterQuery() = alterScript()
}
