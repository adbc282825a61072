/*
 * Declares two meta identifiers and an extension comparing two reference targets, by element when
 * both are known and otherwise by name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId

val FK_REF_FLAG_ID: BasicMetaId = BasicMetaId.create("FK_REF")
val FK_ACTIONS_FLAG_ID: BasicMetaId = BasicMetaId.create("FK_ACTIONS")

fun ElementProducer<*>.isAlteredToRef(name1: String?, name2: String?, e1: BasicElement?, e2: BasicElement?): Boolean {
  if ((name1 != null && name2 != null) || e1 != null || e2 != null) {
    if (e1 != null && e2 != null) {
      return isAlteredTo(e1, e2)
    }
    // With one element missing, this is true only when both are null or the names match, e.g. e1
    // null, e2 set, names "a" and "a" gives true.
    return e1 == e2 || name1 == name2
  }
  return name1 == name2
}
