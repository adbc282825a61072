/*
 * Builds a Redis read command for a set key into the task's output builder and wraps the builder
 * as the select result. A non-blank where clause becomes an SMISMEMBER membership check, preceded
 * by a where hint. If there is no where clause, a positive limit on a server of version 2.6 or
 * later picks that many random members with SRANDMEMBER. Every other case lists the whole set with
 * SMEMBERS.
 */
package com.intellij.database.dialects.redis.generator.dml.set

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.generateWhereHint
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.util.Version

internal class RedisSetSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {

  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    if (task.whereClause.isNotBlank()) {
      generateWhereHint(builder, "value", task.whereClause)
      builder.plain("SMISMEMBER")
        .space()
        .key(table, kind)
        .space()
      generateWhere(builder, task.whereClause)
    }
    else if (supportsLimit(task.version) && task.limit > 0) {
      builder.plain("SRANDMEMBER").space()
        .key(table, kind).space()
        .number(task.limit)
    }
    else {
      builder.plain("SMEMBERS").space()
        .key(table, kind)
    }
    return SelectGenerationResult(builder)
  }

  private fun supportsLimit(version: Version?): Boolean {
    // A null version counts as unsupported, so an unknown server falls back to SMEMBERS even when
    // a limit is set.
    return version?.isOrGreater(2, 6) ?: false
  }
}
