/*
 * Provides a base BasicElementProducer whose init, register and produce methods all throw
 * UnsupportedOperationException, while edgeVersions returns an empty list. Subclasses replace
 * these methods with their own entry points.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.Version

/**
 * Adapter from old API to new one.
 */
open class ToNewProducerAdapter<T : BasicElement> : BasicElementProducer<T> {
  override fun init(data: ElementData<T>) {
    // Any subclass that leaves this method unoverridden fails as soon as init is called.
    throw UnsupportedOperationException()
  }

  override fun register(generator: AbstractCodeGenerator, data: ElementData<T>, root: Operation): Operation? {
    throw UnsupportedOperationException()
  }

  override fun produce(data: ElementData<T>) {
    throw UnsupportedOperationException()
  }

  override fun edgeVersions(data: ElementData<T>): List<Version> {
    return emptyList()
  }
}
