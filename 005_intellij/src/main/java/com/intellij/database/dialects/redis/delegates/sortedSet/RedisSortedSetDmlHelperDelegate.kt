package com.intellij.database.dialects.redis.delegates.sortedSet

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.sortedSet.RedisSortedSetSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.sortedSet.RedisSortedSetWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

/**
 * Supplies DML generators for Redis sorted sets; only select and wrap-in-select tasks are supported.
 */
internal object RedisSortedSetDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.SORTED_SET

  // the select reads by index from the page's offset
  override val supportsOffset: Boolean get() = true

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is SelectTask -> RedisSortedSetSelectGenerator(task, kind)
      is WrapInSelectTask -> RedisSortedSetWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
