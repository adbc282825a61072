/*
 * Base for single-model builders, holding a mutable element list that starts empty.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel

abstract class ScriptingSingleModelTaskBuilderBase(model: BasicModel) : ScriptingTaskBuilder(model) {
  var elements: MutableCollection<BasicElement> = ArrayList()
}
