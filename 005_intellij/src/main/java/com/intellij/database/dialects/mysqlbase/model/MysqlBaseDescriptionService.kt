/*
 * Builds the short one-line text and tree decorations for MySQL-family model objects, extending
 * the generic DescriptionService. content dispatches on the element's concrete type to a private
 * describer. Each describer adds the fields it folds into its text to context.described, then
 * appends dialect details such as definer, engine, collation or index type to the base
 * description. computedPrefix, describeIdentity, describeRoutine, describeTrigger and describeView
 * hook into the base class's own describers for columns, routines, triggers and views.
 * getElementDecoration handles event decorations and updatePresentation handles user labels;
 * anything else falls through to the superclass.
 */
package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus
import com.intellij.database.dialects.mysqlbase.model.properties.references.MysqlBaseBinaryCollationReference
import com.intellij.database.dialects.mysqlbase.model.properties.references.MysqlBaseCharsetReference
import com.intellij.database.model.DasObject
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.DvTreeNodeDecoration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project

class MysqlBaseDescriptionService : DescriptionService() {
  /**
   * Expand possible `detailed` fields of each instance.
   */
  override fun content(e: BasicElement, context: Context): String = when (e) {
    is MysqlBaseSchema -> describeMysqlSchema(e, context)
    is MysqlBaseEvent -> describeMysqlEvent(e, context)
    is MysqlBaseUser -> describeMysqlUser(e, context)
    is MysqlBaseIndex -> describeMysqlIndex(e, context)
    is MysqlBaseTable -> describeMysqlTable(e, context)
    is MysqlBaseTableColumn -> describeMysqlTableColumn(e, context)
    else -> super.content(e, context)
  }

  private fun describeMysqlUser(e: MysqlBaseUser, context: Context): String {
    // The host is shown in the tree label by describeUser, so here it is only registered in
    // context.described and the text is just the basic element description.
    context.described.add(MysqlBaseUser.HOST)

    return describeBasicElement(e)
  }

  override fun computedPrefix(column: BasicTableOrViewColumn, context: Context): String {
    return when (column) {
      is MysqlBaseTableColumn -> {
        context.described.add(MysqlBaseTableColumn.COLUMN_KIND)
        // The when has no else branch, so it must cover every ColumnKind value and a new kind
        // needs a branch here. Virtual columns get "computed ", stored ones "computed by default
        // ", and normal ones nothing.
        when (column.columnKind) {
          ColumnKind.NORMAL -> ""
          ColumnKind.GENERATED_VIRTUAL -> "computed "
          ColumnKind.GENERATED_STORED -> "computed by default "
        }
      }
      else -> super.computedPrefix(column, context)
    }
  }

  override fun describeIdentity(column: BasicLikeColumn, context: Context): String? {
    return if (column is MysqlBaseTableColumn) {
      // Yields for example " auto_increment = 100" when autoIncrement is 100, or null when it is
      // unset.
      context.described.add(MysqlBaseTableColumn.AUTO_INCREMENT)

      @Suppress("IfThenToElvis")
      if (column.autoIncrement != null) " auto_increment = ${column.autoIncrement}" else null
    }
    else {
      super.describeIdentity(column, context)
    }
  }

  private fun describeMysqlEvent(e: MysqlBaseEvent, context: Context): String {
    context.described.add(MysqlBaseEvent.DEFINER)
    context.described.add(MysqlBaseEvent.INTERVAL)
    context.described.add(MysqlBaseEvent.STARTS)
    context.described.add(MysqlBaseEvent.ENDS)
    context.described.add(MysqlBaseEvent.STATUS)
    context.described.add(MysqlBaseEvent.PRESERVE)
    context.described.add(MysqlBaseEvent.LAST_EXECUTED)
    // Each non-null part is appended in a fixed order with a leading space, and interval, starts
    // and ends are wrapped in backticks. For example, definer admin, interval 1 DAY and preserve
    // set give "event definer admin interval `1 DAY` preserve".
    var res = "event"
    if (e.definer != null) res += " definer ${e.definer}"
    if (e.interval != null) res += " interval `${e.interval}`"
    if (e.starts != null) res += " starts `${e.starts}`"
    if (e.ends != null) res += " ends `${e.ends}`"
    if (e.status != null) res += " status ${e.status}"
    if (e.isPreserve) res += " preserve"
    // The last execution time is added only when context.options.withSurrogates is set.
    if (e.lastExecuted != null && context.options.withSurrogates) res += " last_exec ${e.lastExecuted}"
    return res
  }

  override fun getElementDecoration(element: BasicElement): DvTreeNodeDecoration = when (element) {
    is MysqlBaseEvent -> decorateEvent(element)
    else -> super.getElementDecoration(element)
  }

  private fun decorateEvent(event: MysqlBaseEvent): DvTreeNodeDecoration {
    val status = event.status
    // A DISABLED event is passed as disabled to the decoration. SLAVESIDE_DISABLED is not marked
    // disabled but carries a one-item hint list instead, and every other status gets no hints.
    val isDisabled = status == MysqlEventStatus.DISABLED
    return DvTreeNodeDecoration(isDisabled, if (status == MysqlEventStatus.SLAVESIDE_DISABLED) listOf("disabled on slave side") else null)
  }

  override fun updatePresentation(project: Project, o: DasObject, viewOptions: DvViewOptions, presentation: PresentationData) {
    if (o is MysqlBaseUser) {
      describeUser(presentation, o)
    }
    else {
      super.updatePresentation(project, o, viewOptions, presentation)
    }
  }

  private fun describeUser(presentation: PresentationData, o: MysqlBaseUser) {
    val coloredText = presentation.coloredText
    // Drops a trailing blank fragment so the host suffix follows the name directly.
    if (coloredText.lastOrNull()?.text?.isBlank() == true) {
      coloredText.removeAt(coloredText.lastIndex)
    }

    // A user with no host is shown with the MySQL any-host wildcard, for example "@%".
    val host = o.host ?: "%"
    presentation.addText("@$host", DbPresentationCore.INFO_ATTRS)
  }

  private fun describeMysqlSchema(s: MysqlBaseSchema, context: Context): String {
    var res = describeBasicElement(s)
    context.described.add(MysqlBaseSchema.COLLATION_REF)
    s.collationRefInfo?.let { res += describeCollation(it) }
    s.root?.also { root ->
      val def = if (root.dbms == Dbms.MEMSQL) "MemSQL" else "InnoDB"
      root.defaultEngine?.takeIf { !it.equals(def, true) }?.let { res += " engine $it" }
      root.defaultTmpEngine?.takeIf { !it.equals(def, true) }?.let { res += " tmpEngine $it" }
    }
    return res
  }

  private fun describeMysqlTable(t: MysqlBaseTable, context: Context): String {
    context.described.add(MysqlBaseTable.ENGINE)
    context.described.add(MysqlBaseTable.COLLATION_REF)
    var res = describeTable(t, context)
    // The engine and collation are appended only when they differ from the server default engine
    // and the schema's collation reference, so inherited settings stay out of the text. The engine
    // check here is exact string equality.
    t.engine?.let { if (it != getDefaultEngine(t)) res += " engine ${it}" }
    t.collationRefInfo?.let { if (it.reference != getDefaultCollationRef(t)) res += describeCollation(it) }
    return res
  }

  private fun describeCollation(info: BasicReferenceInfo<out MysqlBaseCollation>): String {
    val reference = info.reference
    var binary = ""
    var ref = reference
    // A binary collation reference wraps another reference. With nothing inside, the result is a
    // plain " collate binary". Otherwise the inner reference is used and " binary" is inserted
    // after the keyword.
    if (ref is MysqlBaseBinaryCollationReference) {
      when (val r = ref.ref) {
        null -> return " collate binary"
        else -> {
          ref = r
          binary = " binary"
        }
      }
    }
    // With no resolved target and only a charset reference, the charset is printed instead. For
    // example, a binary wrapper around charset utf8mb4 gives " charset binary utf8mb4".
    if (info.target == null && ref is MysqlBaseCharsetReference) {
      return " charset$binary ${ref.charsetName}"
    }
    // The resolved info name is preferred over the reference's own name.
    val name = info.name ?: ref.name
    return " collate$binary $name"
  }

  private fun describeMysqlIndex(t: MysqlBaseIndex, context: Context): String {
    context.described.add(MysqlBaseIndex.TYPE)
    var res = describeIndex(t, context)
    if (t.type != null) res += " type ${t.type}"
    return res
  }

  private fun describeMysqlTableColumn(c: MysqlBaseTableColumn, context: Context): String {
    context.described.add(MysqlBaseTableColumn.ON_UPDATE)
    context.described.add(MysqlBaseTableColumn.COLLATION_REF)
    var res = describeTableOrViewColumn(c, context)
    if (c.onUpdate != null) res += " on update ${c.onUpdate}"
    val info = c.collationRefInfo
    // Unlike the table case, a column's collation is printed whenever it is set, without comparing
    // it to a default.
    if (info != null) res += describeCollation(info)
    return res
  }

  override fun describeRoutine(r: BasicRoutine, context: Context): String {
    var res = super.describeRoutine(r, context)
    // The definer field is registered even when r is not a MysqlBaseRoutine, but only MySQL
    // routines get the definer text. Triggers and views below follow the same pattern.
    context.described.add(MysqlBaseRoutine.DEFINER)
    if (r is MysqlBaseRoutine) {
      if (r.definer != null) res += " definer ${r.definer}"
    }
    return res
  }

  override fun describeTrigger(trig: BasicTrigger, context: Context): String {
    var res = super.describeTrigger(trig, context)
    context.described.add(MysqlBaseTrigger.DEFINER)
    if (trig is MysqlBaseTrigger) {
      if (trig.definer != null) res += " definer ${trig.definer}"
    }
    return res
  }

  override fun describeView(view: BasicView, context: Context): String {
    var res = super.describeView(view, context)
    context.described.add(MysqlBaseView.DEFINER)
    if (view is MysqlBaseView) {
      if (view.definer != null) res += " definer ${view.definer}"
    }
    return res
  }
}
