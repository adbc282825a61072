/*
 * Shared base for producers of column-based elements. Registering its create operation makes that
 * operation require all of the element's columns to exist. When a disabled element has to be
 * scripted as disabled, the operation either provides the disabled state itself, when inlining is
 * allowed, or gets a separate enable/disable operation outside the table. It also writes the
 * element's column list, resolving each name against the owning table.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicToggleable
import com.intellij.database.script.generator.DISABLE_DISABLED

@Suppress("UNCHECKED_CAST")
open class CreateColumniation<T : BasicColumniation>(
  context: ScriptingContext,
  element: T
) : CreateProducerBase<T>(context, element) {

  /**
   * A new generator is built on each access.
   */
  protected open val enableDisableGenerator: BaseEnableDisableGenerator
    get() = BaseEnableDisableGenerator(context)

  /**
   * True only when four conditions hold: the element is toggleable, it is disabled, the
   * DISABLE_DISABLED option is on, and canDisable agrees. canDisable returns false here, so a
   * subclass must override it to opt in.
   */
  protected val disablingGenerated: Boolean =
    element is BasicToggleable &&
    element.isDisabled &&
    context.options[DISABLE_DISABLED] &&
    canDisable(context)

  /**
   * Inline disabling is a narrower case of disablingGenerated; when it is false but
   * disablingGenerated is true, register adds a separate operation.
   */
  protected val disablingInlined: Boolean =
    disablingGenerated && allowToPlaceDisablingClauseInline && canDisableInline(context)

  protected open fun canDisable(context: ScriptingContext) = false

  protected open fun canDisableInline(context: ScriptingContext) = false

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    operation.requires(EffectType.Existent.matches((element as BasicMixinColumniation).cols))
    if (disablingGenerated) {
      if (disablingInlined) {
        operation.provides(EffectType.Disabled(element))
      }
      else {
        // The out-of-line enable/disable step hangs off an operation outside the table and waits
        // for the element itself to exist. If makeEnableDisableOperation returns null, no extra
        // dependency is added.
        val outerOperation = ScriptingUtils.outsideTableOperation(root, element)
        val op = enableDisableGenerator.makeEnableDisableOperation(element, outerOperation)
        op?.requires(EffectType.Existent.matches(element))
      }
    }
    return operation
  }

  open fun appendColumns() {
    sqlClause {
      // columns stay unresolved when the table is unknown
      val columns = (element as BasicMixinColumniation).likeTable?.columns
      -element.colNames.withIndex().joined { col ->
        scriptColumn(col.index, columns?.get(col.value), col.value)
      }
    }
  }

  /**
   * index is the column's position in colNames. col is null when the owning table is unknown or
   * has no column under that name; colName is always passed.
   */
  protected open fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause {
      this.scriptResolved(col, colName)
    }
  }
}
