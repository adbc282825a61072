/*
 * Builder for single-model tasks that checks the category as the task does, gathers elements, and
 * passes every builder setting to the task constructor in build.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel

class ScriptingSingleModelTaskBuilder(model: BasicModel, val category: ScriptCategory) : ScriptingSingleModelTaskBuilderBase(model) {
  init {
    assert(category != ScriptCategory.ALTER && category != ScriptCategory.NATIVE_DEFINITION)
  }

  fun addElements(elementsToAdd: Iterable<BasicElement>) {
    elements.addAll(elementsToAdd)
  }

  override fun build() = ScriptingSingleModelTask(model, elements, currentDatabase, currentSchema, category, options, version, consumer)
}
