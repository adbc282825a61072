/*
 * Declares the drop capability of a producer. DropCapableInvocator calls initDrop, registerDrop
 * and produceDrop as the steps of a drop, and canDrop and canDropAlone report, as versioned
 * capabilities, whether the element can be dropped.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

interface DropCapableProducer<T : BasicElement> : BasicElementProducer<T> {
  fun registerDrop(generator: BaseDropGenerator, data: DropData<T>, root: Operation): Operation
  fun produceDrop(data: DropData<T>)

  fun initDrop(data: DropData<T>)

  fun canDrop(data: DropData<T>): VersionedCapability<Boolean>

  fun canDropAlone(data: DropData<T>): VersionedCapability<Boolean>
}
