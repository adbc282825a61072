/*
 * Adds alter-time owner handling to owner-aware producers. Every member casts the implementing
 * object to AlterProducer, so it only works when mixed into one. The element is taken from the
 * target state (data.to). An owner change is emitted only when the OWNER_REF flag is set and
 * IGNORE_OWNER is off.
 */
package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.checkAlterReference
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.IGNORE_OWNER

interface PgBaseOwnerAwareAlterProducer : PgBaseOwnerAwareProducer {
  override fun element(producer: ElementProducer<*>): PgBaseObjectWithOwner? = (producer as AlterProducer<*>).data.to as? PgBaseObjectWithOwner

  fun produceAlterOwner() {
    if ((this as AlterProducer<*>).data.flags.get(PgBaseObjectWithOwner.OWNER_REF) &&
        !(this as AlterProducer<*>).data.options.get(IGNORE_OWNER)) {
      produceOwner()
    }
  }

  fun checkOwner(): Boolean {
    if ((this as AlterProducer<*>).data.options.get(IGNORE_OWNER)) return false
    // If IGNORE_OWNER is set, the owner is never checked.
    return checkAlterOwner(this as AlterProducer<*>)
  }

  fun <T: BasicElement> checkAlterOwner(alterProducer: AlterProducer<T>): Boolean {
    val reference = alterProducer.data.metaObject.getReference(PgBaseObjectWithOwner.OWNER_REF)
    // Returns false when the meta object has no OWNER_REF reference.
    return reference?.let { checkAlterReference(alterProducer.data, it, true) } ?: false
  }
}
