/*
 * Wraps a query over a set key in a count or a pass-through. A CountAll column request is replaced
 * by SCARD on the task's key. Any other request appends the task's query text unchanged. Both
 * results pass null as the second argument.
 */
package com.intellij.database.dialects.redis.generator.dml.set

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

internal class RedisSetWrapInSelectGenerator(task: WrapInSelectTask) : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {
  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    if (task.columns == CountAll) {
      builder.plain("SCARD").space().key(task)
      return WrapInSelectResult(task.builder.statement, null)
    }
    return WrapInSelectResult(task.builder.plain(task.query).statement, null)
  }
}
