/*
 * Supplies DML generators for Redis JSON documents and is returned by RedisDelegateFactory for the
 * JSON_DOCUMENT kind. A SelectTask or WrapInSelectTask gets its matching generator, and every
 * other task type yields null so the caller gets no generator.
 */
package com.intellij.database.dialects.redis.delegates.jsonString

import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.redis.delegates.RedisDmlHelperDelegate
import com.intellij.database.dialects.redis.generator.dml.jsonString.RedisJsonDocumentSelectGenerator
import com.intellij.database.dialects.redis.generator.dml.jsonString.RedisJsonDocumentWrapInSelectGenerator
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.WrapInSelectTask

internal object RedisJsonDocumentDmlHelperDelegate : RedisDmlHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.JSON_DOCUMENT

  @Suppress("UNCHECKED_CAST")
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? {
    // The select generator is handed JSON_DOCUMENT through kind. The as? cast can check only the
    // erased DmlGenerator type, so matching OUT depends on the task passed in.
    return when (task) {
      is SelectTask -> RedisJsonDocumentSelectGenerator(task, kind)
      is WrapInSelectTask -> RedisJsonDocumentWrapInSelectGenerator(task)
      else -> null
    } as? DmlGenerator<OUT, DmlTask<OUT>>
  }
}
