/*
 * Builds a create sequence statement, optionally with or replace and if not exists, by first
 * gathering option strings for start, minvalue, increment and maxvalue and then writing them
 * indented, one per line, after the name. Each value is passed through nullize against a default
 * derived from the increment's direction, and only non-null results become options, so with none
 * gathered the statement ends at the name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.introspector.incrementDefault
import com.intellij.database.dialects.base.introspector.isAscSequenceIncrement
import com.intellij.database.dialects.base.introspector.nullize
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import java.math.BigInteger

open class CreateSequence<T : BasicSequence>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() {
    val parameters = ArrayList<String>()
    gatherSequenceIdentityParameters(element, parameters)
    newCoding {
      (+createOrReplace(ObjectKind.SEQUENCE) + "sequence") + ifNotExists(ObjectKind.SEQUENCE, true) + fqName()
      if (parameters.isNotEmpty()) {
        indenting {
          withNewLines(true) {
            for (p in parameters) {
              +p
            }
          }
        }
      }
    }
  }

  open fun gatherSequenceIdentityParameters(sequence: T, parameters: MutableList<String>) {
    val identity: SequenceIdentity = sequence.sequenceIdentity
    val inc = identity.increment.nullize(incrementDefault())
    val mn = identity.min.nullize(sequence.minimumDefault())
    val mx = identity.max.nullize(sequence.maximumDefault())
    gatherSequenceStartParameters(sequence, identity, parameters)
    // idx marks where the bound options begin, so only they are reversed and start stays first:
    // descending with all set gives start, maxvalue, increment, minvalue.
    val idx = parameters.size
    if (mn != null) {
      parameters.add("minvalue $mn")
    }
    if (inc != null) {
      parameters.add("increment by $inc")
    }
    if (mx != null) {
      parameters.add("maxvalue $mx")
    }
    // descending sequences list the bounds in reverse order
    if (!identity.isAsc()) parameters.subList(idx, parameters.size).reverse()
  }

  protected open fun gatherSequenceStartParameters(sequence: T, identity: SequenceIdentity, parameters: MutableList<String>) {
    // With the CONSIDER_CURRENT_SEQUENCE_VALUE option the identity's next value serves as the
    // start; otherwise the stored start value does.
    val cur = if (options[CONSIDER_CURRENT_SEQUENCE_VALUE])
      identity.next.nullize(sequence.startDefault())
    else
      sequence.startValue.nullize(sequence.startDefault())

    if (cur != null) parameters.add("start with $cur")
  }


  protected fun T.nextDefault(): BigInteger? {
    return startValue ?: startDefault()
  }

  /**
   * The start default is the minimum for an ascending sequence and the maximum for a descending
   * one, each falling back to its own default: ascending with no min gives 1, descending with no
   * max gives -1.
   */
  protected fun T.startDefault(): BigInteger? {
    return sequenceIdentity.let {
      if (it.isAsc()) {
        it.min ?: minimumDefault()
      }
      else {
        it.max ?: maximumDefault()
      }
    }
  }

  protected open fun T.minimumDefault(): BigInteger? {
    return sequenceIdentity.let { if (it.isAsc()) BigInteger.ONE else null }
  }

  protected open fun T.maximumDefault(): BigInteger? {
    return sequenceIdentity.let { if (it.isAsc()) null else BigInteger.ONE.negate() }
  }

  protected open fun SequenceIdentity.isAsc(): Boolean {
    return increment.isAscSequenceIncrement()
  }
}
