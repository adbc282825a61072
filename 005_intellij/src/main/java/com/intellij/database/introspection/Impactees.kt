/*
 * Wraps a set of affected-object mentions with an id. The factory returns the shared empty
 * instance for no mentions and gives every other new instance the next id.
 */
package com.intellij.database.introspection

import java.util.concurrent.atomic.AtomicInteger

class Impactees private constructor(@JvmField val mentions: Set<AffectedObjectScriptedMention>, @JvmField val id: Int) {
  fun hasObjects() = mentions.isNotEmpty()

  companion object {
    private val counter = AtomicInteger(0)
    @JvmField val EMPTY = Impactees(setOf(), 0)
    @JvmStatic
    fun of(mentions: Set<AffectedObjectScriptedMention>): Impactees = when (mentions.size) {
      0 -> EMPTY
      else -> {
        // The first non-empty instance gets 1, because the atomic counter starts at 0; only EMPTY
        // has id 0.
        val id = counter.incrementAndGet()
        // A single mention is copied as it is; two or more are sorted, so the mentions must be
        // comparable.
        val set = when {
          mentions.size == 1 -> mentions.toSet()
          else -> mentions.toSortedSet()
        }
        Impactees(set, id)
      }
    }
  }

  @Suppress("PrivatePropertyName")
  override fun toString() = buildString {
    append("Impactees #${id} of ${mentions.size} mentions:")
    for (mention in mentions) {
      append('\n')
      append("\t+")
      append(mention)
    }
  }
}
