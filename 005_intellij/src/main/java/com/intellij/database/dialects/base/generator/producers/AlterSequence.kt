/*
 * Turns a sequence's changed properties into "alter sequence" statements. produceFlag routes each
 * changed property id to a producer. The start value and the identity options share one statement,
 * while cache size and cycling each get their own. Identity options are appended as clauses in a
 * fixed order (start, optional restart, increment, min, max), and each is written only when its
 * old and new values differ. The protected open producers and no() let dialects change wording or
 * drop clauses.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import java.math.BigInteger

open class AlterSequence<T : BasicSequence>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducerBase<T>(context, elements) {

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      // Both ids are marked produced together because one statement covers the start value and
      // every identity option.
      BasicModSequence.START_VALUE, BasicModSequence.SEQUENCE_IDENTITY -> {
        produced.add(BasicModSequence.START_VALUE)
        produced.add(BasicModSequence.SEQUENCE_IDENTITY)
        produceAlterSequenceIdentity()
      }
      BasicModSequence.CACHE_SIZE -> produceAlterCacheSize()
      BasicModSequence.CYCLED -> produceAlterCycled()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun computeAlterProperty(prop: BasicMetaProperty<T, *>): Boolean? = when (prop.id) {
    // A null target start value never counts as a change, so clearing it emits nothing.
    BasicModSequence.START_VALUE -> to.startValue != null && element.startValue != to.startValue
    BasicModSequence.SEQUENCE_IDENTITY -> checkAlterValue(element.sequenceIdentity, to.sequenceIdentity)
    else -> super.computeAlterProperty(prop)
  }

  protected open fun produceAlterSequenceIdentity() {
    newCoding {
      +"alter sequence" + fqToName()
      produceIdentityOptions()
    }
  }

  protected fun produceIdentityOptions() {
    sqlClause {
      val oldIdentity = element.sequenceIdentity
      val newIdentity = to.sequenceIdentity
      produceAlterStartValueClause()
      // The restart clause is written only when the option to consider the current sequence value
      // is enabled.
      if (options[CONSIDER_CURRENT_SEQUENCE_VALUE]) {
        produceAlterNextValueClause(oldIdentity, newIdentity)
      }
      produceAlterIncrementByClause(oldIdentity, newIdentity)
      produceAlterMinValueClause(oldIdentity, newIdentity)
      produceAlterMaxValueClause(oldIdentity, newIdentity)
    }
  }

  protected open fun produceAlterStartValueClause() {
    when {
      flags[BasicModSequence.START_VALUE] -> doProduceAlterStartValueClause(to.startValue)
    }
  }

  protected open fun doProduceAlterStartValueClause(startValue: BigInteger?) {
    when {
      startValue != null -> sqlClause { this + "start with $startValue" }
    }
  }

  protected open fun produceAlterNextValueClause(s1: SequenceIdentity, s2: SequenceIdentity) {
    // Nothing is emitted when the new next value is null or equals the old one.
    val newNext = s2.next ?: return
    val oldNext = s1.next
    // With a start value of 1, a next value of 1 yields "restart" and a next value of 5 yields
    // "restart with 5".
    val nextValue = newNext.takeIf { it != oldNext } ?: return
    // the explicit value is omitted when restarting at the start value
    sqlClause { this + "restart" + "with $nextValue".takeIf { nextValue != to.startValue } }
  }

  private fun produceAlterIncrementByClause(oldIdentity: SequenceIdentity, newIdentity: SequenceIdentity) {
    when {
      oldIdentity.increment != newIdentity.increment -> sqlClause { this + "increment by ${newIdentity.increment}" }
    }
  }

  protected open fun produceAlterMinValueClause(s1: SequenceIdentity, s2: SequenceIdentity) {
    when {
      // A null new bound is written in the no() form, e.g. "no minvalue", rather than skipped.
      s1.min != s2.min -> sqlClause { this + (s2.min?.let { "minvalue $it" } ?: no("minvalue")) }
    }
  }

  protected open fun produceAlterMaxValueClause(s1: SequenceIdentity, s2: SequenceIdentity) {
    when {
      s1.max != s2.max -> sqlClause { this + (s2.max?.let { "maxvalue $it" } ?: no("maxvalue")) }
    }
  }

  protected open fun produceAlterCacheSize() {
    // A cache size of 1 or less is written as "no cache", while 20 gives "cache 20".
    newCoding {
      +"alter sequence" + fqToName() + (to.cacheSize.takeIf { it > 1 }?.let { "cache $it" } ?: no("cache"))
    }
  }

  private fun produceAlterCycled() {
    newCoding {
      +"alter sequence" + fqToName() + (if (to.isCycled) "cycle" else no("cycle"))
    }
  }

  /**
   * Dialects override this to change how a removed or disabled option is spelled for bounds, cache
   * and cycle.
   */
  protected open fun no(s: String): String = "no $s"
}
