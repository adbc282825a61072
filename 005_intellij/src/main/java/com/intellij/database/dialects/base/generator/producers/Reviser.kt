/*
 * Splices produced code into a create statement's original text. generate opens a new coding block
 * and runs the caller's generator. The generator calls produce once per range. Each call copies
 * the original text from prev up to the range start, then the produced code, and moves prev to the
 * range end. After a successful generator run, generate appends the remaining tail and collapses
 * the new fragments into a single fragment tagged with kind.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.properties.CompositeText
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.TextRange
import com.intellij.sql.psi.SqlCreateStatement

/**
 * Rebuilds the text of a create statement, replacing chosen ranges with produced code.
 */
class Reviser<T: BasicElement>(
  val stmt: SqlCreateStatement,
  val producer: CreateProducer<T>,
  val kind: CompositeText.Kind,
  val prefix: String?
) {
  /**
   * Offset in stmt.text up to which text has already been emitted; starting at the prefix length
   * skips that many leading characters, e.g. a 7-character prefix starts copying at offset 7.
   */
  var prev = prefix?.length ?: 0

  fun generate(generator: (Reviser<T>, SqlCreateStatement) -> Boolean): Boolean {
    var res = false
    producer.data.newCoding {
      val size = builder.fragments.size
      val length = builder.length
      if (generator(this@Reviser, stmt)) {
        // Returning true from the generator is not enough: if nothing was appended, no tail is
        // copied and generate returns false.
        if (length != builder.length) {
          this + {
            appendSimple(stmt.text.subSequence(prev, stmt.textLength))
          }

          // keep only the first new fragment and mark it with the reviser's kind
          if (builder.fragments.size > size) {
            // Example: with size 3 and 6 fragments afterwards, indices 4 and 5 are cleared and
            // index 3 remains as last.
            builder.fragments.subList(size + 1, builder.fragments.size).clear()
            builder.fragments.last().kind = kind
            builder.adjustLastFragment()
          }
          res = true
        }
      }
    }
    return res
  }

  inline fun produce(range: TextRange, crossinline produce: ScriptingContext.NewCodingAdapter.() -> Unit): Boolean {
    // Ranges must start at or after prev and end within the text; outside unit-test mode the call
    // returns false and leaves prev unchanged, otherwise it throws.
    if (prev > range.startOffset || range.endOffset > stmt.text.length) {
      val application = ApplicationManager.getApplication()
      if (application != null && !application.isUnitTestMode) return false
      throw AssertionError("invalid range")
    }

    producer.data.sqlClause {
      this + {
        appendSimple(stmt.text.subSequence(prev, range.startOffset))
      } + { produce() }
    }
    // The next call copies from here, so ranges must come in ascending, non-overlapping order.
    prev = range.endOffset
    return true
  }
}
