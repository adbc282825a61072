/*
 * Emits "alter <type> <name> owner to <owner>" statements for elements with an owner. produceOwner
 * runs only in the OUTSIDE script locus, without IGNORE_OWNER, and when the element has an owner
 * reference. The statement is written into a fresh coding block, with its name and owner text
 * coming from the definition and ownerName extensions.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.IGNORE_OWNER

interface PgBaseOwnerAwareProducer {
  val objectType: String

  /**
   * Defaults to objectType; implementers override it when the keyword used in ALTER ... OWNER
   * differs.
   */
  val ownerObjectType: String
    get() = objectType

  fun produceOwner() {
    this as ElementProducer<*>
    if (!options.get(IGNORE_OWNER) &&
        context.locus == ScriptLocus.OUTSIDE &&
        element(this) != null &&
        element(this)?.ownerRef != null) {
      // For create producers, the alter is emitted only when canCreateWith(OWNER_REF) is true for
      // the task's version; a null result throws.
      if (this is CreateProducer<*> && !canCreateWith(PgBaseObjectWithOwner.OWNER_REF).get(task.version)!!) return

      alterOwner(this, ownerObjectType)
    }
  }

  /**
   * Requires a non-null element; otherwise the !! throws.
   */
  fun ElementProducer<*>.definition(): String = with(this as BaseProducer) {
    this@PgBaseOwnerAwareProducer.element(this@definition)!!.currentScopeName()
  }

  fun element(elementProducer: ElementProducer<*>): PgBaseObjectWithOwner? = elementProducer.element as? PgBaseObjectWithOwner

  private fun alterOwner(alterProducer: ElementProducer<*>, type: String) {
    alterProducer.newCoding {
      +"alter $type ${alterProducer.definition()} owner to ${alterProducer.ownerName()}"
    }
  }

  fun ElementProducer<*>.ownerName(): String {
    val elementProducer = this
    val element = element(elementProducer)!!

    val ref = element.ownerRef!!
    // Falls back to "???" when the owner reference yields no name.
    val text = ref.getName(element.owner) ?: return "???"
    return when {
      // Plain references are used as they are; all others go through the producer's scr.
      ref.isPlain -> text
      else -> with(elementProducer as BaseProducer) {
        text.scr
      }
    }
  }
}
