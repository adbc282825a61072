/*
 * Marks an element as starting a new group when it is the first element or is not a mate of the
 * previous one.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.util.containers.JBIterable

internal class GroupingFilter<T : Any>(val areMates: (T, T) -> Boolean) : JBIterable.SCond<T>() {
  var begin = true
  lateinit var prior: T

  override fun value(t: T): Boolean {
    val start = begin || !areMates(prior, t)
    prior = t
    begin = false
    return start
  }
}
