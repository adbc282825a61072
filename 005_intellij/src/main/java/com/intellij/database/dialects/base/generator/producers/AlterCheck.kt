/*
 * Decides which fields of a check-constraint alteration count as changed: the predicate by lexical
 * comparison, the column list never, and every other field by the columniation rules.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicLikeCheck
import com.intellij.database.model.basic.BasicModCheck
import com.intellij.database.model.meta.BasicMetaField

open class AlterCheck<T: BasicCheck>(context: ScriptingContext,
                                     elements: ElementAlteration<out T>): AlterColumniation<T>(context, elements) {
  override fun computeAlterField(f: BasicMetaField<T>): Boolean? {
    if (f.id == BasicModCheck.PREDICATE) {
      // Changed only when the two predicates differ lexically; both sides are cast to
      // BasicLikeCheck, so both elements must implement it.
      return !this.equalsLexically((element as BasicLikeCheck).predicate, (to as BasicLikeCheck).predicate)
    }
    return super.computeAlterField(f)
  }

  override fun checkAlterColumns(): Boolean = false
}
