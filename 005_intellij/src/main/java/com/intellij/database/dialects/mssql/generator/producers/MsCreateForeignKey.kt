/*
 * Adapts the generic foreign key producer to SQL Server. It covers when referenced columns are
 * written, disable support, comments through msAlterComment, and a `with nocheck` prefix when
 * disabling is inlined.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.mssql.generator.MsEnableDisableGenerator
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsForeignKey
import com.intellij.database.script.generator.ScriptingConstraintContext
import com.intellij.database.script.generator.MS_VS_DDL_COMPATIBILITY
import com.intellij.database.script.generator.SCRIPTING_CONSTRAINT_CONTEXT

class MsCreateForeignKey(context: ScriptingContext, element: MsForeignKey) : CreateForeignKey<MsForeignKey>(context, element) {

  /**
   * Referenced columns are always listed when the MS_VS_DDL_COMPATIBILITY option is set; otherwise
   * the base class decides.
   */
  override fun specifyReferencedColumns() = context.options[MS_VS_DDL_COMPATIBILITY] || super.specifyReferencedColumns()

  /**
   * Disabling is allowed in every context.
   */
  override fun canDisable(context: ScriptingContext): Boolean = true
  /**
   * Inline disabling is allowed only when constraints are scripted after the table.
   */
  override fun canDisableInline(context: ScriptingContext): Boolean = context.options[SCRIPTING_CONSTRAINT_CONTEXT] == ScriptingConstraintContext.CONSTRAINT_AFTER_TABLE
  /**
   * A new MsEnableDisableGenerator is built on each access of this property.
   */
  override val enableDisableGenerator: BaseEnableDisableGenerator get() = MsEnableDisableGenerator(context)

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)

  /**
   * The base prefix is written first, so `with nocheck` and its line break follow it.
   */
  override fun appendInnerPrefix() {
    super.appendInnerPrefix()
    if (disablingInlined) {
      sqlClause {
        +"with nocheck"
        newLine()
      }
    }
  }
}
