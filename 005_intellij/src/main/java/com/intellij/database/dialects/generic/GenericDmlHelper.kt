/*
 * Decides how row limits are written into SQL for the generic dialect family, and which view kinds
 * may be edited. getPlaceForLimit chooses where the limit goes and appendLimit chooses its syntax,
 * and both consult the DBMS sets declared in GenericDmlHelperKt.
 */
package com.intellij.database.dialects.generic

import com.intellij.database.Dbms
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.LimitPlace
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.util.registry.Registry
import com.intellij.database.model.contains

class GenericDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  /**
   * Every DBMS except FRONTBASE needs a table alias in UPDATE statements.
   */
  override val needAliasInUpdateStatement: Boolean
    get() = dbms != GenericDbms.FRONTBASE

  override fun getPlaceForLimit(): LimitPlace {
    return when {
      // Example: TIBERO yields BOTH, and rowNumLimit gets atBeginning to know which side it
      // writes. DEFAULT_LIMIT_DBS and FILEMAKER go at the END, while everything else, including
      // the TOP and FIRST users, goes at the BEGIN.
      dbms == GenericDbms.TIBERO -> LimitPlace.BOTH
      DEFAULT_LIMIT_DBS.contains(dbms) || dbms == GenericDbms.FILEMAKER -> LimitPlace.END
      else -> LimitPlace.BEGIN
    }
  }

  override fun appendLimit(table: DasObject?, builder: DdlBuilder, dialect: DatabaseDialectEx, limit: Int, offset: Int, atBeginning: Boolean): DdlBuilder {
    // The builder is returned unchanged when the registry switch is off or the page size counts as
    // unlimited.
    if (!shouldUseLimit() || GridUtilCore.isPageSizeUnlimited(limit)) return builder
    return when {
      DEFAULT_LIMIT_DBS.contains(dbms) -> {
        // This is the only branch that passes offset along; the TOP, FIRST, ROWNUM and fetch-first
        // branches receive just the limit.
        super.appendLimit(table, builder, dialect, limit, offset, atBeginning)
      }
      TOP_LIMIT_DBS.contains(dbms) -> {
        top(builder, "TOP", limit)
      }
      dbms == GenericDbms.INGRES -> {
        top(builder, "FIRST", limit)
      }
      dbms == GenericDbms.TIBERO -> {
        rowNumLimit(builder, limit, atBeginning)
      }
      dbms == GenericDbms.FILEMAKER -> {
        fetchFirst(builder, limit)
      }
      else -> builder
    }
  }

  private fun shouldUseLimit(): Boolean {
    // Allow to disable this dialect feature
    return Registry.`is`("database.generic_dialect.limit", true)
  }

  override fun isEditableTable(kind: ObjectKind?): Boolean {
    return if (kind == ObjectKind.VIEW) {
      // Views are editable only for these five DBMS; every other kind follows the base rule.
      dbms == GenericDbms.FIREBIRD ||
      dbms == GenericDbms.INFORMIX ||
      dbms == GenericDbms.TERADATA ||
      dbms == GenericDbms.OPENEDGE ||
      dbms == GenericDbms.TIBERO
    }
    else {
      super.isEditableTable(kind)
    }
  }
}
