package com.intellij.database.dialects.redis.delegates

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.DmlTask

/**
 * The statements of one key kind: the generator for a task, or null where the kind has none.
 * Keys are browsed, not edited, and only the kinds read by index take an offset.
 */
abstract class RedisDmlHelperDelegate : RedisDelegate() {

  abstract fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>?

  open val supportsOffset: Boolean get() = false

  open val isEditableTable: Boolean get() = false
}
