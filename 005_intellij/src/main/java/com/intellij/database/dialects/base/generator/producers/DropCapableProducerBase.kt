/*
 * Supplies default drop behaviour. initDrop stores an OldDropAdapter in the data, and registerDrop
 * reads it back, so registerDrop must run after initDrop. registerDrop builds an Operation under
 * root and records it in the generator's prepared map by element. It makes that operation need its
 * children's absence and provide the element's own absence, then by default prepares the children
 * beneath it. canDrop reports SUPPORTED and canDropAlone follows it.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.Producer
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement

interface DropCapableProducerBase<T : BasicElement> : DropCapableProducer<T> {
  override fun initDrop(data: DropData<T>) {
    data.oldDropAdapter = OldDropAdapter(this, data)
  }

  override fun registerDrop(generator: BaseDropGenerator, data: DropData<T>, root: Operation): Operation {
    // oldDropAdapter is lateinit, so reading it here before initDrop has run throws.
    val operation = Operation(data.oldDropAdapter as Producer)
    operation.parent = root

    generator.prepared[data.element] = operation

    // the element can only be dropped once its children are gone
    operation.requires(EffectType.Unexistent.children(data.element))

    operation.provides(EffectType.Unexistent(data.element))

    if (dropsChildren())
      registerDropChildren(generator, data, operation)

    return operation
  }

  fun dropsChildren(): Boolean = true
  fun registerDropChildren(generator: BaseDropGenerator, data: DropData<T>, root: Operation) =
    (data.element as BasicMixinElement).children.forEach {
      // Every child that the generator prepares gets isProvided set; a null result leaves nothing
      // to mark.
      generator.prepareElement(it as BasicElement, root)?.let { op ->
        op.isProvided = true
      }
    }

  override fun canDrop(data: DropData<T>) = SUPPORTED
  override fun canDropAlone(data: DropData<T>) = canDrop(data)
}
