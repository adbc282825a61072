/*
 * Wraps a query over a Redis string key: a count-all request becomes an EXISTS command on the key,
 * and any other column choice passes the task's query text through unchanged.
 */
package com.intellij.database.dialects.redis.generator.dml.string

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

class RedisStringWrapInSelectGenerator(task: WrapInSelectTask) :
  DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {

  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    val statement = when (task.columns) {
      CountAll -> {
        builder
          .plain("EXISTS")
          .space()
          .key(task)
        task
          .builder
          .statement
      }
      else -> task
        .builder
        .plain(task.query)
        .statement
    }
    // Both branches take the statement from the task's builder after appending to it; no second
    // value is given to the result.
    return WrapInSelectResult(statement, null)
  }
}
