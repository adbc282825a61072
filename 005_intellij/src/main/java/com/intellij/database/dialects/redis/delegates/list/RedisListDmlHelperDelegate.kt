package com.intellij.database.dialects.redis.delegates.list

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.list.RedisListSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.list.RedisListWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis lists. */
internal object RedisListDmlHelperDelegate : RedisDmlHelperDelegate(::RedisListSelectGenerator, ::RedisListWrapInSelectGenerator) {

  override val kind: ObjectKind = ObjectKind.LIST

  // the select reads by index from the page's offset
  override val supportsOffset: Boolean get() = true
}
