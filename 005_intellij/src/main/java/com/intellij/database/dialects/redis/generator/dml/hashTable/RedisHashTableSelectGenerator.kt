/*
 * Writes one Redis read command for a hash object into the task's output builder and returns it as
 * the select result. It uses HMGET when a where clause is given, and otherwise HRANDFIELD or
 * HGETALL, depending on the limit and the server version.
 */
package com.intellij.database.dialects.redis.generator.dml.hashTable

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.generateWhere
import com.intellij.database.dialects.redis.generator.dml.generateWhereHint
import com.intellij.database.dialects.redis.generator.dml.isNotBlank
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.util.Version

class RedisHashTableSelectGenerator(task: SelectTask, private val kind: ObjectKind) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table

    // The where clause is rendered after the key as the fields HMGET should fetch.
    if (task.whereClause.isNotBlank()) {
      builder.generateWhereHint("field", task.whereClause)
      builder.plain("HMGET").space()
        .key(table, kind).space()
        .generateWhere(task.whereClause)
    }
    else {
      // Both conditions must hold. A limit of 10 on server 6.2 gives HRANDFIELD key 10 WITHVALUES,
      // while a limit of 0 or an older or unknown version falls to HGETALL.
      if (task.version.supportsLimit() && task.limit > 0) {
        builder.plain("HRANDFIELD").space()
          .key(table, kind).space()
          .number(task.limit).space()
          .plain("WITHVALUES")
      }
      else {
        builder.plain("HGETALL").space()
          .key(table, kind)
      }
    }

    return SelectGenerationResult(builder)
  }

  // HRANDFIELD with a count is available since Redis 6.2
  private fun Version?.supportsLimit(): Boolean {
    // A null version counts as unsupported.
    return (this?.isOrGreater(6, 2) == true)
  }
}
