/*
 * Holds alteration state for one element: its target form, an optional temporary name, change
 * flags and an older producer that must be set before it is read.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement

class AlterData<T: BasicElement>(context: ScriptingContext,
                                 element: T,
                                 val to: T): ElementData<T>(context, element) {
  var tmpName: Pair<String, Boolean>? = null
    set(value) {
      if (field == value) return
      field = value
      // Keeps the temporary-name flag set exactly while a name is assigned, if that flag exists.
      flags.flag(TMP_NAME_FLAG_ID)?.let { it.v = value != null }
    }

  val flags: Flags = Flags()

  lateinit var oldAlterAdapter: ElementProducer<T>
}
