/*
 * Interns types and type classes through two concurrent maps with weak keys and values. Each call
 * returns the stored equal instance or caches this one. Entries drop once nothing else refers to
 * them.
 */
package com.intellij.database.types

import com.intellij.util.ConcurrencyUtil
import com.intellij.util.containers.CollectionFactory

private val typeCache = CollectionFactory.createConcurrentWeakKeyWeakValueMap<DasType, DasType>()
private val typeClassCache = CollectionFactory.createConcurrentWeakKeyWeakValueMap<DasTypeClass, DasTypeClass>()

fun <T : DasType> T.intern(): T {
  return ConcurrencyUtil.cacheOrGet(typeCache, this, this) as T
}

fun <T : DasTypeClass> T.intern(): T {
  return ConcurrencyUtil.cacheOrGet(typeClassCache, this, this) as T
}
