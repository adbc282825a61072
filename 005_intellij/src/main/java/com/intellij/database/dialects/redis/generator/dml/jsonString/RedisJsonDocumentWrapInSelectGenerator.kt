/*
 * For a Redis JSON document, a count-all wrap becomes EXISTS on the task's key, which yields 1 or
 * 0 rather than a row count. Any other request passes the original query through unchanged.
 */
package com.intellij.database.dialects.redis.generator.dml.jsonString

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.script.generator.dml.CountAll
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

class RedisJsonDocumentWrapInSelectGenerator(task: WrapInSelectTask) : DmlGenerator<WrapInSelectResult, WrapInSelectTask>(task) {
  override fun generate(): WrapInSelectResult {
    val builder = task.builder
    if (task.columns == CountAll) {
      builder.plain("EXISTS").space()
        .key(task)
    }
    else {
      builder.plain(task.query)
    }

    return WrapInSelectResult(builder.statement, null)
  }
}
