/*
 * Builds a Redis GET command for the task's key by appending to the task's output builder, then
 * wraps that same builder as the select result, so a string-typed key is read whole in one
 * command.
 */
package com.intellij.database.dialects.redis.generator.dml.string

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.generator.dml.key
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

class RedisStringSelectGenerator(task: SelectTask, private val kind: ObjectKind) :
  DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    val builder = task.output
    val table = task.table
    builder
      .plain("GET")
      .space()
      .key(table, kind)
    return SelectGenerationResult(builder)
  }
}
