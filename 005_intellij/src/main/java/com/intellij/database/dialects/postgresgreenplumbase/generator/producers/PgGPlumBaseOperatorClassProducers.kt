/*
 * Builds the SQL text for one access method member: a "using" clause naming the access method, an
 * "operator" entry for a PgAmOp and a "function" entry for a PgAmProc. Each entry prefers the
 * element found by id in the optional database, and falls back to the signature text stored on the
 * entry when there is no database or the lookup fails.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorAmHolder
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.postgresbase.generator.producers.argumentsDefinitionSafe
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.util.asSafely
import com.intellij.util.text.nullize

internal fun ElementProducer<*>.using(element: PgGPlumBaseOperatorAmHolder) = sqlClause {
  this + "using" + name(element.accessMethodRefInfo)
}

internal fun ElementProducer<*>.produceOp(amOp: PgAmOp, database: PgGPlumBaseDatabase?) {
  sqlClause {
    // the resolved operator's signature wins over the stored one
    +"operator" + amOp.strategy.toString() + name(
      database?.findIdentifiedElement(amOp.opId)?.asSafely<PgGPlumBaseOperator>()?.let { signature(it) }
      ?: amOp.opSig.nullize())
    // Long.MIN_VALUE means there is no sort family
    amOp.sortFamilyId.takeIf { it != Long.MIN_VALUE }?.let { sortFamilyId ->
      this + "for order by" + name(database?.findIdentifiedElement(sortFamilyId)?.let { quote(it) } ?: quote(amOp.sortFamily, true))
    }
  }
}

internal fun ElementProducer<*>.produceProc(amProc: PgAmProc, database: PgGPlumBaseDatabase?) {
  sqlClause {
    +"function" + amProc.supportNum.toString()
    // The "(left, right)" type pair is written only when both types are known; if either is
    // UNKNOWN, the whole parenthesised list is left out.
    if (amProc.left != DasTypeSystemBase.UNKNOWN && amProc.right != DasTypeSystemBase.UNKNOWN) {
      this - "(" - script(amProc.left) - "," + script(amProc.right) - ")"
    }
    // A routine found by procId is written as its current-scope name plus its argument
    // definitions; a null database, a missing id or a non-routine element falls through to run.
    database?.findIdentifiedElement(amProc.procId)?.asSafely<PgGPlumBaseRoutine>()?.let { proc ->
      this + proc.currentScopeName() - "(" - argumentsDefinitionSafe(proc) - ")"
    } ?: run {
      // nullize turns an empty stored signature into null before it reaches name.
      this + name(amProc.procSig.nullize())
    }
  }
}
