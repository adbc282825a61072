/*
 * Remembers the last element found by name, so repeated lookups of that name skip the family
 * search. On a miss, the caller's lambda picks the naming family, and the result, null included,
 * replaces the cache.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.ModNamingFamily

class NameCache<T : BasicModNamedElement> {
  var v: T? = null

  inline fun get(name: String, family: (NameCache<T>, (ModNamingFamily<out T>) -> T?) -> T?): T? {
    v?.let {
      if (it.name == name) {
        return it
      }
    }
    v = family(this) { it.get(name) }
    return v
  }

  inline fun get(name: String, create: Boolean, family: (NameCache<T>, (ModNamingFamily<out T>) -> T?) -> T?): T? {
    v?.let {
      if (it.name == name) {
        return it
      }
    }
    // With create true the lookup uses createOrGet, so the cached element may be newly created.
    v = family(this) { if (create) it.createOrGet(name) else it.get(name) }
    return v
  }
}
