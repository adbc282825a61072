/*
 * Adds one attribute to an existing composite type with alter type, naming the type through the
 * attribute's parent element and writing the attribute's data type after its name.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeAttribute
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Adds an attribute to its composite type (a new type states its attributes itself).
 */
class PgGPlumBaseCreateDefTypeAttribute(context: ScriptingContext, element: PgGPlumBaseDefTypeAttribute) : CreateProducerBase<PgGPlumBaseDefTypeAttribute>(context, element) {
  override fun produceCreate() {
    // The cast to BasicMixinElement exposes the parent, the owning type; a null parent is passed
    // on as a null name.
    val type = (element as BasicMixinElement).parent
    newCoding { +"alter type" + name(type?.currentScopeName()) + "add attribute" + nameScr() + script(element.dasType) }
  }
}
