/*
 * Text-building helpers for script generation. They join optional words with single spaces and
 * turn numbers and object kinds into string keys whose text order follows their numeric order.
 * They also describe a trigger's timing and events and strip blank lines from the start of text.
 * The functions share no state and can be called in any order.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.openapi.util.text.StringUtil
import java.util.regex.Pattern
import com.intellij.database.util.common.toStringWithLeadingZeros

private const val ZERO: Short = 0

/**
 * With exactly one argument it is returned unchanged, even if null. Otherwise null words are
 * skipped, so ("create", null, "table") gives "create table", and null is returned if nothing was
 * appended.
 */
fun phrase(vararg words: String?): String? {
  val n = words.size
  if (n == 0) return null
  if (n == 1) return words[0]
  val b = StringBuilder()
  for (word in words) {
    if (word != null) {
      if (b.isNotEmpty()) b.append(' ')
      b.append(word)
    }
  }
  return if (b.isNotEmpty()) b.toString() else null
}

/**
 * Empty strings count as absent, so "a".concatWithSpace("") is "a" and two empty inputs give null.
 */
fun String?.concatWithSpace(that: String?): String? {
  val y1 = !this.isNullOrEmpty()
  val y2 = !that.isNullOrEmpty()
  return if (y1 && y2) "$this $that" else if (y1) this else if (y2) that else null
}

/**
 * Positive values get a letter for their digit count, so 42 becomes "B42" and longer numbers sort
 * after shorter ones.
 */
fun Long.toOrderString(): String = if (this == 0L) {
  "0"
} else if (this > 0) {
  val stringLength = this.toString().length
  ('A' + (stringLength - 1)) + toString()
} else if (this == Long.MIN_VALUE) {
  "[NO_ID]"
} else if (this < 0) {
  // Long.MIN_VALUE is handled above because negating it overflows. Digits are inverted and the
  // length letter counts down, so -42 becomes "-XVX".
  val string = (-this).toString()
  val builder = StringBuilder(24)
  builder.append(string)
  for (i in 0.until(builder.length)) {
    builder.setCharAt(i, ('Z' - (builder[i] - '0')))
  }
  builder.insert(0, '-')
  builder.insert(1, ('Z' - string.length))
  builder.toString()
} else ""

fun ObjectKind.orderString(): String {
  val order = order
  val STRING_ORDER_LENGTH = 4
  // Orders outside 1..9999 become "ZZZZ", which sorts after any key made of digits.
  return if (1 <= order && order < 10000) {
    order.toStringWithLeadingZeros(STRING_ORDER_LENGTH)
  } else "ZZZZ"
}

fun Short.toFixedOrderString(): String {
  if (this < 0) return "-X"
  val string = toString()
  val ZEROS_PADDING = 5
  // Takes only the zeros the digits do not cover, so 42 becomes "00042"; any non-negative Short
  // fits in five digits.
  val zeros = ("0".repeat(ZEROS_PADDING)).substring(string.length, ZEROS_PADDING)
  return zeros + string
}

val BasicArrangedElement.positionSafe: Short
  get() {
    // A zero position falls back to the element's index in parentFamily; if there is no family or
    // the element is not in it, zero is returned.
    if (position != ZERO) return position
    val idx = parentFamily?.indexOf(this) ?: -1
    return if (idx == -1) position else idx.toShort()
  }

fun makeTriggerEventString(trigger: BasicTrigger): String? {
  // produces: (before |after |instead of )event( or event)*

  val table = trigger.likeTable
  val turn = trigger.turn
  val events = trigger.events

  val hasUpdate = TrigEvent.UPDATE in events
  val tableColumnsCount = table?.columns?.size() ?: 0
  val specificColumns = trigger.colNames
  val eventColumnsCount = specificColumns.size

  // Columns are named only when the trigger lists some, but fewer than all, of the table's
  // columns. With a five-column table and colNames a,b, an AFTER_ROW insert and update trigger
  // yields "after insert or update of a,b".
  val isColumnTriggered = hasUpdate && 1 <= eventColumnsCount && eventColumnsCount <= tableColumnsCount - 1

  val timingPrefix = when(turn) {
    TrigTurn.INSTEAD_OF -> "instead of "
    TrigTurn.AFTER_STMT,
    TrigTurn.AFTER_ROW -> "after "
    TrigTurn.BEFORE_STMT,
    TrigTurn.BEFORE_ROW -> "before "
    else -> ""
  }

  if (events.isEmpty()) {
    return timingPrefix + "???"
  }

  // Events always come out in the order insert, update, delete, truncate, whatever the order of
  // the set.
  val res = sequenceOf(TrigEvent.INSERT, TrigEvent.UPDATE, TrigEvent.DELETE, TrigEvent.TRUNCATE).filter { events.contains(it) }.
    joinToString(" or ") {
      StringUtil.toLowerCase(it.name) + (if(it == TrigEvent.UPDATE && isColumnTriggered) {
        " of " + specificColumns.joinToString(",")
      } else "")
    }

  return timingPrefix + res
}

fun CharSequence.removeHeadingEmptyLines(): CharSequence {
  // The greedy pattern ends at the last newline of the leading blank block, so "\n  \n  x" becomes
  // "  x" and keeps its indentation.
  val m = HeadingEmptyLinesPattern.matcher(this)
  if (!m.find()) {
    return this
  } else {
    return subSequence(m.group().length, length)
  }
}

private val HeadingEmptyLinesPattern = Pattern.compile("^(\\s*\\n)+", Pattern.DOTALL)
