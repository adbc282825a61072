/*
 * Scripts primary-key and unique constraints for SQL Server. The key word states clustering when
 * required. Columns are rendered through the shared index-column helper with the compatibility
 * option passed along. Properties of the backing index are appended after the base ones. Keys
 * whose parent is a table type are reported as not creatable on their own.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsIndex
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.MS_VS_DDL_COMPATIBILITY

class MsCreateKey(context: ScriptingContext, element: MsKey) : CreateKey<MsKey>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }

  override fun makeKeyWord(): String {
    // clustering is spelled out only when it differs from the default for the key kind
    val showExplicitSorting = element.isPrimary xor element.isClustering or
                              context.options[MS_VS_DDL_COMPATIBILITY]
    return (if (element.isPrimary) "primary key" else "unique") +
           (if (showExplicitSorting) " " + if (element.isClustering ) "clustered" else "nonclustered" else "")
  }

  override fun appendProperties() {
    super.appendProperties()

    // If the backing index is not an MsIndex, only the base properties are written.
    val index = element.underlyingIndex as? MsIndex ?: return
    appendIndexRelationalPropertiesAsClauseWith(index, context)
    produceOnDataSpaceClause(this, index)
  }

  override fun appendColumns() {
    val index = element.underlyingIndex
    sqlClause {
      val indexedColumns = element.colNames
      val with = element.likeTable?.columns
      -indexedColumns.joined {
        this@MsCreateKey.scriptIndexColumn(index, with?.get(it), it,
                                           this@MsCreateKey.context.options[MS_VS_DDL_COMPATIBILITY])
      }
    }
  }

  /**
   * Only the parent kind at level 1 is checked; when it is a table type, standalone creation is
   * unsupported.
   */
  override fun canCreateAlone() = if (element.metaObject.getParentKind(1) == ObjectKind.TABLE_TYPE) UNSUPPORTED else SUPPORTED
}
