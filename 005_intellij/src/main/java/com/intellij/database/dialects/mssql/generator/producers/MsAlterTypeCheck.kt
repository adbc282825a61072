/*
 * Alters CHECK constraints that belong to SQL Server table types, reusing `MsAlterCheck` but
 * refusing predicate changes.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.mssql.model.MsCheck
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId

internal class MsAlterTypeCheck(context: ScriptingContext, elements: ElementAlteration<out MsCheck>) : MsAlterCheck(context, elements) {
  override fun canAlter(prop: BasicMetaId) =
    when (prop) {
      MsCheck.PREDICATE -> UNSUPPORTED
      else -> super.canAlter(prop)
    }

  /**
   * Returning false keeps changes here from being scripted as a drop and recreate.
   */
  override fun requireRecreate() = false

}
