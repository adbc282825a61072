/*
 * Builds the drop step for one model element. register creates an Operation under the given root
 * and records it in generator.prepared under the element. The operation requires that the
 * element's children are gone and provides that the element itself is gone; it then prepares the
 * child drops. produce later checks canDrop for the task version and either calls produceDrop,
 * which subclasses override, or reports an error. State such as tmpName and options lives in a
 * shared DropData that points back to this producer.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.BaseDropGenerator.Companion.DROP
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.DROP_CASCADE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

@Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
open class DropProducerBase<T : BasicElement>(context: ScriptingContext, element: T) : ElementProducer<T>(context, DROP, element), DropProducer<T> {
  /**
   * The DropData is created once per producer, and oldDropAdapter links it back to this instance.
   */
  override val data = DropData(context, element).also {
    it.oldDropAdapter = this
  }

  /**
   * tmpName and options read and write straight through to data, so both views always agree.
   */
  var tmpName by data::tmpName
  override var options by data::options

  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val op = Operation(this)
    op.parent = root
    generator.prepared[element] = op

    // This operation waits on the children's absence and supplies the element's own absence to
    // operations that depend on it.
    op.requires(EffectType.Unexistent.children(element))
    op.provides(EffectType.Unexistent(element))

    // Subclasses return false from dropsChildren to skip registering child operations.
    if (dropsChildren()) registerDropChildren(generator, op)

    return op
  }

  override fun canDrop(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun canDropAlone(): ScriptingCapabilities.VersionedCapability<Boolean> = canDrop()

  override fun edgeVersions(): List<Version> = emptyList()

  fun name(): String = data.name()

  fun nameScr(): String? = data.nameScr()

  fun fqName(): String = data.fqName()

  override fun produce() {
    produceDropIfSupported()
  }

  private fun produceDropIfSupported() {
    // canDrop is indexed by the task version, so the same producer can generate a drop for some
    // versions and an error for others.
    if (canDrop()[task.version]) produceDrop() else unknownHowToDrop(element)
  }

  /**
   * With no override, the error is reported even when canDrop says the drop is supported.
   */
  protected open fun produceDrop() {
    unknownHowToDrop(element)
  }

  protected open fun dropsChildren() = true

  // children are dropped together with this element, so they are marked as provided
  private fun registerDropChildren(generator: BaseDropGenerator, root: Operation) {
    // The cast assumes every element handled here is a BasicMixinElement; any other type throws
    // ClassCastException.
    val children = (element as BasicMixinElement).children
    for (c in children) {
      // prepareElement can return null, and only the operations it returns are flagged.
      generator.prepareElement(c, root)?.also { it.isProvided = true }
    }
  }

  private fun unknownHowToDrop(element: BasicElement) {
    val kindName = element.kind.name()
    val elementName = quote(element)
    newCoding { error("unknown how to drop $kindName $elementName") }
  }

  /**
   * The null return lets callers leave out the clause when the IF_EXISTS option is off.
   */
  fun ifExists(): String? = if (context.options.get(IF_EXISTS)) "if exists" else null

  protected fun cascade(): String? = if (context.options.get(DROP_CASCADE)) "cascade" else null

  protected fun restrictCascade() = cascade()

  /**
   * This reads the same DROP_CASCADE option as cascade but yields the longer phrase.
   */
  protected fun cascadeConstraints() = cascade()?.let { "cascade constraints" }

  protected open fun generateUnspecifiedMajorObject(element: BasicMajorObject) {
    val kindName = StringUtil.toLowerCase(element.kind.name())
    val objectName = element.currentScopeName()
    // The kind is lowercased, so a kind named "TABLE" is written as "drop table" followed by the
    // scope name.
    newCoding { +"drop" + kindName + objectName }
  }
}
