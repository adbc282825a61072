package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.PgGPlumBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.util.Version

fun ElementProducer<*>.alterSequenceOwnedBy(seq: PgGPlumBaseSequence?, ref: BasicReferenceInfo<out PgGPlumBaseSequence>?, column: PgGPlumBaseLocalTableColumn) {
  newCoding {
    +"alter sequence" + (seq?.currentScopeName() ?: extractName(ref)) + "owned by" + column.currentScopeName()
  }
}

/**
 * Throws ClassCastException when the context helper is not a PgGPlumBaseScriptGeneratorHelper.
 */
fun ElementProducer<*>.sequenceTypeSince(): Version = (context.helper as PgGPlumBaseScriptGeneratorHelper).sequenceTypeSince

/**
 * Whether a column can be written as serial over its sequence: the sequence belongs to the column and
 * the column's default takes the sequence's next value.
 */
fun canBeSerial(sequence: PgGPlumBaseSequence, column: PgGPlumBaseLocalTableColumn): Boolean =
  sequence.column == column && (column as BasicTypedElement).defaultExpression?.contains("nextval(") == true
