/*
 * Generates the SQL that creates a Postgres event trigger from its model element. register first
 * adds the inherited create operation. When the trigger is disabled and the DISABLE_DISABLED
 * option is set, it also adds an enable/disable operation that requires the trigger to exist.
 * produceCreate writes the statement, canCreate limits creation to server version 9.3 and later,
 * and produceComment emits an event trigger comment statement.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.postgres.generator.PgEnableDisableGenerator
import com.intellij.database.dialects.postgres.model.PgEventTrigger
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.DISABLE_DISABLED
import com.intellij.database.util.Version

class PgCreateEventTrigger(context: ScriptingContext, element: PgEventTrigger) :
  CreateProducerBase<PgEventTrigger>(context, element), PgBaseOwnerAwareProducer {
  override val objectType: String = "event trigger"

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)

    // Both conditions must hold, so an enabled trigger, or a run with the option off, gets only
    // the create operation.
    if (element.isDisabled && context.options.get(DISABLE_DISABLED)) {
      // makeEnableDisableOperation may return null, and then no extra dependency is recorded;
      // otherwise the Existent requirement keeps that operation tied to the trigger's creation.
      PgEnableDisableGenerator(context).makeEnableDisableOperation(element, root)?.let {
        it.requires(EffectType.Existent.matches(element))
      }
    }

    return operation
  }

  override fun produceCreate() {
    newCoding {
      +"create event trigger" + nameScr()
      indenting {
        // The on, optional when and execute clauses are each written on their own line, indented
        // under the header.
        withNewLines(true) {
          +"on" + orError(element.event) { "unknown event" }
          // The tag filter is emitted only for a non-empty tag list; with tags a and b it reads
          // when tag in ('a', 'b'), each tag rendered through sqlString.
          if (element.tags.isNotEmpty()) {
            +"when tag in (" - element.tags.joined(", ") { this + it.sqlString } - ")"
          }
          +"execute procedure" + name(element.callRoutineRefInfo) - "()"
        }
      }
    }
  }

  override fun canCreate(): ScriptingCapabilities.VersionedCapability<Boolean> = supportedSince(Version.of(9, 3))
  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("event trigger", comment)
}
