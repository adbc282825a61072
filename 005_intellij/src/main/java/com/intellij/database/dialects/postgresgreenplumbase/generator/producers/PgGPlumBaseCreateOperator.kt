/*
 * Builds the script that creates a Postgres/Greenplum operator and sets its comment. produceCreate
 * writes a "create operator" header with the scoped name, then a comma-joined option list drawn
 * from the element's routines, argument types, linked operators and flags. produceComment passes
 * the work to commentOperatorStatement.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator
import com.intellij.database.model.DataType

class PgGPlumBaseCreateOperator(context: ScriptingContext, element: PgGPlumBaseOperator)
  : CreateProducerBase<PgGPlumBaseOperator>(context, element), PgBaseOwnerAwareProducer {
  override val objectType: String get() = "operator"

  override fun ElementProducer<*>.definition(): String = signature(element as PgGPlumBaseOperator)

  override fun produceCreate() {
    newCoding {
      val kind = element.operatorKind
      +"create operator" + currentScopeName(element) + "("
      // The current separator is saved and replaced with a comma so the options are comma-joined,
      // and it is restored before the closing parenthesis so later output keeps its separator.
      val sep = separator
      separator = ","
      this - "procedure = " + name(routineName(element.callRoutine, element.callRoutineRef))
      val leftType = element.leftType.toDataType()
      // Because && binds tighter than ||, leftarg is skipped for PREFIX operators, or when the
      // kind is UNKNOWN and the left type is also UNKNOWN.
      leftType.takeIf { !(kind == PgOperatorKind.PREFIX || kind == PgOperatorKind.UNKNOWN && it == DataType.UNKNOWN) }?.let {
        +"leftarg = " + script(it)
      }
      val rightType = element.rightType.toDataType()
      // This mirrors leftarg: rightarg is skipped for POSTFIX operators, or for an UNKNOWN kind
      // with an UNKNOWN right type.
      rightType.takeIf { !(kind == PgOperatorKind.POSTFIX || kind == PgOperatorKind.UNKNOWN && it == DataType.UNKNOWN) }?.let {
        +"rightarg = " + script(it)
      }
      // Each optional clause is written only when its reference is set.
      if (element.commuteOperatorRef != null) +"commutator = " + name(operatorName(element.commuteOperator, element.commuteOperatorRef))
      if (element.negateOperatorRef != null) +"negator = " + name(operatorName(element.negateOperator, element.negateOperatorRef))
      if (element.joinRoutineRef != null) +"join = " + name(routineName(element.joinRoutine, element.joinRoutineRef))
      if (element.restrictRoutineRef != null) +"restrict = " + name(routineName(element.restrictRoutine, element.restrictRoutineRef))
      // hashes and merges are bare keywords with no value.
      if (element.isHashes) +"hashes"
      if (element.isMerges) +"merges"
      separator = sep
      -")"
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentOperatorStatement(element, comment)
  }
}
