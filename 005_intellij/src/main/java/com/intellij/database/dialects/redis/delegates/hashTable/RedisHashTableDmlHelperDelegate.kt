/*
 * Supplies DML generators for Redis hash-table keys and is chosen by RedisDelegateFactory when the
 * resolved kind is HASH_TABLE. getGenerator builds a select or wrap-in-select generator based on
 * the task's runtime type and returns null for any other task.
 */
package com.intellij.database.dialects.redis.delegates.hashTable

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.hashTable.RedisHashTableSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.hashTable.RedisHashTableWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

internal object RedisHashTableDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.HASH_TABLE

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    // The select generator receives kind so it is built for HASH_TABLE. Since OUT is erased, the
    // as? cast checks only the raw DmlGenerator type, which is why the unchecked warning is
    // suppressed.
    return when (task) {
      is SelectTask -> RedisHashTableSelectGenerator(task, kind)
      is WrapInSelectTask -> RedisHashTableWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
