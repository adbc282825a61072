/*
 * Emits a create, or create-or-replace, synonym statement naming the synonym by its fully
 * qualified name, followed by "for" and the name of the target object.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicSynonym

/**
 * Producer for creating synonyms.
 */
open class CreateSynonym<T : BasicSynonym>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() = newCoding {
    +createOrReplace(ObjectKind.SYNONYM) + "synonym" + fqName()

    +"for" + name(element.targetObjectRefInfo)
  }
}
