/*
 * For a Redis list, a count-all wrap becomes LLEN on the task's key, giving the number of
 * elements. Otherwise the original query is passed through as is, and the second result value is
 * null.
 */
package com.intellij.database.dialects.redis.generator.dml.list

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

class RedisListWrapInSelectGenerator(task: WrapInSelectTask) : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {
  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    if (task.columns == CountAll) {
      builder.plain("LLEN").space()
        .key(task)
    }
    else {
      builder.plain(task.query)
    }
    return WrapInSelectResult(builder.statement, null)
  }
}
