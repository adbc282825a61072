/*
 * Declares a producer of element data that also reports edge versions for given data.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.Version

interface BasicElementProducer<T : BasicElement> : BasicProducer<ElementData<T>> {
  fun edgeVersions(data: ElementData<T>): List<Version>
}
