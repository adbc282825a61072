/*
 * Writes the generic drop statement for a trigger, identifying it by its qualified name and not by
 * its table.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropTrigger
import com.intellij.database.dialects.generic.model.GenericTrigger

class GenericDropTrigger(context: ScriptingContext, element: GenericTrigger) : DropTrigger<GenericTrigger>(context, element) {
  override fun produceDrop() {
    // fqName() supplies the qualified trigger name; no "on table" part is added.
    newCoding { +"drop trigger" + fqName() }
  }
}
