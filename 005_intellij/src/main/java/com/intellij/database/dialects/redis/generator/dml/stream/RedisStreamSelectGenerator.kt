/*
 * Builds an XRANGE command for a stream key into the task's output builder. When the where clause
 * is non-blank, it supplies the range text. Otherwise the full range from - to + is used. A
 * positive limit then appends count with that number.
 */
package com.intellij.database.dialects.redis.generator.dml.stream

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

internal class RedisStreamSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {

  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    builder.plain("XRANGE").space()
      .key(table, kind).space()

    if (task.whereClause.isNotBlank()) {
      generateWhere(builder, task.whereClause)
    }
    else {
      builder.plain("-").space().plain("+")
    }
    // A limit of zero or less appends no count, so the range is not capped.
    if (task.limit > 0) {
      builder.space().plain("count").space().number(task.limit)
    }
    return SelectGenerationResult(builder)
  }
}
