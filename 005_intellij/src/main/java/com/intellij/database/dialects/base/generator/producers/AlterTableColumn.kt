/*
 * Generates the script for changing a table column by comparing its source state (element) with
 * its target state (to). computeFlags marks which of nullability, default and identity differ,
 * produceOrderedFlags then emits the marked changes after the parent's in a fixed order, and
 * produceFlag routes each flag to a produce method that dialects override, since the base versions
 * only report an error. Renaming is supported with an alter table rename column statement.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

open class AlterTableColumn<T : BasicTableColumn>(context: ScriptingContext, columns: ElementAlteration<out T>)
    : AlterLikeColumnWithType<T>(context, columns) {

  override fun computeFlags() {
    // Each flag is set only when its check finds a difference; e.g. isNotNull false on the source
    // and true on the target sets NOT_NULL, which later leads to produceAlterNullable.
    flags.add(BasicModTableColumn.NOT_NULL, checkAlterNotNull())
    flags.add(BasicModTableColumn.DEFAULT_EXPRESSION, checkAlterDefault())
    flags.add(BasicModTableColumn.SEQUENCE_IDENTITY, checkAlterAutoInc())
    super.computeFlags()
  }

  override fun produceOrderedFlags(produced: MutableSet<BasicMetaId>) {
    // Parent flags come first, then the stored type before nullability, default and identity, so a
    // changed type is emitted before the other column changes.
    super.produceOrderedFlags(produced)
    produceFlagIfSet(BasicModTableColumn.STORED_TYPE, produced)
    produceFlagIfSet(BasicModTableColumn.NOT_NULL, produced)
    produceFlagIfSet(BasicModTableColumn.DEFAULT_EXPRESSION, produced)
    produceFlagIfSet(BasicModTableColumn.SEQUENCE_IDENTITY, produced)
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      BasicModTableColumn.NOT_NULL -> {
        produceAlterNullable()
      }

      BasicModTableColumn.DEFAULT_EXPRESSION -> {
        produceAlterDefault()
      }

      BasicModTableColumn.SEQUENCE_IDENTITY -> {
        produceAlterAutoInc()
      }

      else -> {
        super.produceFlag(id, produced)
      }
    }
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return SUPPORTED
  }

  override fun produceRename() {
    newCoding {
      alterTable() + "rename column" + name(fromNameScr()) + "to" + name(toNameScr())
    }
  }

  protected open fun produceAlterDefault() {
    newCoding { error("don't know how to alter default on " + fqFromName()) }
  }

  protected open fun produceAlterNullable() {
    newCoding { error("don't know how to alter nullability of " + fqFromName()) }
  }

  protected open fun produceAlterAutoInc() {
    newCoding { error("don't know how to alter auto increment of " + fqFromName()) }
  }

  protected open fun checkAlterNotNull(): Boolean {
    return element.isNotNull != to.isNotNull
  }

  protected open fun checkAlterAutoInc(): Boolean {
    return element.isAutoInc != to.isAutoInc
  }

  protected open fun checkAlterDefault(): Boolean {
    return !equalsLexically(element.defaultExpression, to.defaultExpression)
  }
}
