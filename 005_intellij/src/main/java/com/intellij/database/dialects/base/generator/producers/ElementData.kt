/*
 * Producer state for one model element. The element is fixed at construction, while the meta
 * object from BasicMetaUtils and the task from the context are looked up again on every access.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.script.generator.ScriptingTask

open class ElementData<T : BasicElement>(
  context: ScriptingContext,
  val element: T,
) : ProducerData(context) {
  val metaObject: BasicMetaObject<T> get() = BasicMetaUtils.getMetaObject(element)
  val task: ScriptingTask get() = context.task
}
