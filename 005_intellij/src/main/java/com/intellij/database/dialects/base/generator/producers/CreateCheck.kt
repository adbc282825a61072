/*
 * Emits the SQL for a check constraint. Inside a table or column definition it writes the clause
 * inline; anywhere else it adds the constraint through an alter-table statement. Subclasses
 * override the empty prefix and suffix hooks and the name hook to fit their dialect.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptLocus

@Suppress("UNCHECKED_CAST")
open class CreateCheck<T : BasicCheck>(context: ScriptingContext, element: T) : CreateColumniation<T>(context, element) {
  /**
   * Only the IN_TABLE and IN_COLUMN loci write just the constraint name, because the enclosing
   * definition supplies the rest. Every other locus opens an alter-table on the owning table, then
   * starts a new line, indents and adds the constraint.
   */
  override fun produceCreate(): Unit = newCoding {
    when (context.locus) {
      ScriptLocus.IN_TABLE, ScriptLocus.IN_COLUMN -> appendConstraintName()
      else                -> {
        this.alterTable((element as BasicMixinColumniation).likeTable, null) + EOLN
        indent()
        appendInnerPrefix()
        + "add"
        appendConstraintName()
      }
    }
    + "check (" - element.predicate - ")"
    // Deferrability is written after the check clause in both branches.
    this@CreateCheck.generateDeferrability(element)
    appendSuffix()
  }

  protected open fun appendInnerPrefix() {}

  protected open fun appendConstraintName(): Unit = this.addInnerConstraintNameAndIndent(element)

  protected open fun appendSuffix() {}

  override fun isConditional(id: BasicMetaId): Boolean {
    // The DISABLED property always counts as conditional here; any other id is decided by the base
    // class.
    if (id == BasicModToggleable.DISABLED) return true
    return super.isConditional(id)
  }
}
