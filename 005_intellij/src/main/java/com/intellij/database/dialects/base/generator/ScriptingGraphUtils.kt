/*
 * Gives operations, effects and model elements a fixed sort order so that generated graphs and
 * dumps come out the same on every run. It also adds small string and indentation helpers for
 * writing them out. Effects sort by type and then by target path. Elements sort by their object
 * path.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.Comparing
import com.intellij.openapi.util.text.StringUtil

/**
 * Operations are ordered only by their producer type's debug name. Operations from the same
 * producer type therefore tie.
 */
private val OP_COMPARATOR = Comparator<Operation> { o1, o2 -> Comparing.compare(o1.producer.type.debugName, o2.producer.type.debugName) }
private val EFFECT_COMPARATOR = Comparator<Effect> { e1, e2 -> compareCommon(e1, e2) }
/**
 * Required effects that tie on type and target are then ordered by their match value.
 */
private val REQUIRED_EFFECT_COMPARATOR = Comparator<RequiredEffect> { e1, e2 ->
  val c = compareCommon(e1, e2)
  if (c != 0) c else e1.match.compareTo(e2.match)
}

fun Iterable<Effect>.sortedE() = sortedWith(EFFECT_COMPARATOR)

fun Iterable<RequiredEffect>.sortedRE() = sortedWith(REQUIRED_EFFECT_COMPARATOR)

fun Iterable<Operation>.sortedO() = sortedWith(OP_COMPARATOR)

fun Iterable<BasicElement>.sortedB() = sortedWith(OBJ_COMPARATOR)

private fun compareCommon(e1: EffectCommon, e2: EffectCommon) = when {
  e1.type != e2.type -> e1.type.compareTo(e2.type)
  else -> comparePath(e1.target, e2.target)
}

private val OBJ_COMPARATOR = Comparator<BasicElement> { o1, o2 -> comparePath(BasicPaths.of(o1), BasicPaths.of(o2)) }

/**
 * Compares parents first, recursively, so the whole ancestor chain decides before the path's own
 * kind and name. A null path sorts before any non-null one. For example, two paths under the same
 * parent with equal kinds are ordered by name alone.
 */
private fun comparePath(p1: ObjectPath?, p2: ObjectPath?): Int {
  when {
    // The same reference, or two nulls, compares as equal without walking further.
    p1 === p2 -> return 0
    p1 == null || p2 == null -> return if (p1 == null) -1 else 1
  }
  var p = comparePath(p1.parent, p2.parent)
  if (p != 0) return p
  p = p1.kind.compareTo(p2.kind)
  if (p != 0) return p
  return p1.name.compareTo(p2.name)
}

/**
 * Wraps the escaped text in double quotes.
 */
fun String.quote(): String = "\"${StringUtil.escapeStringCharacters(this)}\""

fun String.xmlEsc(): String = StringUtil.escapeXmlEntities(this)

/**
 * Appends d tab characters and returns the same builder so calls can be chained.
 */
fun StringBuilder.indent(d: Int): StringBuilder {
  StringUtil.repeatSymbol(this, '\t', d)
  return this
}
