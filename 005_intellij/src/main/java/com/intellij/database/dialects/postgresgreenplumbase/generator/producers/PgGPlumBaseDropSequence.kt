/*
 * Drops a sequence and, when the sequence belongs to a column, makes the drop depend on effects on
 * that column before emitting the statement text.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.producers.DropSequence
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence

class PgGPlumBaseDropSequence(context: ScriptingContext, element: PgGPlumBaseSequence) : DropSequence<PgGPlumBaseSequence>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val register = super.register(generator, root)
    // With no owning column, only the base DropSequence registration applies.
    element.column?.let {
      // Two requirements tie this operation to the column: one matching the column no longer
      // existing and one matching it being modified from its prior state.
      register.requires(EffectType.Unexistent.matches(it))
      register.requires(EffectType.ModifiedFrom.matches(it))
    }
    return register
  }

  /**
   * Same statement form as index drops: keyword, ifExists(), qualified name, then
   * restrictCascade().
   */
  override fun produceDrop(): Unit = newCoding {
    +"drop sequence" + ifExists() + fqName() + restrictCascade()
  }
}
