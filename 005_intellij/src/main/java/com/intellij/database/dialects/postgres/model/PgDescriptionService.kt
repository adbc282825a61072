/*
 * Builds plain-text descriptions of PostgreSQL model elements on top of a shared base description
 * service. The content method sends access methods, triggers, event triggers and indexes to
 * private describers and passes every other element to the base. The overridden collect, category
 * and table hooks each add Postgres-only details after the text or list the base produces. Before
 * composing text, each describer adds the keys of the properties it renders to context.described,
 * including keys whose attribute turns out to be omitted.
 */
package com.intellij.database.dialects.postgres.model

import com.intellij.database.dialects.postgres.model.properties.PgDataTypeSubCategory
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumDescriptionService
import com.intellij.database.model.DataType
import com.intellij.database.model.DescriptionService.Context
import com.intellij.database.model.basic.BasicElement

class PgDescriptionService : PgGPlumDescriptionService() {
  override fun getHelper(): PgGPlumBaseModelHelper {
    return PgModelHelper as PgGPlumBaseModelHelper
  }

  override fun content(e: BasicElement, context: Context): String {
    // PgTrigger and PgEventTrigger reach different private describeTrigger overloads, chosen at
    // compile time from the smart-cast type of each branch.
    return when (e) {
      is PgAccessMethod -> describePgAccessMethod(e, context)
      is PgTrigger -> describeTrigger(e, context)
      is PgEventTrigger -> describeTrigger(e, context)
      is PgIndex -> describeIndex(e, context)
      else -> super.content(e, context)
    }
  }

  override fun collectRoutineAttributes(routine: PgGPlumBaseRoutine, context: Context): List<String> {
    // The cast throws ClassCastException if a routine that is not a PgRoutine reaches this hook.
    val pgRoutine = routine as PgRoutine
    context.described.add(PgRoutine.CONCURRENCY_KIND)
    context.described.add(PgRoutine.WINDOW)
    context.described.add(PgRoutine.ROWS)
    val attributes = mutableListOf<String>()
    // The UNSAFE kind adds nothing, and any other kind adds "parallel " followed by its modifier.
    pgRoutine.concurrencyKind.let { if (it != PgRoutineConcurrencyKind.UNSAFE) attributes.add("parallel ${it.modifier}") }
    if (pgRoutine.isWindow) attributes.add("window")
    if (PgModelFun.isRowsDefined(pgRoutine)) attributes.add("rows ${PgModelFun.rowsAsString(pgRoutine)}")
    // The base attributes come first and the Postgres ones follow in the order they were added
    // above.
    return super.collectRoutineAttributes(routine, context) + attributes
  }

  override fun getTypeCategory(dt: PgGPlumBaseDefType, context: Context): String {
    val type = dt as PgDefType
    // The sub-category key is recorded even when no suffix is added below.
    context.described.add(PgDefType.SUB_CATEGORY)
    val category = super.getTypeCategory(dt, context)
    return dt.subCategory.let {
      // For example, category "C" with a sub-category named "S" gives "C (S)". The suffix is
      // dropped for NONE, and also when the readable name equals the category, so the text never
      // reads "C (C)".
      if (it != PgDataTypeSubCategory.NONE && it.human_readable_name() != category) "$category (${it.human_readable_name()})"
      else category
    }
  }

  private fun describeTrigger(trig: PgTrigger, context: Context): String {
    context.described.add(PgTrigger.COLUMN_INDICES)
    // The cast routes the call to the base trigger description, and the Postgres details are
    // appended after it.
    val d = super.describeTrigger(trig as PgGPlumBaseTrigger, context)
    val atts = mutableListOf<String>()
    trig.columnIndices.let { cIndices ->
      if (cIndices.isNotEmpty()) {
        // For example, column indices 1 and 3 give "[columns: 1, 3]".
        atts.add("[columns: ${cIndices.joinToString { it.toString() }}]")
      }
    }
    if (trig.condition != null) {
      atts.add("[when: ${trig.condition}]")
    }
    // joinToString uses ", " by default, so an empty list appends nothing. Otherwise one space is
    // added and then, for example, "[columns: 1, 3], [when: cond]".
    return d + if (atts.joinToString() == "") "" else " " + atts.joinToString()
  }

  override fun describePgTable(table: PgGPlumBaseTable, context: Context): String {
    return when (table) {
      is PgLocalTable -> localTable(table, context)
      else -> super.describePgTable(table, context)
    }
  }

  private fun localTable(table: PgLocalTable, context: Context): String {
    context.described.add(PgLocalTable.ACCESS_METHOD_REF)
    // the default "heap" access method is not shown
    val am: String? = table.accessMethod?.takeIf { it.name != "heap" }?.name
    // A non-heap method name is followed by one space and placed before the base table text. A
    // null method or a heap method adds no prefix.
    return (am?.let { "$it " } ?: "") + super.describePgTable(table, context)
  }

  private fun describeTrigger(trig: PgEventTrigger, context: Context): String {
    context.described.add(PgEventTrigger.CALL_ROUTINE_REF)
    // Event triggers use the generic element text rather than the base trigger description.
    val s = describeBasicElement(trig)
    // "???" stands in when the called routine cannot be resolved, so the text still ends with a
    // name.
    val name = trig.callRoutine?.name ?: "???"
    return "$s call $name"
  }

  private fun describeIndex(index: PgIndex, context: Context): String {
    context.described.add(PgIndex.ANCESTOR_REFS)
    val s = describePgIndex(index as PgGPlumBaseIndex, context)
    // This only reports that ancestors exist; it does not list them or give their count.
    return s + if (index.ancestorRefs.isEmpty()) "" else " has ancestors"
  }

  override fun collectRoleAttributes(role: PgGPlumBaseRole, context: Context): List<String> {
    val r = role as PgRole
    context.described.add(PgRole.REPLICATION)
    context.described.add(PgRole.BYPASS_RLS)
    val attributes = mutableListOf<String>()
    // Each entry carries its own leading space, unlike the routine and aggregate attributes.
    if (r.isReplication) attributes.add(" replication")
    if (r.isBypassRls) attributes.add(" bypassrls")
    return super.collectRoleAttributes(role, context) + attributes
  }

  private fun describePgAccessMethod(method: PgAccessMethod, context: Context): String {
    context.described.add(PgAccessMethod.HANDLER_REF)
    context.described.add(PgAccessMethod.TYPE)
    val attributes = mutableListOf<String>()
    // The type is always shown, while the handler is shown only when its reference is non-null.
    // The result is joined with ", " and contains no element name.
    attributes.add("type: ${method.type.modifier}")
    if (method.handlerRef != null) {
      attributes.add("handler: ${getName(method.handlerRef, method.handler)}")
    }
    return attributes.joinToString(", ")
  }

  override fun collectAggregateAttributes(aggregate: PgGPlumBaseAggregate, context: Context): List<String> {
    val pgAggregate = aggregate as PgAggregate
    context.described.add(PgAggregate.FINAL_EXTRA)
    context.described.add(PgAggregate.COMBINE_REF)
    context.described.add(PgAggregate.SERIALIZATION_REF)
    context.described.add(PgAggregate.DESERIALIZATION_REF)
    context.described.add(PgAggregate.STATE_SIZE)
    context.described.add(PgAggregate.INVERSE_TRANSITION_REF)
    context.described.add(PgAggregate.MOVING_TRANSITION_REF)
    context.described.add(PgAggregate.MOVING_STATE_STORED_TYPE)
    context.described.add(PgAggregate.MOVING_STATE_SIZE)
    context.described.add(PgAggregate.MOVING_FINAL_REF)
    context.described.add(PgAggregate.MOVING_FINAL_EXTRA)
    context.described.add(PgAggregate.MOVING_INITIAL_VALUE)
    context.described.add(PgAggregate.CONCURRENCY_KIND)
    // All thirteen keys above are recorded before any checks, whether or not each attribute ends
    // up in the list.
    val attributes = mutableListOf<String>()
    if (pgAggregate.isFinalExtra) {
      attributes.add("final extra arguments")
    }
    if (pgAggregate.combineRef != null) {
      attributes.add("combine function: ${getName(pgAggregate.combineRef, pgAggregate.combine)}")
    }
    if (pgAggregate.serializationRef != null) {
      attributes.add("serialization function: ${getName(pgAggregate.serializationRef, pgAggregate.serialization)}")
    }
    if (pgAggregate.deserializationRef != null) {
      attributes.add("deserialization function: ${getName(pgAggregate.deserializationRef, pgAggregate.deserialization)}")
    }
    // A state size of 0 is treated as unset and omitted, and the moving state size below follows
    // the same rule.
    if (pgAggregate.stateSize != 0L) {
      attributes.add("state size: ${pgAggregate.stateSize}")
    }
    if (pgAggregate.inverseTransitionRef != null) {
      attributes.add("inverse transition: ${getName(pgAggregate.inverseTransitionRef, pgAggregate.inverseTransition)}")
    }
    if (pgAggregate.movingTransitionRef != null) {
      attributes.add("moving transition: ${getName(pgAggregate.movingTransitionRef, pgAggregate.movingTransition)}")
    }
    // A moving state type that converts to DataType.UNKNOWN is left out.
    pgAggregate.movingStateType.toDataType().let { if (it != DataType.UNKNOWN) attributes.add("moving state type: $it") }
    if (pgAggregate.movingStateSize != 0L) {
      attributes.add("moving state size: ${pgAggregate.movingStateSize}")
    }
    if (pgAggregate.movingFinalRef != null) {
      attributes.add("moving final function: ${getName(pgAggregate.movingFinalRef, pgAggregate.movingFinal)}")
    }
    if (pgAggregate.isMovingFinalExtra) {
      attributes.add("moving final extra arguments")
    }
    if (pgAggregate.movingInitialValue != null) {
      attributes.add("moving initial value: ${pgAggregate.movingInitialValue}")
    }
    // The UNSAFE kind is skipped here as it is for routines, but the label reads "concurrency
    // kind:" rather than "parallel".
    if (pgAggregate.concurrencyKind != PgRoutineConcurrencyKind.UNSAFE) {
      attributes.add("concurrency kind: ${pgAggregate.concurrencyKind.modifier}")
    }
    // Base aggregate attributes come first, then these in their fixed order.
    return super.collectAggregateAttributes(aggregate, context) + attributes
  }
}
