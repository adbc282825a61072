package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateColumniation
import com.intellij.database.dialects.mssql.model.MsIndex
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.util.SmartList
import com.intellij.database.dialects.base.generator.producers.scriptResolved

/**
 * Appends "desc" for reversed columns; "asc" is written only when forced or when the index has
 * some reversed column, so plain indexes stay terse.
 */
internal fun CreateColumniation<*>.scriptIndexColumn(index: BasicIndex?, col: BasicLikeColumn?, colName: String, forceDirection: Boolean = false) {
  sqlClause {
    this.scriptResolved(col, colName)
    val reverseColNames = index?.reverseColNames
    val isReverse = reverseColNames?.contains(colName) == true
    // For example, with reverse columns {b}, column a gets "asc" and b gets "desc"; with none, a
    // gets nothing unless forceDirection is set.
    val isForward = !isReverse && if (forceDirection) true else reverseColNames?.isNotEmpty() == true
    if (isReverse) unaryPlus("desc")
    if (isForward) unaryPlus("asc")
  }
}

/**
 * Collects only non-default options, so nothing is emitted when every option keeps its default.
 */
fun appendIndexRelationalPropertiesAsClauseWith(index: MsLikeIndex, context: ScriptingContext) {
  val rProps = SmartList<String>()
  if (index.isOptionPad) rProps.add("pad_index = ON")
  if (index.isOptionIgnoreDup) rProps.add("ignore_dup_key = ON")
  if (index is MsIndex) {
    // Row and page locks default to ON, so only OFF needs stating.
    if (!index.isOptionAllowRowLocks) rProps.add("allow_row_locks = OFF")
    if (!index.isOptionAllowPageLocks) rProps.add("allow_page_locks = OFF")
  }
  // A fill factor of zero means the default and is omitted.
  if (index.fillFactor > 0) {
    rProps.add("fillfactor = ${index.fillFactor}")
  }
  if (index is MsIndex) {
    appendPartitionRangeOptions(index.partitions.toList(), rProps)
  }
  // For example, pad on and fill factor 80 give "with (pad_index = ON, fillfactor = 80)" on a new
  // indented line.
  if (rProps.isNotEmpty()) with(context.builder) {
    ensureEoln()
    indenting {
      phrase("with", rProps.joinToString(prefix = "(", postfix = ")"))
    }
  }
}
