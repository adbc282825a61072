package com.intellij.database.dialects.redis.generator.dml.list

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

class RedisListSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    // A non-blank where clause is taken as an element index, so LINDEX reads one element.
    if (task.whereClause.isNotBlank()) {
      builder.plain("LINDEX").space()
        .key(table, kind).space()
        .generateWhere(task.whereClause)
    }
    else {
      val startIndex = task.offset
      // With a positive limit the stop index is offset plus limit minus one; for offset 10 and limit 5 the
      // command is LRANGE key 10 14. Otherwise the limit itself is written as the stop index.
      val endIndex = if (task.limit > 0) task.offset + task.limit - 1 else task.limit
      builder.plain("LRANGE").space()
        .key(table, kind).space()
        .number(startIndex).space()
        .number(endIndex)
    }

    return SelectGenerationResult(builder)
  }
}
