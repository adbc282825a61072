/*
 * Specializes sequence alteration for this dialect: renames and comments go to the spRename and
 * msAlterComment helpers, and stored type changes are refused. Start value, next value and cache
 * size changes become restart or cache clauses, or a separate alter sequence statement.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsSequence
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE

import java.math.BigInteger

class MsAlterSequence(context: ScriptingContext, elements: ElementAlteration<out MsSequence>) : AlterSequence<MsSequence>(context, elements) {
  override fun produceRename() = spRename("OBJECT")
  override fun produceAlterComment() = msAlterComment()

  /**
   * A change to STORED_TYPE is answered UNSUPPORTED, and every other property defers to
   * AlterSequence.
   */
  override fun canAlter(prop: BasicMetaId) = if (prop == MsSequence.STORED_TYPE) UNSUPPORTED else super.canAlter(prop)

  override fun computeAlterProperty(prop: BasicMetaProperty<MsSequence, *>): Boolean? {
    return if (prop.id == MsSequence.START_VALUE) {
      // the start value is left alone when current sequence values are considered
      if (options[CONSIDER_CURRENT_SEQUENCE_VALUE]) false else super.computeAlterProperty(prop)
    } else super.computeAlterProperty(prop)
  }

  /**
   * A null start value adds no clause.
   */
  override fun doProduceAlterStartValueClause(startValue: BigInteger?) {
    if (startValue != null) sqlClause { this + "restart with $startValue" }
  }

  /**
   * A restart is emitted only when the target has a next value that differs from the source. For
   * example, a next value going from 10 to 20 gives "restart with 20", while equal or null values
   * add nothing.
   */
  override fun produceAlterNextValueClause(s1: SequenceIdentity, s2: SequenceIdentity) {
    val next = s2.next ?: return
    val new = next.takeIf { it != s1.next } ?: return
    sqlClause { this + "restart with $new" }
  }

  override fun produceAlterCacheSize() {
    // The cache size maps as follows: 0 gives "cache", 50 gives "cache 50", and any negative value
    // gives "no cache".
    newCoding {
      +"alter sequence" + fqToName() + (to.cacheSize.takeIf { it >= 0 }?.let { if (it == 0L) "cache" else "cache $it" } ?: "no cache")
    }
  }
}
