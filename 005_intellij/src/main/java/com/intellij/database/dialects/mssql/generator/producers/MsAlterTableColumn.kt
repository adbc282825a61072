/*
 * Builds the SQL Server scripts that change one table column, comparing the current column
 * (`element`) with its target state (`to`). Each changed property is routed by id through
 * `produceFlag`, where sparse, collation and row-guid changes each become an ALTER COLUMN coding.
 * Type and nullability share a single statement. Default changes become a drop and/or add of the
 * default constraint, renames go through `spRename`, and `canAlter` marks the properties SQL
 * Server cannot change in place.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.dialects.mssql.model.MsStoredColumn
import com.intellij.database.dialects.mssql.model.MsTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId

internal class MsAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out MsTableColumn>) :
  AlterTableColumn<MsTableColumn>(context, elements) {

  /**
   * Returns null for the default-constraint reference instead of the base decision; every other
   * field keeps the inherited answer.
   */
  override fun computeAlterField(f: BasicMetaField<MsTableColumn>): Boolean? {
    return when (f.id) {
      MsTableColumn.DEFAULT_CONSTRAINT_REF -> null
      else -> super.computeAlterField(f)
    }
  }

  override fun produceRename() {
    spRename("COLUMN")
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      MsTableColumn.SPARSE -> newCoding {
        // Output shape: the ALTER COLUMN prefix, then "add sparse" or "drop sparse", chosen from
        // the target's flag alone.
        alterColumn(to, toNameScr()) + (if (to.isSparse) "add" else "drop") + "sparse"
      }
      MsStoredColumn.COLLATION_REF -> newCoding {
        // Only the target collation is written; the old collation is not needed to switch it.
        alterColumn(to, toNameScr()) + "collate" + name(to.collationRefInfo)
      }
      MsTableColumn.ROW_GUID -> newCoding {
        alterColumn(to, toNameScr()) + (if (to.isRowGuid) "add" else "drop") + "rowguidcol"
      }
      // Either id alone triggers the full type-plus-nullability statement, because
      // `produceAlterType` always writes both the type and a null or not-null clause.
      MsTableColumn.STORED_TYPE, MsTableColumn.NOT_NULL -> {
        produceAlterType()
        // type and nullability are altered together, so both count as produced
        produced += listOf(MsTableColumn.STORED_TYPE, MsTableColumn.NOT_NULL)
      }
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * Identity, column-set, auto-increment, computed and hidden changes are declared unsupported
   * here, while the default expression is forced to supported regardless of the base rule.
   */
  override fun canAlter(prop: BasicMetaId) = when (prop) {
    BasicModTableColumn.SEQUENCE_IDENTITY -> UNSUPPORTED
    MsTableColumn.COLUMN_SET -> UNSUPPORTED
    MsTableColumn.AUTO_INC -> UNSUPPORTED
    MsStoredColumn.COMPUTED -> UNSUPPORTED
    MsTableColumn.HIDDEN -> UNSUPPORTED
    MsStoredColumn.DEFAULT_EXPRESSION -> SUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceAlterAutoInc() {
    newCoding {
      // Emits an error coding naming the column's qualified name instead of a statement.
      error("SqlServer doesn't support column identity alteration ${fqFromName()}")
    }
  }

  override fun produceAlterType() {
    newCoding {
      alterColumn()
      +script(to.dasType)
      +(if (to.isNotNull) "not null" else "null")
    }
  }

  override fun checkAlterDefault(): Boolean {
    return super.checkAlterDefault()
  }

  /**
   * A target with no default-constraint reference means the default was removed; any other target
   * goes through `produceAddDefault`, which also replaces an existing default.
   */
  override fun produceAlterDefault() {
    when {
      to.defaultConstraintRef == null -> produceDropDefault()
      else -> produceAddDefault()
    }
  }

  private fun produceAddDefault() {
    //if a default exists -- drop it first
    if (element.defaultExpression != null) produceDropDefault()
    newCoding {
      alterTable() + "add"
      val defConstraint = to.defaultConstraintRefInfo
      // The constraint clause is written only when the target constraint has a name; otherwise
      // only "default <expression> for <column>" follows "add".
      if (defConstraint.hasName()) +"constraint" + name(defConstraint)
      +"default" + (defConstraint?.targetOrInlineData as MsDefaultConstraint?)?.defaultExpression +
      "for" + name(toNameScr())
    }
  }

  private fun produceDropDefault() {
    newCoding {
      alterTable() + "drop constraint"
      //try to get constraint name
      val constraint = element.defaultConstraintRefInfo
      //if not specified -- fall back to a generated name
      if (!constraint.hasName() && constraint?.target?.name.isNullOrEmpty()) this + quote("default_for_${element.name}", true)
      else this + name(constraint)
    }
  }

  override fun produceAlterComment() = msAlterComment()

}
