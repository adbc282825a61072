/*
 * Truncates table-like elements. The USE_DELETE option decides whether a truncate or a delete
 * statement is written, and either statement lists this producer followed by any nested operations
 * whose producers are also TruncateProducers.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.USE_DELETE
import com.intellij.util.containers.JBIterable

open class TruncateTable<T : BasicLikeTable>(context: ScriptingContext, element: T) : TruncateProducer<T>(
  context, element) {

  override fun canTruncate(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun produceTruncation() {
    // For example, with USE_DELETE set, this writes "delete from" followed by the targets.
    if (options[USE_DELETE]) {
      produceDelete()
    }
    else {
      produceTruncate()
    }
  }

  protected open fun produceTruncate() {
    newCoding {
      +"truncate table" + targets().joined { +it.fqName() }
    }
  }

  /**
   * Returns only this producer when there are no nested operations. Otherwise it returns this
   * producer first, then each nested operation's producer that is a TruncateProducer, and
   * producers of other types are skipped.
   */
  protected fun targets(): Iterable<TruncateProducer<*>> {
    return if (nestedOperations.isEmpty()) {
      listOf(this)
    }
    else JBIterable.of<TruncateProducer<*>>(this).append(JBIterable.from(nestedOperations).filterMap { o -> o.producer as? TruncateProducer<*> })
  }

  protected open fun produceDelete() {
    newCoding {
      +"delete from" + targets().joined { +it.fqName() }
    }
  }
}
