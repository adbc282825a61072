/*
 * Generates the create statement for a Greenplum-family sequence and, when the sequence belongs to
 * a column, a follow-up alter that sets that ownership. The alter is a separate operation under
 * the same root and waits until both the sequence and the column exist. Option gathering adds the
 * value type, cache size and cycle flag around the base options. Whether the type clause may
 * appear depends on the server version.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducerBase
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.producers.CreateSequence
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.hasDefaultCacheSize
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.dialects.base.introspector.nullize

open class PgGPlumBaseCreateSequence<T : PgGPlumBaseSequence>(context: ScriptingContext, element: T) : CreateSequence<T>(context, element), PgBaseOwnerAwareProducer {
  override val objectType: String get() = "sequence"

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    // The base create operation is returned unchanged, so callers see the same operation with or
    // without the extra alter.
    val cs = super.register(generator, root)
    element.column?.let { col ->
      Operation(ElementProducerBase(context, BaseAlterGenerator.ALTER, element) {
        // The check runs when the alter is produced, not when it is registered; the alter only
        // emits its statement if cs.isProvided is false at that point.
        if (!cs.isProvided) alterSequenceOwnedBy(element, null, col)
      }).apply {
        // Both requirements must hold before this operation runs, because ownership needs the
        // sequence and the column in place.
        parent = root
        this.requires(EffectType.Existent.matches(element))
        this.requires(EffectType.Existent.matches(col))
      }
    }
    return cs
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("sequence", comment)
  }

  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      // The stored type can only be part of the create from the version returned by
      // sequenceTypeSince().
      PgGPlumBaseSequence.STORED_TYPE -> supportedSince(this.sequenceTypeSince())
      else -> super.canCreateWith(prop)
    }
  }

  override fun gatherSequenceIdentityParameters(sequence: T, parameters: MutableList<String>) {
    gatherSequenceIdentityParameters(sequence, true, parameters)
  }

  fun gatherSequenceIdentityParameters(sequence: T, forCreateSequence: Boolean, parameters: MutableList<String>) {
    // The "as <type>" clause needs all three conditions: a create-sequence context, a non-default
    // type, and a target version at least sequenceTypeSince(). The two-argument override always
    // passes true for the first.
    if (forCreateSequence && !(DbImplUtilCore.getModelHelper(sequence) as PgGPlumBaseModelHelper).hasDefaultType(sequence) && task.version.isOrGreater(this.sequenceTypeSince())) {
      parameters.add("as ${script(sequence.dasType)}")
    }
    super.gatherSequenceIdentityParameters(sequence, parameters)
    // Options keep this order: type, base options, cache, cycle. For example, a cycled sequence
    // with a non-default cache of 20 ends with "cache 20", "cycle".
    if (!sequence.hasDefaultCacheSize()) {
      parameters.add("cache ${sequence.cacheSize}")
    }
    if (sequence.isCycled) {
      parameters.add("cycle")
    }
  }

  override fun gatherSequenceStartParameters(sequence: T, identity: SequenceIdentity, parameters: MutableList<String>) {
    // "start with" is added only when nullize against startDefault() returns non-null. The
    // identity argument is not used here.
    sequence.startValue.nullize(sequence.startDefault())?.let {
      parameters.add("start with $it")
    }
  }
}
