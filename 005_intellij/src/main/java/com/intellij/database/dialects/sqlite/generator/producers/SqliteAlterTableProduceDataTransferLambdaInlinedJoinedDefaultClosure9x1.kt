/*
 * Writes the quoted target names of a sequence of element alterations, joined by the given
 * separator. Each item is cast to ElementAlteration, so any other item type fails with a
 * ClassCastException. A null target becomes "???" with an error through TargetNameOrUnknownAction.
 * An empty sequence writes nothing.
 */
package com.intellij.database.dialects.sqlite.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.ElementAlteration

class SqliteAlterTableProduceDataTransferLambdaInlinedJoinedDefaultClosure9x1(
  private val joined: Iterable<Any>,
  private val adapter: NewCodingAdapter,
  private val separator: String,
  private val newCoding: NewCodingAdapter
) : () -> Unit {
  override fun invoke() {
    val i = joined.iterator()

    if (i.hasNext()) {
      val next = i.next() as ElementAlteration<*>
      // the name is appended as a block start; the previous flag is restored afterwards
      val prev = newCoding.blockStart
      newCoding.blockStart = true
      with(newCoding) { newCoding.plus(TargetNameOrUnknownAction(next.targetElement?.let { newCoding.quote(it) }, newCoding)) }
      // The saved flag is put back only if blockStart is still true after the append.
      if (newCoding.blockStart) newCoding.blockStart = prev
      while (i.hasNext()) {
        // The adapter is told not to insert a space before the separator, so the separator follows
        // the previous name directly.
        adapter.noSpace()
        adapter.appendSimple(separator)
        val next = i.next() as ElementAlteration<*>
        val prev = newCoding.blockStart
        newCoding.blockStart = true
        with(newCoding) { newCoding.plus(TargetNameOrUnknownAction(next.targetElement?.let { newCoding.quote(it) }, newCoding)) }
        if (newCoding.blockStart) newCoding.blockStart = prev
      }
    }
  }
}
