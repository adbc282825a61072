package com.intellij.database.dialects.redis.delegates.unknown

import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.unknown.RedisUnknownSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.unknown.RedisUnknownWrapInSelectGenerator
import com.intellij.database.model.ObjectKind

/** Supplies the select and wrap-in-select generators of Redis keys of an unknown type. */
internal object RedisUnknownDmlHelperDelegate : RedisDmlHelperDelegate({ task, _ -> RedisUnknownSelectGenerator(task) }, ::RedisUnknownWrapInSelectGenerator) {

  override val kind: ObjectKind = ObjectKind.UNKNOWN_OBJECT
}
