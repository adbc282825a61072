/*
 * Specializes the shared Postgres/Greenplum model helper for PostgreSQL. It covers tree node
 * labels, quick-doc text, grid column typing and completion, DDL preview correspondence, example
 * properties, and property ordering. The object is a singleton whose only field is a constant
 * version. Many overrides check for a concrete Pg element type and otherwise fall back to the
 * superclass. For grid completion, the superclass type is resolved against the edited table by
 * unwrapDataType and cached per result-view column.
 */
package com.intellij.database.dialects.postgres.model

import com.intellij.database.datagrid.CoreGrid
import com.intellij.database.datagrid.DataGridUtilCore
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.callRoutineName
import com.intellij.database.dialects.postgresgreenplumbase.model.ancestors
import com.intellij.database.dialects.postgresgreenplumbase.model.successors
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.PsiObject
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.run.ui.ResultViewWithColumns
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.types.unwrap
import com.intellij.database.util.Version
import com.intellij.openapi.util.UserDataHolder
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.sql.dialects.postgres.PgDialect
import com.intellij.sql.psi.impl.SqlImplUtil
import java.sql.Types
import com.intellij.database.model.namesAsString

object PgModelHelper : PgGPlumBaseModelHelper() {
  /**
   * Held in a field so every getSequenceTypeSince call returns the same Version instance.
   */
  private val sequenceTypeSince = Version.of(10)

  override fun getSequenceTypeSince(): Version = sequenceTypeSince

  /**
   * Negative attribute positions map to PostgreSQL system column names; for example, -2 gives
   * "xmin". Every other position, including non-negative ones, is resolved by the superclass.
   */
  override fun getSyntheticColumnNameByPosition(position: Short): String? = when (position) {
    (-1).toShort() -> "ctid"
    (-2).toShort() -> "xmin"
    (-3).toShort() -> "cmin"
    (-4).toShort() -> "xmax"
    (-5).toShort() -> "cmax"
    (-6).toShort() -> "tableoid"
    else -> super.getSyntheticColumnNameByPosition(position)
  }

  override fun nodeTriggerSuffix(o: BasicTrigger): String? {
    if (o is PgTrigger) {
      val routineName = o.callRoutineName
      // The suffix is a space, the presentation arrow, a space and the called routine name. Non-Pg
      // triggers get no suffix.
      return " " + DbPresentationCore.arrow() + " " + routineName
    }
    return null
  }

  override fun nodeTableSuffix(delegate: BasicTable): String? {
    if (delegate is PgTable) {
      // Partitions never list ancestors, and only non-partitioned local tables list successors, so
      // partition hierarchies produce no suffix.
      val hasAncestors = !delegate.isPartition && !delegate.ancestorIds.isEmpty()
      val hasSuccessors = delegate is PgLocalTable && !delegate.isPartitioned && !delegate.successorIds.isEmpty()

      var s = ""

      if (hasAncestors) {
        s += " based on (" + delegate.ancestors.namesAsString() + ")"
      }
      if (hasAncestors && hasSuccessors) {
        s += " and"
      }
      if (hasSuccessors) {
        s += " the base for {" + delegate.successors.namesAsString() + "}"
      }

      if (hasAncestors || hasSuccessors) {
        // A table with both kinds yields "  based on (...) and the base for {...}", with two
        // leading spaces because s already starts with one.
        return " $s"
      }
    }
    return null
  }

  override fun gridColumnHasDefaultValue(column: BasicElement): Boolean {
    if (column is PgTableColumn) {
      val type = column.type
      // A Pg column counts as having a default only when its type carries a default expression; a
      // column with no type has none.
      return type != null && type.defaultExpression != null
    }

    return super.gridColumnHasDefaultValue(column)
  }

  override fun getJdbcType(element: BasicTypedElement): Int {
    if (element is PgTableColumn) {
      val defType = element.type
      val kind = defType?.subKind
      // Columns of enum type are reported as VARCHAR so the grid handles their values as text.
      if (kind === PgDataTypeSubKind.ENUM) return Types.VARCHAR
    }
    return super.getJdbcType(element)
  }

  override fun ddlPreviewProcessCorrespondence(correspondence: MutableCollection<ElementDelta<*>>,
                                               delta: ElementDelta<BasicElement>) {
    // When a delta touches a local column, the column's backing sequence is added as its own
    // correspondence pair.
    if (delta.sourceElement is PgLocalTableColumn || delta.targetElement is PgLocalTableColumn) {
      val c1 = delta.sourceElement as PgLocalTableColumn?
      val c2 = delta.targetElement as PgLocalTableColumn?

      val s1 = c1?.sequence
      val s2 = c2?.sequence

      // Because && binds tighter than ||, a pair is added when either side has a sequence on a
      // non-identity column. A non-null s1 implies a non-null c1, so the !! cannot throw here. A
      // newly added serial column gives the pair (null, s2).
      if (s1 != null && !c1!!.isIdentityColumn || s2 != null && !c2!!.isIdentityColumn) {
        correspondence.add(ElementDelta.create(s1, s2))
      }
    }
  }

  override fun docAppendInfo(delegate: BasicElement, sb: StringBuilder) {
    if (delegate is PgTable) {
      if (!delegate.ancestorIds.isEmpty()) {
        // Only PgTable ancestors are listed; successors are passed through unfiltered.
        val ancestors = delegate.ancestors.mapNotNull {
          when (it) {
            is PgTable -> it
            else -> null
          }
        }

        appendPgInheritanceTables(sb, ancestors, "Inherits ")
      }

      if (!delegate.successorIds.isEmpty()) {
        val successors = delegate.successors

        appendPgInheritanceTables(sb, successors, "Base for ")
      }
    }
  }

  override fun getDataTypeForGridCompletion(grid: CoreGrid<GridRow, GridColumn>, column: ModelIndex<GridColumn>): DataType? {
    val dataType = super.getDataTypeForGridCompletion(grid, column)
    if (dataType == null) return null

    (grid.resultView as? ResultViewWithColumns)?.getLayoutColumn(column)?.let { resultViewColumn ->
      val project = grid.project

      // The unwrapped type is cached on the layout column and depends on the DbPsiFacade instance,
      // so it is recomputed when that dependency reports a change.
      return CachedValuesManager.getManager(project).getCachedValue(resultViewColumn as UserDataHolder,
                                                                    CachedValueProvider {
                                                                      val type = unwrapDataType(dataType, grid)
                                                                      CachedValueProvider.Result(type, DbPsiFacade.getInstance(project))
                                                                    })
    }

    // Without a column-aware result view, the type is unwrapped on each call without caching.
    return unwrapDataType(dataType, grid)
  }

  override fun hasDefaultType(sequence: PgGPlumBaseSequence): Boolean {
    val column = sequence.column
    // A sequence owned by an identity column is treated as having the default type, in addition to
    // whatever the superclass accepts.
    return column is PgLocalTableColumn && column.isIdentityColumn || super.hasDefaultType(sequence)
  }

  override fun fillPropertiesWithExamples(e: BasicModElement,
                                          variant: ModelHelper.ObjectKindVariant,
                                          vars: MutableMap<String, String>,
                                          modifyParent: Boolean) {
    // The superclass fills the common examples first. A foreign table additionally gets a
    // placeholder server reference, recorded both on the element and in vars under "server".
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)
    if (e is PgForeignTable) {
      val exampleName = "foreign_server"
      e.setServerRef(BasicNameReference.create(exampleName))
      vars.put("server", exampleName)
    }
  }

  private fun unwrapDataType(dataType: DataType, grid: CoreGrid<GridRow, GridColumn>): DataType {
    val databaseTable = DataGridUtilCore.getDatabaseTable(grid) as? PsiObject
    if (databaseTable != null) {
      // The type is rebuilt as a PostgreSQL type in the context of the grid's table and then
      // unwrapped. If there is no table, or unwrapping yields null, the original type is returned.
      val type = SqlImplUtil.rebuildDasType(DasUnresolvedTypeReference.of(dataType), PgDialect.INSTANCE, databaseTable)
      val unwrapped = unwrap(type, true, databaseTable).toDataType()
      if (unwrapped != null) return unwrapped
    }
    return dataType
  }

  private fun appendPgInheritanceTables(b: StringBuilder, tables: Collection<PgGPlumBaseTable>, tablesAlias: String) {
    // Tables "a" and "b" with the alias "Inherits " produce "<br>Inherits  tables:
    // <b><tt>a</tt></b>, <b><tt>b</tt></b><br>". An empty collection still prints "table: " with
    // no names.
    b.append("<br>").append(tablesAlias).append(' ')
    b.append(if (tables.size >= 2) "tables: " else "table: ")
    var first = true
    for (table in tables) {
      if (first) {
        first = false
      }
      else {
        b.append(',').append(' ')
      }

      b.append("<b><tt>").append(table.getName()).append("</tt></b>")
    }
    b.append("<br>")
  }

  /**
   * Returns the parent only when the table is a partition with exactly one ancestor, and that
   * ancestor is a partitioned local table; otherwise it returns null.
   */
  fun getPartitionedAncestor(table: PgTable): PgLocalTable? {
    if (!table.isPartition) return null
    val ancestor = table.ancestors.singleOrNull() as? PgLocalTable ?: return null
    return if (ancestor.isPartitioned) ancestor else null
  }

  override fun <E : BasicElement?> reorderProperties(meta: BasicMetaObject<E>, fields: MutableList<BasicMetaField<E>>) {
    super.reorderProperties(meta, fields)
    if (meta.kindOf(PgLocalTable::class.java)) {
      // For local tables, WITH_OIDS, PARTITION_EXPRESSION and PARTITION_KEY are moved, in that
      // order, to directly after PERSISTENCE.
      val i = ModelHelper.indexOf(fields, PgLocalTable.PERSISTENCE as BasicMetaId) + 1
      ModelHelper.moveTo(fields, i, PgLocalTable.WITH_OIDS as BasicMetaId,
                         PgLocalTable.PARTITION_EXPRESSION as BasicMetaId,
                         PgLocalTable.PARTITION_KEY as BasicMetaId)
    }
    else if (meta.kindOf(PgIndex::class.java)) {
      // For indexes, NULLS_NOT_DISTINCT is placed directly after UNIQUE.
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, PgIndex.UNIQUE as BasicMetaId) + 1,
                         PgIndex.NULLS_NOT_DISTINCT as BasicMetaId)
    }
  }
}
