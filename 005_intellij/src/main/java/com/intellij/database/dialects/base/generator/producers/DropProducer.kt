/*
 * Describes a producer bound to one DropData. register adds its operation under a root operation
 * in a BaseDropGenerator and produce emits the drop. canDrop, canDropAlone and edgeVersions give
 * version-dependent capability information.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.util.Version

interface DropProducer<T : BasicElement> {
  val data: DropData<T>

  fun register(generator: BaseDropGenerator, root: Operation): Operation
  fun produce()

  fun canDrop(): VersionedCapability<Boolean>
  fun canDropAlone(): VersionedCapability<Boolean>
  fun edgeVersions(): List<Version>
}
