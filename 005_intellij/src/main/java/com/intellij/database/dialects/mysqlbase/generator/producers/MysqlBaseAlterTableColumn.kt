/*
 * Builds the MySQL-family ALTER statements for a table column on top of the shared column-alter
 * producer, giving auto-increment special handling. register decides whether a column alter is
 * needed at all, hands an auto-increment value change to a separate producer, and may create a
 * MysqlAutoIncHack. That hack is stored in a field and later activated by produceAlter, so
 * register must run before produceAlter. produceAlter writes either a full column redefinition or,
 * when only the default changed, a short set or drop default.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.getPrevColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.impl.SqlPsiElementFactory

open class MysqlBaseAlterTableColumn<T : MysqlBaseTableColumn>(context: ScriptingContext, elements: ElementAlteration<out T>)
  : AlterTableColumn<T>(context, elements) {
  /**
   * Auto-increment is left out of the produced flags here; its change is decided by
   * computeAlterField and emitted by its own producer in register.
   */
  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    if (id != MysqlBaseTableColumn.AUTO_INCREMENT) {
      super.produceFlag(id, produced)
    }
  }

  override fun computeAlterField(f: BasicMetaField<T>): Boolean? {
    return if (f.id == MysqlBaseTableColumn.AUTO_INCREMENT) isAlterAutoIncrementValue()
    else super.computeAlterField(f)
  }

  /**
   * Yields true only when the target has a value, the current-sequence-value option is on, and the
   * value differs from the source.
   */
  private fun isAlterAutoIncrementValue(): Boolean {
    if (to.autoIncrement == null) return false
    if (!context.options[CONSIDER_CURRENT_SEQUENCE_VALUE]) return false
    return element.autoIncrement != to.autoIncrement
  }

  /**
   * Created in register when other changes come with the auto-increment flag, and passed to the
   * column-spec creator in produceAlter.
   */
  private var hack: MysqlAutoIncHack? = null
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    if (flags[MysqlBaseTableColumn.AUTO_INCREMENT])
      MysqlAutoIncValProducer(context, to).register(root).requires(EffectType.Modified.matches(to))
    // A change that touches only the auto-increment value needs no column alter, so null is
    // returned.
    if (!hasAnythingExcept { it == MysqlBaseTableColumn.AUTO_INCREMENT }) return null
    val op = super.register(generator, root)
    if (op == null) return null
    if (flags[autoIncFlag] && to.isAutoInc) {
      // true when nothing but the auto-increment flags changed
      val iamHack = !hasAnythingExcept { it == autoIncFlag || it == MysqlBaseTableColumn.AUTO_INCREMENT }
      // When only the auto-increment flags changed, the operation just waits for the table's
      // existing children instead of creating a hack.
      if (iamHack) {
        op.requires(EffectType.Existent.children(to.table))
      }
      else hack = MysqlAutoIncHack(to, generator.creator, root)
    }
    return op
  }

  /**
   * Auto-increment implies NOT NULL, so a nullable auto-increment source and a NOT NULL plain
   * target both count as true and produce no change; an auto-increment target is never altered
   * here.
   */
  override fun checkAlterNotNull(): Boolean {
    return getEffectiveNotNull(element) != getEffectiveNotNull(to) && !to.isAutoInc
  }

  private fun getEffectiveNotNull(column: T): Boolean {
    return column.isNotNull || column.isAutoInc
  }

  override fun canAlterOrder(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return SUPPORTED
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    if (prop == MysqlBaseTableColumn.SEQUENCE_IDENTITY) return SUPPORTED
    return super.canAlter(prop)
  }

  override fun produceAlter() {
    newCoding {
      hack?.activate(to)

      // Any change other than the default forces a full column redefinition through change or
      // modify.
      val defx = hasAnythingExcept { it === BasicModTypedElement.DEFAULT_EXPRESSION }
      if (defx) {
        alterTable()
        if (isAnyRename) {
          +"change" + name(fromNameScr()) + name(toNameScr())
        }
        else {
          +"modify" + name(fromNameScr())
        }
        val creator = context.helper.createProducer(context, to) as CreateLikeColumn<*>
        // Shares the hack so the rebuilt specification sees the same auto-increment handling.
        if (creator is MysqlBaseCreateTableColumn) creator.hack = hack
        +creator.makeColumnSpecification()
        extraColumnSpec()
      }
      else if (flags[BasicModTypedElement.DEFAULT_EXPRESSION]) {
        alterColumn()
        val key = to.defaultExpression
        if (key == null) {
          +"drop default"
        }
        else {
          // The default text is parsed in the model's dialect: a literal such as 0 is written as
          // is, other text such as now() as (now()).
          val expr = SqlPsiElementFactory.createExpressionFromText(key, DbSqlUtilCore.getSqlDialect(context.model.dbms), context.project, null)
          +"set default"
          if (expr is SqlLiteralExpression) {
            +key
          }
          else +("($key)")
        }
      }
    }
  }

  protected open fun extraColumnSpec() {
    // Runs only when position changed; with no previous column the column is placed first.
    if (flags[BasicModArrangedElement.POSITION]) sqlClause {
      val column = getPrevColumn(to)
      if (column != null) {
        if ((+"after" + scr(column)) == null) +"first"
      }
      else {
        +"first"
      }
    }
  }
}
