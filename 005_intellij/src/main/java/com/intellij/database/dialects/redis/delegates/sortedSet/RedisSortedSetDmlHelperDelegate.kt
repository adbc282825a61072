package com.intellij.database.dialects.redis.delegates.sortedSet

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.sortedSet.RedisSortedSetSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.sortedSet.RedisSortedSetWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis sorted sets. */
internal object RedisSortedSetDmlHelperDelegate : RedisDmlHelperDelegate(::RedisSortedSetSelectGenerator, ::RedisSortedSetWrapInSelectGenerator) {

  override val kind: ObjectKind = ObjectKind.SORTED_SET

  // the select reads by index from the page's offset
  override val supportsOffset: Boolean get() = true
}
