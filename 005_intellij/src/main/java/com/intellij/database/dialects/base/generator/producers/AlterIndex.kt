/*
 * Decides whether an index's column list changed by folding each column's reverse marking into the
 * column comparison. The reverse column names field itself returns null from per-field comparison,
 * so it is only judged as part of the columns.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.meta.BasicMetaField

open class AlterIndex<T : BasicIndex>(context: ScriptingContext, indices: ElementAlteration<out T>)
  : AlterColumniation<T>(context, indices) {
  override fun computeAlterField(f: BasicMetaField<T>): Boolean? {
    if (f.id == BasicModIndex.REVERSE_COL_NAMES) return null
    return super.computeAlterField(f)
  }

  override fun checkAlterColumns(): Boolean {
    val rev1 = element.reverseColNames
    val rev2 = to.reverseColNames
    // A different count of reversed columns is a change without comparing any names.
    if (rev1.size != rev2.size) return true

    val res = checkAlterColumnsImpl(element.likeTable?.columns, to.likeTable?.columns,
                                    element.colNames, to.colNames) { n1, n2 ->
      when {
        // A column reversed on one side but not the other counts as changed, however the names
        // compare.
        rev1.contains(n1) != rev2.contains(n2) -> true
        // names prefixed with ESC are compared literally
        !n1.startsWith('\u001b') && !n2.startsWith('\u001b') -> null
        else -> n1 != n2
      }
    }
    return res
  }
}
