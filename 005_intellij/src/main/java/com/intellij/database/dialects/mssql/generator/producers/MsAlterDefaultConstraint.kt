/*
 * Produces alteration scripts for SQL Server default constraints. It reports renames as available,
 * routes renames and comment changes through dialect helpers, and decides whether the default
 * expression changed.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterColumniation
import com.intellij.database.dialects.base.generator.producers.equalsLexically
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaField

class MsAlterDefaultConstraint(context: ScriptingContext, elements: ElementAlteration<out MsDefaultConstraint>) : AlterColumniation<MsDefaultConstraint>(context, elements){
  /**
   * The default expression counts as altered only when equalsLexically finds the old and new
   * expressions unequal. Every other field falls back to the base decision, which may be null.
   */
  override fun computeAlterField(f: BasicMetaField<MsDefaultConstraint>): Boolean? = if (f.id == MsDefaultConstraint.DEFAULT_EXPRESSION) !equalsLexically(element.defaultExpression, to.defaultExpression) else super.computeAlterField(f)
  override fun hasRename(): Boolean = true
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()
}
