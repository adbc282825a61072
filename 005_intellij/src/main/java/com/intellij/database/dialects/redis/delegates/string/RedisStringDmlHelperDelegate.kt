/*
 * Registers string keys with the shared delegate base. supportsOffset stays false, so string
 * selects take no offset.
 */
package com.intellij.database.dialects.redis.delegates.string

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.string.RedisStringSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.string.RedisStringWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis strings. */
internal object RedisStringDmlHelperDelegate : RedisDmlHelperDelegate(::RedisStringSelectGenerator, ::RedisStringWrapInSelectGenerator) {

  /**
   * getGenerator hands this kind to the string select generator's constructor.
   */
  override val kind: ObjectKind = ObjectKind.STRING
}
