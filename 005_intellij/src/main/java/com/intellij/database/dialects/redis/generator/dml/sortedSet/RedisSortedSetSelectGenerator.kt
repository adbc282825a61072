/*
 * Builds a Redis read command for a sorted-set key into the task's output builder. A non-blank
 * where clause yields ZMSCORE after a where hint and returns early. Otherwise ZRANGE lists members
 * with their scores, starting at the task offset. The stop index is derived from offset and limit
 * as the comments below show.
 */
package com.intellij.database.dialects.redis.generator.dml.sortedSet

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.generateWhereHint
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

internal class RedisSortedSetSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {

  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    if (task.whereClause.isNotBlank()) {
      generateWhereHint(builder, "value", task.whereClause)
      builder.plain("ZMSCORE")
        .space()
        .key(table, kind)
        .space()
      generateWhere(builder, task.whereClause)
      // Returning here keeps the ZRANGE branch below from appending a second command to the same
      // builder.
      return SelectGenerationResult(builder)
    }

    // a non-positive limit is passed through as the stop index
    val start = task.offset
    // Example: offset 10 and limit 5 give "ZRANGE key 10 14"; offset 10 and limit 0 give "ZRANGE
    // key 10 0".
    val stop = if (task.limit > 0) task.offset + task.limit - 1 else task.limit
    builder.plain("ZRANGE").space()
      .key(table, kind)
      .space().number(start)
      .space().number(stop)
      .space().plain("WITHSCORES")
    return SelectGenerationResult(builder)
  }
}
