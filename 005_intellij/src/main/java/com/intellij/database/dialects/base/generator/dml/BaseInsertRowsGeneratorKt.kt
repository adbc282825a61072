/*
 * Turns each column entry of a row mutation into a delegate descriptor. Its flags record which
 * reserved marker, if any, that column's value holds in the mutated row.
 */
@file:JvmName("BaseInsertRowsGeneratorKt")

package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.datagrid.mutating.RowMutation
import com.intellij.database.run.ReservedCellValue
import com.intellij.util.containers.JBIterable

internal fun RowMutation.createDescriptors(): List<AutoValueDescriptor.DelegateDescriptor<ColumnQueryData>> {
  val row = row
  return JBIterable.from(data)
    .map {
      val value = it.column.getValue(row)
      // Each flag is an equality test against one marker, so an ordinary cell value leaves all
      // three flags false.
      val generated = value == ReservedCellValue.GENERATED
      val hasDefault = value == ReservedCellValue.DEFAULT
      val computed = value == ReservedCellValue.COMPUTED
      AutoValueDescriptor.DelegateDescriptor(it, generated, hasDefault, computed)
    }
    .toList()
}
