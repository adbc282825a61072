/*
 * Contract for a producer that turns one element alteration into script. register attaches the
 * producer under root in the generator and may return null. canAlter and canAlterAnything return
 * version-dependent capabilities rather than plain booleans.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

interface AlterProducer<T : BasicElement> {
  val data: AlterData<T>

  fun produce()
  fun isEmpty(): Boolean
  fun register(generator: BaseAlterGenerator, root: Operation): Operation?
  fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean>
  fun canAlterAnything(): ScriptingCapabilities.VersionedCapability<Boolean>
  fun edgeVersions(): List<Version>
  fun canProduce(): Boolean
}
