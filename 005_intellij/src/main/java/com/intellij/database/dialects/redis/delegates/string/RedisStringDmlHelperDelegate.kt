package com.intellij.database.dialects.redis.delegates.string

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.string.RedisStringSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.string.RedisStringWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

/**
 * Supplies DML generators for Redis strings; only select and wrap-in-select tasks are supported.
 */
internal object RedisStringDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.STRING

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is SelectTask -> RedisStringSelectGenerator(task, kind)
      is WrapInSelectTask -> RedisStringWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
