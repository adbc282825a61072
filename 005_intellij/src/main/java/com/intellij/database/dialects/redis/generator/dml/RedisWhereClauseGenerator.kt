package com.intellij.database.dialects.redis.generator.dml

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.WhereClauseTask
import com.intellij.database.util.DdlBuilder

/**
 * Writes the filter's words into the task's output and returns it.
 */
class RedisWhereClauseGenerator(task: WhereClauseTask) : DmlGenerator<DdlBuilder, WhereClauseTask>(task) {
  override fun generate(): DdlBuilder {
    return task.output.generateWhere(task.whereClause)
  }
}
