/*
 * Generates the create script for an element that carries its own source text. register first
 * obtains the element's operation from the base producer and then prepares each child. Argument
 * and column children are nested under that operation and flagged as provided; all other children
 * are attached to the root. The statement itself is produced from the element's sources, so the
 * source-text property is reported as supported.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptingCapabilities

/**
 * Producer for creating source-aware elements.
 */
open class CreateSourceAware<T : BasicSourceAware>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    for (it in element.children) {
      // When only creation definitions are requested, nested source-aware children are skipped.
      if (task.category == ScriptCategory.CREATE_DEFINITION && it is BasicSourceAware) continue
      prepareChild(it, generator, operation, root)
    }
    return operation
  }

  protected open fun prepareChild(it: BasicElement, generator: BaseCreateGenerator, my: Operation, root: Operation) {
    // Only arguments and columns count as provided. Any other child kind goes to the root
    // operation with the provided flag cleared, if prepareElement returns an operation.
    val provided = it.kind == ObjectKind.ARGUMENT || it.kind == ObjectKind.COLUMN
    generator.prepareElement(it, if (provided) my else root)?.isProvided = provided
  }

  override fun produceCreate() {
    generateSourceAwareUsingSources(element)
  }

  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    // SOURCE_TEXT is always creatable here because produceCreate emits the element from its
    // sources. Every other property defers to the base producer.
    return if (prop == BasicModSourceAware.SOURCE_TEXT) SUPPORTED else super.canCreateWith(prop)
  }

  /**
   * Defaults to false. Subclasses may override it.
   */
  open fun createOrReplaceRequiresCompact(): Boolean = false
}
