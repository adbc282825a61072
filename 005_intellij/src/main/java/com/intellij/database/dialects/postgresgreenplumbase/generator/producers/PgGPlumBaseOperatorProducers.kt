/*
 * Renders operator and routine names and the operator signatures used in comment statements for
 * PostgreSQL-family scripts. A name comes from the model element's current-scope name when an
 * element is given, and from the reference's plain name otherwise. commentOperatorStatement builds
 * its text through signature, which joins the scoped operator name with its left and right operand
 * types.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.model.PgBaseOperator
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.model.DataType
import com.intellij.database.model.properties.BasicReference

internal fun ElementProducer<*>.routineName(routine: PgBaseRoutine?, ref: BasicReference?): String? =
  routine?.currentScopeName()
  ?: ref?.name

/**
 * Falls back to the reference name when there is no operator or its scoped name is null.
 */
internal fun ElementProducer<*>.operatorName(oper: PgBaseOperator?, ref: BasicReference?): String? =
  oper?.let { currentScopeName(it) }
  ?: ref?.name

fun ElementProducer<*>.commentOperatorStatement(element: PgBaseOperator, comment: String?) {
  // A null comment is written as an empty SQL string literal, so the statement is still produced.
  newCoding {
    +"comment on operator" + signature(element) + "is" + (comment ?: "").sqlString
  }
}

// Unknown operand types are written as "none"
private fun opType(producer: ElementProducer<*>, t: DataType) = if (t != DataType.UNKNOWN) producer.script(t) else "none"
fun ElementProducer<*>.signature(element: PgBaseOperator): String {
  val name = currentScopeName(element)
  // An operator with an unknown left type gives name(none, right type).
  return "$name(${opType(this, element.leftType.toDataType())}, ${opType(this, element.rightType.toDataType())})"
}

/**
 * Scopes the operator's own name, and the result may be null.
 */
internal fun ElementProducer<*>.currentScopeName(op: PgBaseOperator): String? = op.currentScopeName(op.name)

internal fun ElementProducer<*>.currentScopeName(e: BasicElement): String = e.currentScopeName()

/**
 * Requires the producer's element to be set; a null element throws here.
 */
internal fun ElementProducer<*>.currentScopeName(): String = element!!.currentScopeName()
