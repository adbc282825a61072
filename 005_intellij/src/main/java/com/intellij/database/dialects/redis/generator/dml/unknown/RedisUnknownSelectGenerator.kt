/*
 * Returns the task's output builder as the select result without appending to it, so this
 * generator adds no command text for a key of unrecognized type.
 */
package com.intellij.database.dialects.redis.generator.dml.unknown

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask

class RedisUnknownSelectGenerator(task: SelectTask) : DmlGenerator<SelectGenerationResult, SelectTask>(task) {
  override fun generate(): SelectGenerationResult {
    return SelectGenerationResult(task.output)
  }
}
