/*
 * Decides whether altering a routine changes its arguments. isAlteringArgs rules out the case
 * where one side has no arguments and none of the other side's are mapped in the context.
 * checkChangesInArguments then walks both argument lists in lockstep, setting return or result
 * entries aside, and applies a caller-supplied predicate that returns true on a difference.
 * checkAlterArgumentImpl is such a predicate: it compares direction, rename, type and, optionally,
 * the default.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.util.containers.JBIterable

val SIGNATURE_FLAG_ID = BasicMetaId.create("SIGNATURE")
val RECREATE_FLAG_ID = BasicMetaId.create("RECREATE")

fun <T: BasicArgument> Iterable<T>.incoming(): JBIterable<T> {
  return JBIterable.from(this).filter { !it.argumentDirection.isReturnOrResult() }
}

fun AlterProducer<out BasicRoutine>.isAlteringArgs(): Boolean {
  val args1 = data.element.arguments
  val args2 = data.to.arguments
  // With both lists empty, neither branch applies and the result is true.
  if (args2.size() == 0 && args1.size() != 0) {
    if (args1.none { data.context.bySource.containsKey(it) }) return false
  }
  if (args1.size() == 0 && args2.size() != 0) {
    if (args2.none { data.context.byTarget.containsKey(it) }) return false
  }
  return true
}

inline fun AlterProducer<out BasicRoutine>.checkChangesInArguments(
  checkReturn: Boolean,
  check: BasicArgument.(to: BasicArgument) -> Boolean
): Boolean {
  if (!isAlteringArgs()) return false

  val args1 = data.element.arguments
  val args2 = data.to.arguments
  // A differing count, return entries included, is treated as a change without comparing elements.
  if (args1.size() != args2.size()) return true
  val it1 = args1.iterator()
  val it2 = args2.iterator()
  var r1: BasicArgument? = null
  var r2: BasicArgument? = null
  var a1: BasicArgument?
  var a2: BasicArgument?
  do {
    a1 = it1.nextOrNull()
    a2 = it2.nextOrNull()
    // Only one return or result entry per step is skipped; it is remembered in r1 or r2 for the
    // final comparison.
    if (a1?.argumentDirection?.isReturnOrResult ?: false) {
      r1 = a1
      a1 = it1.nextOrNull()
    }
    if (a2?.argumentDirection?.isReturnOrResult ?: false) {
      r2 = a2
      a2 = it2.nextOrNull()
    }
    if (a1 == null && a2 == null) {
      // When both lists end: if both had a return entry, the result is a change only when
      // checkReturn is set and check reports a difference. Otherwise the result is true exactly
      // when one side had a return entry and the other did not.
      return if (r1 != null && r2 != null) if (checkReturn && r1.check(r2)) true else false
      else r1 !== r2
    }
    else if (a1 == null || a2 == null) return true
  } while (!a1.check(a2))
  return true
}

fun AlterProducer<out BasicRoutine>.checkAlterArgumentImpl(a1: BasicArgument?, a2: BasicArgument?, checkDefault: Boolean): Boolean {
  val dir1 = a1?.argumentDirection
  val dir2 = a2?.argumentDirection
  // Moving between return and non-return, or any direction change of a non-return argument, counts
  // as a change.
  if (dir1?.isReturnOrResult != dir2?.isReturnOrResult) return true
  if (dir1 != null && !dir1.isReturnOrResult && dir1 !== dir2) return true

  if (checkRenameImpl(a1, a2, data.options)) return true

  val typesEqual = if (dir1 != null && dir1.isReturnOrResult && this@checkAlterArgumentImpl is AlterRoutine)
    areEqualReturnTypes(a1!!.dasType, a2?.dasType)
  else areEqual(a1?.dasType, a2?.dasType, data.context)
  if (!typesEqual) return true

  if (checkDefault) {
    // Defaults take part only when checkDefault is set.
    if (a1?.defaultExpression != a2?.defaultExpression) return true
  }
  return false
}
