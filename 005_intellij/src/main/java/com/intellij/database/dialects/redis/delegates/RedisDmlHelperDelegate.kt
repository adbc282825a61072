package com.intellij.database.dialects.redis.delegates

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectResult
import com.intellij.database.script.generator.dml.WrapInSelectTask

/**
 * The statements of one key kind: its generators of a select (given the kind) and of a wrap-in-select; any other task
 * has none. Keys are browsed, not edited, and only the kinds read by index take an offset.
 */
abstract class RedisDmlHelperDelegate(
  private val select: ((SelectTask, ObjectKind) -> DmlGenerator<SelectGenerationResult, SelectTask>)? = null,
  private val wrapInSelect: ((WrapInSelectTask) -> DmlGenerator<WrapInSelectResult, WrapInSelectTask>)? = null
) : RedisDelegate() {

  @Suppress("UNCHECKED_CAST")
  open fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    return when (task) {
      is SelectTask -> select?.invoke(task, kind)
      is WrapInSelectTask -> wrapInSelect?.invoke(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }

  open val supportsOffset: Boolean get() = false

  open val isEditableTable: Boolean get() = false
}
