/*
 * Builds the statement used when a query on a Redis hash object is wrapped. A count-all request
 * becomes HLEN on the task's key, and any other column set passes the original query through
 * unchanged; the second result value is null.
 */
package com.intellij.database.dialects.redis.generator.dml.hashTable

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

class RedisHashTableWrapInSelectGenerator(task: WrapInSelectTask) : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {
  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    if (task.columns == CountAll) {
      builder.plain("HLEN").space()
        .key(task)
    }
    else {
      builder.plain(task.query)
    }
    return WrapInSelectResult(builder.statement, null)
  }
}
