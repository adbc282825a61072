/*
 * Scripts a PostgreSQL/Greenplum-base key constraint and turns it into an exclusion constraint
 * whenever the key has exclusion operators. In that case the keyword becomes "exclude". A
 * non-btree access method from the underlying index is added before the columns. Each column may
 * also get "desc" and a "with" operator clause.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.util.asSafely

open class PgGPlumBaseCreateKey(context: ScriptingContext, element: PgGPlumBaseKey) : PgBaseCreateKey<PgGPlumBaseKey>(context, element) {

  override fun makeKeyWord(): String =
    if (isExclude())
      "exclude"
    else
      super.makeKeyWord()

  override fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    super.scriptColumn(index, col, colName)
    // "desc" is added only for exclusion constraints whose underlying index lists this column as
    // reversed. A missing index means an empty set, so no "desc" is added.
    if (isExclude() && colName in (element.getUnderlyingIndex()?.reverseColNames ?: setOf())) {
      sqlClause { this + "desc" }
    }
    // Operators are matched to columns by position, and an index past the end of the list adds
    // nothing.
    element.getExclusionOperatorRefInfos().getOrNull(index)?.let { sqlClause { this + "with" + name(it) } }
  }

  override fun appendPreColumns() {
    super.appendPreColumns()
    if (isExclude()) {
      // btree is the default access method, so it is not scripted
      element.underlyingIndex?.asSafely<PgGPlumBaseIndex>()?.accessMethod?.takeIf { it.name != "btree" }?.let { am ->
        sqlClause { this + "using" + name(am) }
      }
    }
  }

  // an exclusion constraint is a key with exclusion operators
  private fun isExclude(): Boolean {
    return element.exclusionOperatorRefs.isNotEmpty()
  }
}
