/*
 * Generates Oracle ALTER statements that take a sequence from its old state (element) to its new
 * state (to). An ordering change is flagged in init and written by produceFlag as its own
 * statement. Renames use simpleRename, comments are unsupported, and no next-value clause is
 * written.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.oracle.generator.simpleRename
import com.intellij.database.dialects.oracle.model.OraSequence
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty

internal class OraAlterSequence(context: ScriptingContext, elements: ElementAlteration<out OraSequence>) : AlterSequence<OraSequence>(context, elements) {
  init {
    // Marks ORDERED only when the old and new ordering differ, so produceFlag sees it only on a
    // real change.
    flags.add(OraSequence.ORDERED, element.isOrdered != to.isOrdered)
  }

  override fun produceRename() = simpleRename(this)
  override fun canAlterComment() = UNSUPPORTED
  /**
   * Identity is compared with equalsIgnoreNext rather than plain equality, which fits the empty
   * produceAlterNextValueClause below.
   */
  override fun computeAlterProperty(prop: BasicMetaProperty<OraSequence, *>) =
    if (prop.id == OraSequence.SEQUENCE_IDENTITY) !SequenceIdentity.equalsIgnoreNext(element.sequenceIdentity, to.sequenceIdentity) else super.computeAlterProperty(prop)

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      OraSequence.ORDERED -> produceAlterOrdered()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * An ordered target yields alter sequence, the target name and order; otherwise the last word is
   * noorder.
   */
  private fun produceAlterOrdered() = newCoding {
    +"alter sequence" + fqToName() + if (to.isOrdered) "order" else "noorder"
  }

  // no next value clause is produced
  override fun produceAlterNextValueClause(s1: SequenceIdentity, s2: SequenceIdentity) {}
  /**
   * Joins without a space, so no("cache") gives nocache.
   */
  override fun no(s: String) = "no$s"
}
