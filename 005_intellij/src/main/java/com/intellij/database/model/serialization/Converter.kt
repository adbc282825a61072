/*
 * Base for one versioned migration step; its three hooks do nothing unless overridden.
 */
package com.intellij.database.model.serialization

import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.util.Version

abstract class Converter(val version: Version) {
  /**
   * Integer parts go to Version.of in the given order.
   */
  constructor(vararg ver: Int) : this(Version.of(*ver))

  open fun convertMem(modelMem: ModelMem) {}

  open fun convertModel(model: BasicModModel) {}

  open fun applyMem(modelMem: ModelMem, model: BasicModModel, getter: (ModelElementMem) -> BasicModElement?) {}
}
