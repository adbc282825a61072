/*
 * Registers stream keys with the shared delegate base. supportsOffset stays false, so stream
 * selects take no offset.
 */
package com.intellij.database.dialects.redis.delegates.stream

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.stream.RedisStreamSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.stream.RedisStreamWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis streams. */
internal object RedisStreamDmlHelperDelegate : RedisDmlHelperDelegate(::RedisStreamSelectGenerator, ::RedisStreamWrapInSelectGenerator) {

  /**
   * getGenerator hands this kind to the stream select generator's constructor.
   */
  override val kind: ObjectKind = ObjectKind.STREAM
}
