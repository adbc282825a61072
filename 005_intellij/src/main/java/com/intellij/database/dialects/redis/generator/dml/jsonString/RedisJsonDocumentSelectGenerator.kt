/*
 * Writes a JSON.GET command for the task's key into the output builder and returns it as the
 * select result.
 */
package com.intellij.database.dialects.redis.generator.dml.jsonString

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

class RedisJsonDocumentSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    builder.plain("JSON.GET").space().key(table, kind)

    // Only a non-blank where clause is appended, after a separating space, so an empty filter
    // reads the whole document with no trailing space.
    if (task.whereClause.isNotBlank()) {
      builder.space()
        .generateWhere(task.whereClause)
    }

    return SelectGenerationResult(builder)
  }
}
