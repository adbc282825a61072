/*
 * Registers set keys with the shared delegate base. Unlike the list and sorted set delegates,
 * supportsOffset stays false, so set selects take no offset.
 */
package com.intellij.database.dialects.redis.delegates.set

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.set.RedisSetSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.set.RedisSetWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis sets. */
internal object RedisSetDmlHelperDelegate : RedisDmlHelperDelegate(::RedisSetSelectGenerator, ::RedisSetWrapInSelectGenerator) {

  /**
   * getGenerator hands this kind to the set select generator's constructor.
   */
  override val kind: ObjectKind = ObjectKind.SET
}
