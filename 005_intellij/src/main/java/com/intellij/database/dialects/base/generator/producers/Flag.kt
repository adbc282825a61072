/*
 * Named boolean flag stored as a short so that it can be hidden for a while. A state of 1 means
 * set and 0 means clear. hide negates a set flag to -1 while its block runs, so v reads false, and
 * then negates it back to 1.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.meta.BasicMetaId

@Suppress("MemberVisibilityCanBePrivate")
class Flag(val id: BasicMetaId, v: Boolean) {
  var state = (if (v) 1 else 0).toShort()
  var v: Boolean
    get(): Boolean { return state > 0 }
    set(x) { state = (if (x) 1 else 0).toShort() }

  /**
   * When f is false, or the flag is already clear, the block runs with the state unchanged.
   */
  inline fun hide(f: Boolean, block: () -> Unit) {
    if (!f) block()
    else {
      if (!v) block()
      else {
        state = (-state).toShort()
        block()
        state = (-state).toShort()
      }
    }
  }

  inline fun hide(block: () -> Unit) {
    if (!v) block()
    else {
      state = (-state).toShort()
      block()
      state = (-state).toShort()
    }
  }

  override fun toString(): String {
    return v.toString()
  }
}
