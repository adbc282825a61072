/*
 * Helpers for building DML text. They toggle DdlBuilder layout, build a WHERE clause from row
 * column values, and list values that failed type conversion. The ValuesWhereClause callback fills
 * newData as placeholders are emitted and sets allColumnsGenerated and escapingIndexes only after
 * every column has passed through it, so those refs stay unset until generation ends.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.console.JdbcEngineUtils
import com.intellij.database.data.types.ConsumerColumnRef
import com.intellij.database.data.types.DEFAULT_OPS
import com.intellij.database.data.types.JdbcPlaceholder
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.NullPredicateValue
import com.intellij.database.data.types.ObjectPredicateValue
import com.intellij.database.data.types.domain.LikeOpType
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.model.DasObject
import com.intellij.database.run.ui.grid.editors.UnparsedValue
import com.intellij.database.run.ui.grid.editors.UnparsedValueWithDomain
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.registry.Registry
import java.util.BitSet

fun dmlGenerator(dbms: Dbms): DmlHelper = DmlHelper.EP.forDbms(dbms)

internal fun DdlBuilder.space(insertNewLines: Boolean) = if (insertNewLines) newLine() else this.space()

/**
 * Adds a line break and a two-space indent only when insertNewLines is set, and returns the
 * builder either way.
 */
internal fun DdlBuilder.newLine(insertNewLines: Boolean) = also { if (insertNewLines) newLine().space(2) }

internal fun whereClause(
  datas: List<ColumnQueryData>,
  newData: MutableList<ColumnQueryData>,
  dbms: Dbms,
  allColumnsGenerated: Ref<Boolean>,
  escapingIndexes: Ref<BitSet>,
  startEscapingIndex: Int,
  table: DasObject?,
): ValuesWhereClause {
  var placeholdersCount = 0
  val escapingIndexesSet = mutableSetOf<Int>()
  val useLikeOperatorFlag = Registry.`is`("database.sqlGenerator.forceUseLike", false)
  // DEFAULT_OPS is copied so the registry-driven LIKE matcher never changes the shared default.
  // Every column uses this one copy.
  val ops = DEFAULT_OPS.toMutableSet()
  if (useLikeOperatorFlag) {
    ops.add(LikePredicateOperation(LikeOpType.MATCHES, true))
  }
  val values = datas.map {
    val d = it.`object`
    val col = it.column
    // A null value becomes a NULL predicate, and a value the engine says to inline goes into the
    // SQL text. Any other value becomes a JDBC placeholder that is bound later from newData.
    Triple(
      ConsumerColumnRef(col as DataConsumer.Column, table),
      if (d == null) NullPredicateValue
      else if (JdbcEngineUtils.shouldValueBeInlined(d, it.column.typeName, dbms)) ObjectPredicateValue(d)
      else JdbcPlaceholder,
      ops
    )
  }
  val refs = values.mapTo(LinkedHashSet()) { it.first }
  return ValuesWhereClause(values, "AND") { col, value, operation ->
    refs.remove(col as ConsumerColumnRef)
    if (value == JdbcPlaceholder) {
      if (operation is LikePredicateOperation) {
        escapingIndexesSet.add(placeholdersCount)
      }
      // Placeholder columns are appended in emission order so that newData lines up with parameter
      // positions. The column has to be in datas, or the !! throws.
      newData.add(datas.find { e -> e.column == (col as ConsumerColumnRef).col }!!)
      placeholdersCount++
    }
    // once every column has been processed, publish the positions of placeholders that need escaping
    if (refs.isEmpty()) {
      allColumnsGenerated.set(true)
      // Local placeholder indexes are shifted by startEscapingIndex. For example, a start of 3
      // with LIKE placeholders 0 and 2 sets bits 3 and 5.
      val set = BitSet(startEscapingIndex + placeholdersCount)
      escapingIndexesSet.forEach {
        set.set(startEscapingIndex + it)
      }
      escapingIndexes.set(set)
    }
  }
}

internal fun checkUnparsed(data: List<ColumnQueryData>): String? {
  // Only values still held as UnparsedValue are listed, and the result is null when there are
  // none.
  val unparsedValues = data.mapNotNull { it.`object` as? UnparsedValue }
  return if (unparsedValues.isNotEmpty()) {
    "// ${DatabaseBundle.message("dml.preview.type.conversion.failed")}:" + "\n//  " +
    unparsedValues.joinToString("\n//  ") { "${it.text} to ${(it as? UnparsedValueWithDomain)?.domain?.simpleName()}" }
  }
  else null
}
