/*
 * Emits the SQL that creates a primary or unique key: inline in a column, as a table constraint
 * with a column list, or otherwise as an alter table statement that adds the constraint. When
 * registered, it also prepares the key's underlying index unless the helper reports that index as
 * explicit. For a primary key, it requires the table's earlier primary key to be gone first.
 * Column-name changes are reported as supported at creation, and the disabled flag counts as
 * conditional.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModColumniation
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities

open class CreateKey<T : BasicKey>(context: ScriptingContext, element: T) : CreateColumniation<T>(context, element) {
  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    // Column-name changes are always reported as supported, overriding whatever the parent would
    // answer for that property.
    return if (prop == BasicModColumniation.COL_NAMES) SUPPORTED else super.canCreateWith(prop)
  }

  protected open fun addConstraintNameInColumn() {
    addInnerConstraintNameAndIndent(element)
  }

  protected open fun appendPreColumns() {
  }

  protected open fun makeKeyWord(): String {
    // Only a primary key gets "primary key"; every other key is scripted as "unique".
    return if (element.isPrimary) "primary key" else "unique"
  }

  open fun appendProperties() {
    generateDeferrability(element)
  }

  override fun produceCreate() {
    newCoding {
      when (context.locus) {
        ScriptLocus.IN_COLUMN -> {
          addConstraintNameInColumn()
          +makeKeyWord()
          appendPreColumns()
          appendProperties()
        }
        ScriptLocus.IN_TABLE -> {
          addInnerConstraintNameAndIndent(element)
          +makeKeyWord()
          appendPreColumns()
          // The columns come from the inherited appendColumns, wrapped in parentheses.
          this + "(" + { appendColumns() } - ")"
          appendProperties()
        }
        else -> {
          val mixin = element as BasicMixinColumniation
          alterTable(mixin.likeTable, null)
          indenting {
            +"add"
            // Without useName the whole constraint clause is left out.
            if (element.useName) {
              // A line break and an indent follow the name, so the key word starts on its own
              // line.
              this + "constraint" + quote(element) + EOLN
              indent()
            }
            +makeKeyWord()
            appendPreColumns()
            this + "(" + { appendColumns() } - ")"
            appendProperties()
          }
        }
      }
    }
  }

  override fun isConditional(id: BasicMetaId): Boolean {
    // The disabled flag is treated as conditional, in addition to whatever the parent marks.
    return id == BasicModToggleable.DISABLED || super.isConditional(id)
  }

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    val index = element.getUnderlyingIndex()
    // The index is prepared as part of this key's operation only when the helper does not treat it
    // as explicit for this key.
    if (index != null && !context.helper.isIndexExplicitFor(context, index, element)) {
      generator.prepareElement(index, operation, true)
    }
    if (element.isPrimary) {
      // the previous primary key of the same table has to be gone before this one is added
      val likeTable = (element as BasicMixinColumniation).likeTable
      val prevKey = likeTable?.let {
        // The earlier primary key is searched for among the key family of the source element
        // mapped to this table.
        context.byTarget[likeTable]?.sourceElement?.familyOf(ObjectKind.KEY)?.find { it is BasicKey && it.isPrimary }
      }
      // If the table is unmapped or has no earlier primary key, no requirement is added.
      if (prevKey != null) {
        operation.requires(EffectType.Unexistent.matches(prevKey))
      }
    }
    return operation
  }
}
