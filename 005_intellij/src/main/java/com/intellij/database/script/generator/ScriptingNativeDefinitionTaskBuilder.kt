/*
 * Mutable builder that adds an optional native-definition callback to the single-model base
 * builder, then passes every collected setting positionally into a new task when build is called.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel

class ScriptingNativeDefinitionTaskBuilder(model: BasicModel) : ScriptingSingleModelTaskBuilderBase(model) {

  var nativeDefinitionsRetriever: ((List<BasicElement>) -> Map<BasicElement, Array<String>>)? = null

  override fun build(): ScriptingNativeDefinitionTask =
    ScriptingNativeDefinitionTask(model, elements, currentDatabase, currentSchema, options, nativeDefinitionsRetriever, version, consumer)
}
