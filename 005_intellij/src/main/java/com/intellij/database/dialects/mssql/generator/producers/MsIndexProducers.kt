package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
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
    if (isReverse) +"desc"
    if (isForward) +"asc"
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

/**
 * Adds a data_compression option for each compression other than NONE, naming its partitions as
 * ranges: PAGE, PAGE, NONE, PAGE gives "data_compression = PAGE on partitions (1 to 2, 4)". One
 * compression for every partition needs no partition list.
 */
internal fun appendPartitionRangeOptions(partitions: List<String>, props: MutableList<String>) {
  for ((compression, numbers) in partitions.withIndex().groupBy({ it.value.uppercase() }, { it.index + 1 })) {
    if (compression == "NONE") continue
    if (numbers.size == partitions.size) {
      props.add("data_compression = $compression")
      continue
    }
    val ranges = SmartList<String>()
    var start = numbers[0]
    var prev = start
    for (n in numbers.drop(1) + 0) {
      if (n == prev + 1) {
        prev = n
        continue
      }
      ranges.add(if (start == prev) "$start" else "$start to $prev")
      start = n
      prev = n
    }
    props.add("data_compression = $compression on partitions (${ranges.joinToString()})")
  }
}

/**
 * Names the index's data space, a filegroup or partition scheme, in an "on" clause; an index
 * without one is stored on the database's default filegroup and gets no clause.
 */
internal fun produceOnDataSpaceClause(producer: ElementProducer<*>, index: MsLikeIndex) {
  val dataSpace = index.dataSpaceRefInfo ?: return
  with(producer) {
    sqlClause {
      +"on" + name(dataSpace)
    }
  }
}
