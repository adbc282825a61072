/*
 * Generates the definition of a local table column, writing a serial pseudo-type when the column
 * is backed by a qualifying sequence. register adds the column operation through the parent, then
 * prepares the auto sequence under that operation and flags it as provided.
 * makeNormalColumnSpecification picks the serial form when isSerial holds and otherwise defers to
 * the parent.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class PgGPlumBaseCreateLocalTableColumn<T : PgGPlumBaseLocalTableColumn>(context: ScriptingContext, element: T) :
  PgGPlumBaseCreateTableColumn<T>(context, element) {
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    // prepareElement can return null, in which case nothing is flagged.
    autoSequence()?.let { sequence ->
      generator.prepareElement(sequence, operation, true)?.isProvided = true
    }
    return operation
  }

  /**
   * Subclasses may override this; by default only the column's own sequence that canBeSerial
   * accepts counts.
   */
  protected open fun autoSequence(): PgGPlumBaseSequence? = serialSequence()

  private fun serialSequence(): PgGPlumBaseSequence? =
    element.sequence?.let { sequence ->
      sequence.takeIf { canBeSerial(sequence, element) }
    }

  /**
   * With a sequence present the answer is canBeSerial's alone; only when there is none does a
   * non-null sequenceRef make the column serial.
   */
  private fun isSerial(): Boolean =
    element.sequence?.let { canBeSerial(it, element) }
    ?: (element.sequenceRef != null)

  override fun makeNormalColumnSpecification(): String? =
    if (isSerial()) makeSerialColumnSpecification()
    else super.makeNormalColumnSpecification()

  private fun makeSerialColumnSpecification(): String {
    val dt = element.dasType.toDataType()
    // A type such as numeric, whose name contains neither int nor serial, is reported as an error.
    if (!dt.typeName.contains("int") && !dt.typeName.contains("serial")) {
      sqlClause { error(dt.typeName + " can not be auto increment") }
    }
    // serial width follows the size of the integer type
    return when {
      // Prefix checks run before suffix checks: smallint or int2 give smallserial, bigint, int8 or
      // serial8 give bigserial, and int4 or integer fall through to serial.
      dt.typeName.startsWith("small") -> "smallserial"
      dt.typeName.endsWith("2") -> "smallserial"
      dt.typeName.startsWith("big") -> "bigserial"
      dt.typeName.endsWith("8") -> "bigserial"
      else -> "serial"
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("column", comment)

  /**
   * Sequence identity is declared supported; every other property takes the parent's answer.
   */
  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> =
    when (prop) {
      BasicModTableColumn.SEQUENCE_IDENTITY -> SUPPORTED
      else -> super.canCreateWith(prop)
    }
}
