/*
 * Passes the task's query text through as the wrapped statement regardless of the requested
 * columns, so count-all and any other wrap of an unrecognized key type yield identical text.
 */
package com.intellij.database.dialects.redis.generator.dml.unknown

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

class RedisUnknownWrapInSelectGenerator(task: WrapInSelectTask) : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {
  override fun generate(): WrapInSelectResult {
    val statement = task
      .builder
      .plain(task.query)
      .statement
    return WrapInSelectResult(statement, null)
  }
}
