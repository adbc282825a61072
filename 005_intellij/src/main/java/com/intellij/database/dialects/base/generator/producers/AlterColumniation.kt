/*
 * Decides whether a columned element's alteration changes its column list and how it is scripted.
 * computeAlterField routes COL_NAMES to checkAlterColumns, which compares the column names
 * pairwise and, when both sides expose a table, the columns they name. register then emits nothing
 * for an empty alteration, a drop-and-create when a set flag forces recreation, and an in-place
 * alteration otherwise.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModColumniation
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId

open class AlterColumniation<T: BasicColumniation>(
  context: ScriptingContext,
  indices: ElementAlteration<out T>
): AlterProducerBase<T>(context, indices) {
  override fun computeAlterField(f: BasicMetaField<T>): Boolean? {
    return if (f.id == BasicModColumniation.COL_NAMES) checkAlterColumns() else super.computeAlterField(f)
  }

  protected open fun checkAlterColumns(): Boolean {
    val f1 = (element as BasicMixinColumniation).likeTable?.columns
    val f2 = (to as BasicMixinColumniation).likeTable?.columns
    val cols1 = (element as BasicColumniation).colNames
    val cols2 = (to as BasicColumniation).colNames
    return checkAlterColumnsImpl(f1, f2, cols1, cols2) { _, _ -> null }
  }

  protected open fun hasRename(): Boolean = false
  /**
   * True when any set flag is not exempt; for example, only COMMENT set gives false, while NAME
   * set with hasRename() false gives true.
   */
  protected open fun requireRecreate(): Boolean = data.flags.all().any {f ->
    !notCausesRecreate(f.id) && f.v
  }

  protected open fun notCausesRecreate(it: BasicMetaId): Boolean = it == BasicModNamedElement.COMMENT || ((it == BasicModNamedElement.NAME || it == TMP_NAME_FLAG_ID) && hasRename())

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = if (isEmpty()) null else if (requireRecreate()) registerDropCreate(generator, root) else registerThis(generator, root)

  protected fun checkAlterColumnsImpl(f1: NamingFamily<out BasicLikeColumn>?,
                                      f2: NamingFamily<out BasicLikeColumn>?,
                                      cols1: List<String>,
                                      cols2: List<String>,
                                      extra: (String, String) -> Boolean? = {_, _ -> null}): Boolean {
    // Different counts mean changed, for example [a, b] against [a]; two empty lists mean
    // unchanged.
    if (cols1.size != cols2.size) return true
    if (cols1.isEmpty()) return false
    for (i in cols1.indices) {
      val n1 = cols1[i]
      val n2 = cols2[i]
      // A non-null answer from extra decides the pair: true reports a change, and false skips the
      // remaining checks for that pair.
      val e = extra(n1, n2)
      if (e != null) {
        if (e) return true
        else continue
      }
      if (f1 != null && f2 != null) {
        val c1 = f1[n1]
        val c2 = f2[n2]
        // Names that resolve to no column on either side fall back to comparing the names;
        // otherwise isAlteredTo judges the column pair.
        if (c1 == null && c2 == null && n1 != n2) return true
        if (!this.isAlteredTo(c1, c2)) return true
      }
      else if (n1 != n2) return true
    }
    return false
  }
}
