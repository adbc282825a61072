/*
 * Declares the alter side of an element producer. It has three hooks that AlterCapableInvocator
 * calls for AlterData: initAlter, registerAlter and produceAlter. It also has checks that report
 * whether a given alteration, or one of its properties, can be scripted.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

interface AlterCapableProducer<T: BasicElement>: BasicElementProducer<T> {
  fun initAlter(data: AlterData<T>)
  fun registerAlter(generator: BaseAlterGenerator, data: AlterData<T>, root: Operation): Operation?
  fun produceAlter(data: AlterData<T>)

  /**
   * Results are VersionedCapability values rather than plain booleans.
   */
  fun canAlter(data: AlterData<T>, prop: BasicMetaId): VersionedCapability<Boolean>
  fun canAlterAnything(data: AlterData<T>): VersionedCapability<Boolean>
  fun canProduceAlter(data: AlterData<T>): Boolean
}

/**
 * Shared meta id for the tmpName flag, created once at top level.
 */
val TMP_NAME_FLAG_ID: BasicMetaId = BasicMetaId.create("tmpName")
