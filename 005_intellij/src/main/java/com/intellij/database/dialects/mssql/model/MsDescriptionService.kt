/*
 * Customizes how SQL Server model elements are rendered as description text and as nodes in the
 * database tree. The `content` and `options` overrides first add the properties they render
 * themselves to `context.described`, then either delegate to the base service or build their own
 * string. Every `content` result also gets the element's extended properties appended.
 * `updatePresentation` sends indexes, security predicates and databases to their own renderers,
 * which add info text or swap the icon, and hands every other object to the base class.
 */
package com.intellij.database.dialects.mssql.model

import com.intellij.database.model.DasObject
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.database.view.structure.unnestTableSubObjectsAndGroupSchemaObjects
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import icons.DatabaseIcons
import java.util.Locale

class MsDescriptionService : DescriptionService() {
  override fun options(e: BasicElement, context: Context): String {
    context.described.add(MsSourceAware.ENCRYPTED)
    context.described.add(MsTableColumn.HIDDEN)
    // Flags are appended after the base options, encrypted first. For example, a hidden table
    // column yields the base text followed by " [hidden]", and an encrypted hidden one gets "
    // [encrypted] [hidden]".
    return super.options(e, context) + (if (e is MsSourceAware && e.isEncrypted) " [encrypted]" else "") + (if (e is MsTableColumn && e.isHidden) " [hidden]" else "")
  }

  override fun content(e: BasicElement, context: Context): String {
    // Branches are tried top to bottom and the first matching type wins, so a more specific type
    // must stay above any type it extends.
    val content: String = when (e) {
      is MsSequence -> describeMsSequence(e, context)
      is MsAliasType -> describeMsAliasType(e, context)
      is MsTableType -> describeMsTableType(e, context)
      is MsTable -> describeMsTable(e, context)
      is MsStoredColumn -> describeMsStoredColumn(e, context)
      is MsDefaultConstraint -> describeMsDefaultConstraint(e, context)
      is MsLikeIndex -> describeMsLikeIndex(e, context)
      is MsTrigger -> describeMsTrigger(e, context)
      is MsRoutine -> describeMsRoutine(e, context)
      is MsRole -> describeMsRole(e, context)
      else -> super.content(e, context)
    }
    // Extended properties are appended to whatever the chosen branch produced, the base fallback
    // included.
    return content + if (e is MsExtendedPropertiesHolder) describeExtProps(e) else ""
  }

  private fun describeMsSequence(sequence: MsSequence, context: Context): String {
    context.described.add(MsSequence.CYCLED)
    context.described.add(MsSequence.CACHE_SIZE)
    // The stored type is marked as described only when surrogate properties are not requested.
    if (!context.options.withSurrogates) {
      context.described.add(MsSequence.STORED_TYPE)
    }
    return super.content(sequence, context)
  }

  private fun describeMsAliasType(type: MsAliasType, context: Context): String {
    context.described.add(MsAliasType.STORED_TYPE)
    context.described.add(MsAliasType.NOT_NULL)
    if (!context.options.withSurrogates) {
      context.described.add(MsAliasType.TYPE_ID)
    }
    // A specification such as "varchar(10)" with isNotNull set becomes "varchar(10) NN".
    return type.dasType.specification + if (type.isNotNull) " NN" else ""
  }

  private fun describeMsTableType(type: MsTableType, context: Context): String {
    if (!context.options.withSurrogates) {
      context.described.add(MsTableType.TYPE_ID)
    }
    return super.content(type, context)
  }

  private fun describeMsTable(table: MsTable, context: Context): String {
    context.described.add(MsTable.EXTENDED_PROPERTIES)
    return super.content(table, context)
  }

  private fun describeMsLikeIndex(index: MsLikeIndex, context: Context): String {
    context.described.add(MsLikeIndex.CLUSTERING)
    context.described.add(MsLikeIndex.FULLTEXT)
    context.described.add(MsLikeIndex.CONDITION)
    context.described.add(MsLikeIndex.UNIQUE)
    context.described.add(MsLikeIndex.INCLUDED_COL_NAMES)
    context.described.add(MsLikeIndex.COL_NAMES)
    context.described.add(MsLikeIndex.REVERSE_COL_NAMES)
    // Clustering wins over fulltext when both are set. A unique clustered index with items "a" and
    // included column b becomes "clustered unique (a) include (b)", and a null indexing-items
    // result drops the parenthesised part.
    val prefix = if (index.isClustering) "clustered " else if (index.isFulltext) "fulltext " else ""
    var d = if (index.isUnique) "unique" else "index"
    describeIndexingItems(index)?.let {
      d += " ($it)"
    }
    if (index.includedColNames.isNotEmpty()) {
      d += " include (" + index.includedColNames.joinToString(", ") + ")"
    }
    index.condition?.let {
      d += " where $it"
    }
    return prefix + d
  }

  private fun describeMsDefaultConstraint(def: MsDefaultConstraint, context: Context): String {
    context.described.add(MsDefaultConstraint.COL_NAMES)
    context.described.add(MsDefaultConstraint.DEFAULT_EXPRESSION)
    // Column names are joined with a bare comma, and a missing expression prints as "???". Columns
    // a and b with default 0 give "a,b = 0".
    return StringUtil.join(def.colNames, ",") + " = " + (def.defaultExpression ?: "???")
  }

  private fun describeMsStoredColumn(col: MsStoredColumn, context: Context): String {
    context.described.add(MsTableColumn.SPARSE)
    context.described.add(MsTableColumn.COLUMN_SET)
    context.described.add(MsTableColumn.DEFAULT_CONSTRAINT_REF)
    val s = super.content(col, context)
    // Only table columns get a suffix, and sparse takes precedence over column set.
    return if (col is MsTableColumn && col.isSparse) s + " sparse"
    else if (col is MsTableColumn && col.isColumnSet) s + " column_set for all_sparse_columns"
    else s
  }

  private fun describeMsTrigger(trigger: MsTrigger, context: Context): String {
    context.described.add(MsTrigger.DISABLED)
    context.described.add(MsTrigger.NOT_FOR_REPLICATION)
    return super.content(trigger, context)
  }

  private fun describeMsRoutine(routine: MsRoutine, context: Context): String {
    context.described.add(MsRoutine.ROUTINE_TYPE)
    return super.content(routine, context)
  }

  private fun describeMsRole(role: MsRole, context: Context): String {
    context.described.add(MsRole.OWNER_REF)
    context.described.add(MsRole.TYPE)
    context.described.add(MsRole.AUTH_TYPE)
    return super.content(role, context)
  }

  override fun updatePresentation(project: Project, o: DasObject, viewOptions: DvViewOptions, presentation: PresentationData) {
    // Indexes go to the presentation overload of describeMsLikeIndex, not the text overload used
    // by content.
    if (o is MsLikeIndex) describeMsLikeIndex(presentation, o, viewOptions)
    else if (o is MsSecurityPredicate) describeMsSecurityPredicate(presentation, o)
    else if (o is MsDatabase) describeMsDatabase(presentation, o)
    else super.updatePresentation(project, o, viewOptions, presentation)
  }

  private fun describeMsLikeIndex(presentation: PresentationData, index: MsLikeIndex, viewOptions: DvViewOptions) {
    // The text starts with one space. The owning table name is added only in the unnested/grouped
    // view mode, and nullize(true) turns a blank name into null so that it is skipped.
    var text = " "
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      val tableName = index.likeTable?.name.nullize(true)
      if (tableName != null) {
        text += "on $tableName "
      }
    }
    val indexingItems = describeIndexingItems(index)
    if (indexingItems != null) {
      text += "($indexingItems)"
    }
    text += if (index.isUnique) " UNIQUE" else ""
    if (index.includedColNames.isNotEmpty()) {
      val icn = StringUtil.join(index.includedColNames, ", ")
      text += " include ($icn)"
    }
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
    // The where clause is added as a separate info fragment after the main text.
    index.condition?.let { condition ->
      val conditionClause = " where $condition"
      presentation.addText(conditionClause, DbPresentationCore.INFO_ATTRS)
    }
  }

  private fun describeMsSecurityPredicate(presentation: PresentationData, predicate: MsSecurityPredicate) {
    val builder = StringBuilder()
    // Both enum names are lowercased with the default locale, and underscores in the operation
    // name become spaces.
    predicate.predicateType?.let { type ->
      builder.append(type.name.lowercase(Locale.getDefault())).append(" ")
    }
    predicate.operationType?.let { operation ->
      builder.append(" ").append(operation.name.lowercase(Locale.getDefault()).replace('_', ' '))
    }
    val text = builder.toString()
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
  }

  private fun describeMsDatabase(presentation: PresentationData, database: MsDatabase) {
    // An offline database shows a disabled variant of the database icon, while an online one keeps
    // whatever icon is already set.
    if (!database.isOnline) {
      presentation.setIcon(IconLoader.getDisabledIcon(DatabaseIcons.Database))
    }
  }

  private fun describeExtProps(e: MsExtendedPropertiesHolder): String {
    // The default joinToString separator gives ", " between entries. A single property x of type
    // varchar with value 1 yields " [x:varchar=1]", and an empty list yields "".
    return if (e.extendedProperties.isEmpty()) "" else " [" +
                                                       e.extendedProperties.joinToString {
                                                         "${it.name}:${it.type}=${it.value}"
                                                       } + "]"
  }
}
