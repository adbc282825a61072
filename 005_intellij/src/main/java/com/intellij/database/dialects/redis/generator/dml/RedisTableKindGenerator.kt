package com.intellij.database.dialects.redis.generator.dml

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.TableKindTask
import com.intellij.database.util.DdlBuilder

/**
 * The query that tells a key's kind: `TYPE key`, for a key whose kind the model does not know.
 */
class RedisTableKindGenerator(task: TableKindTask) : DmlGenerator<DdlBuilder, TableKindTask>(task) {
  override fun generate(): DdlBuilder {
    return task.builder.plain("TYPE").space().key(task.table, task.table.kind)
  }
}
