package com.intellij.database.dialects.redis.delegates.list

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.list.RedisListSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.list.RedisListWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

/**
 * Supplies DML generators for Redis lists; only select and wrap-in-select tasks are supported.
 */
internal object RedisListDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.LIST

  // the select reads by index from the page's offset
  override val supportsOffset: Boolean get() = true

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is SelectTask -> RedisListSelectGenerator(task, kind)
      is WrapInSelectTask -> RedisListWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
