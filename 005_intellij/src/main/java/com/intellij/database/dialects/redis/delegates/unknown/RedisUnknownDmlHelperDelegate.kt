package com.intellij.database.dialects.redis.delegates.unknown

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.unknown.RedisUnknownSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.unknown.RedisUnknownWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

/**
 * Supplies DML generators for Redis keys of an unknown type; only select and wrap-in-select tasks are supported.
 */
internal object RedisUnknownDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.UNKNOWN_OBJECT

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is SelectTask -> RedisUnknownSelectGenerator(task)
      is WrapInSelectTask -> RedisUnknownWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
