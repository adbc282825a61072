/*
 * Base for group producers under the search-path key. register attaches a new operation for this
 * producer under the given root. It records that the operation requires every search-path element
 * to be existent. Subclasses must implement clone so that it returns a SearchPathProducer.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.util.SearchPath

abstract class SearchPathProducer(
  context: ScriptingContext,
  val searchPath: SearchPath
) : GroupProducer(context, AbstractCodeGenerator.SEARCH_PATH) {
  fun register(root: Operation): Operation {
    val operation = Operation(this).also {
      it.parent = root
    }
    for (el in searchPath.elements) {
      operation.requires(EffectType.Existent.matches(el))
    }
    return operation
  }

  abstract override fun clone(): SearchPathProducer
}
