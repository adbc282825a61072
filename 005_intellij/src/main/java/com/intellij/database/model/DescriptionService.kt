/*
 * Builds short text descriptions of database model elements and the extra text shown beside their
 * tree nodes. Text is built in three steps: content() picks a describe method by element type to
 * make a compact summary, and describeProperties and describeReferences then list whatever that
 * summary left out. Each describe method adds the property ids it has rendered to
 * Context.described, and the two listing methods skip those ids. So content must run before them
 * on the same Context, or values will appear twice. A separate path, updatePresentation, appends
 * info text to a PresentationData, and getNodeDecoration dims disabled elements.
 */
package com.intellij.database.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicDistTableColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.database.model.basic.BasicModCheck
import com.intellij.database.model.basic.BasicModConstraint
import com.intellij.database.model.basic.BasicModDistTableColumn
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.basic.BasicModSynonym
import com.intellij.database.model.basic.BasicModTable
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.basic.BasicMultiLevelObject
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSortTableColumn
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicToggleable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.model.basic.BasicUserDefinedType
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.meta.BasicMetaReference
import com.intellij.database.model.meta.BasicMetaReferenceDesc
import com.intellij.database.model.meta.BasicMetaReferenceList
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.model.meta.BasicResolvableMetaProperty
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.Level
import com.intellij.database.model.properties.references.BasicInlineObjectReference
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.types.DasType
import com.intellij.database.util.CodeBuilder
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

import org.jetbrains.annotations.NonNls
import com.intellij.database.model.properties.isGreaterOrEqualsTo
import com.intellij.database.util.common.decorate
import com.intellij.database.view.structure.unnestTableSubObjectsAndGroupSchemaObjects
import com.intellij.database.util.common.valueIsEqualTo

/**
 * Generic helpers for producing element/node descriptions:
 * 1. compact text of model elements and their properties and references.
 * 2. enriched tree node presentation (see [updatePresentation])
 * 3. element decorations (see [getElementDecoration])
 */
abstract class DescriptionService {
  /**
   * Four-space indent unit and newline character, available to subclasses as protected members.
   */
  protected val indentStep: String = "    "
  protected val eoln: Char = '\n'

  /**
   * Property ids that ignoreAutoDescribe rejects by default: the name, its
   * quoted/scripted/surrogate flags and the comment are never listed by describeProperties or
   * describeReferences unless a subclass overrides ignoreAutoDescribe.
   */
  private val noAutoDescribe: Set<BasicMetaPropertyId<*>> = setOf(
    BasicModNamedElement.NAME,
    BasicModNamedElement.NAME_QUOTED,
    BasicModNamedElement.NAME_SCRIPTED,
    BasicModNamedElement.NAME_SURROGATE,
    BasicModNamedElement.COMMENT,
  )

  /* String representation of element options, to be appended to the element text
   */
  open fun options(e: BasicElement, context: Context): String {
    // Each applicable flag adds one bracketed marker with a leading space, always in the order
    // auto, debug, disabled, invalid. For example, a disabled, invalid routine gives " [disabled]
    // [invalid]". The result is an empty string when no flag applies.
    return (if (e.isAutoCreated) " [auto]" else "") +
      (if (e is BasicSourceAware && e.isWithDebugInfo) " [debug]" else "") +
      (if (e is BasicToggleable && e.isDisabled) " [disabled]" else "") +
      (if (e is BasicSourceAware && e.isInvalid) " [invalid]" else "")
  }

  /**
   * Register properties that should always be described if defined
   */
  open fun considerAlwaysDescribedProperties(context: Context){
    // Adding DISABLED to described makes describeProperties skip it. The disabled state still
    // shows through the " [disabled]" marker from options().
    context.described.add(BasicModToggleable.DISABLED)
  }

  /* Short string representation of an element */
  open fun content(e: BasicElement, context: Context): String = when (e) {
    is BasicSequence -> describeSequence(e, context)
    is BasicTable -> describeTable(e, context)
    is BasicView -> describeView(e, context)
    is BasicIndex -> describeIndex(e, context)
    is BasicKey -> describeKey(e, context)
    is BasicForeignKey -> describeForeignKey(e, context)
    is BasicCheck -> describeCheck(e, context)
    is BasicTrigger -> describeTrigger(e, context)
    is BasicRoutine -> describeRoutine(e, context)
    is BasicDistTableColumn -> describeDistColumn(e, context)
    is BasicTableOrViewColumn -> describeTableOrViewColumn(e, context)
    is BasicLikeColumn -> describeColumn(e, context)
    is BasicArgument -> describeArgument(e, context)
    is BasicTypedElement -> describeTypedElement(e, context)
    is BasicUserDefinedType -> describeUserDefinedType(e, context)
    is BasicSynonym -> describeSynonym(e, context)
    is BasicRoot -> describeRoot(e, context)
    else -> describeBasicElement(e)
  }

  /**
   * Returns plain properties as name/value pairs. Reference kinds are dropped because
   * describeReferences handles them. Also dropped are ids already recorded in context.described
   * and values equal to their default, including nulls. A property then stays if
   * shouldAutoDescribe accepts it or, in surrogate mode, if surrogatePropertiesToDescribe accepts
   * it. Each name is converted by getFieldDashedName, and each value by getPropertyFormattedValue.
   */
  open fun describeProperties(e: BasicElement, context: Context): List<NameAndValue> {
    val meta = BasicMetaUtils.getMetaObject(e)
    val propertiesToDisplay: List<BasicMetaProperty<BasicElement, *>> =
      meta.allProperties
        .filterNot { it is BasicMetaReference<*, *> || it is BasicMetaReferenceList<*, *> }
        .filterNot { it.id in context.described }
        .filterNot { isPropertyValueDefault(e, it) }
        .filter { shouldAutoDescribe(it) || context.withSurrogates && surrogatePropertiesToDescribe(e, it) }
        .toList()
    // Nothing left to show, so no list is allocated.
    if (propertiesToDisplay.isEmpty()) return emptyList()

    val propertyValues = ArrayList<NameAndValue>(propertiesToDisplay.size)
    for (property in propertiesToDisplay) {
      val name = getFieldDashedName(property)
      val value = getPropertyFormattedValue(e, property, context.options)
      propertyValues.add(NameAndValue(name, value))
    }

    return propertyValues
  }

  /**
   * Internal properties, abstract properties and ids in the ignore set are never auto-described.
   */
  protected open fun shouldAutoDescribe(property: BasicMetaField<*>): Boolean {
    return !property.isInternal && !property.isAbstract && !ignoreAutoDescribe(property.id)
  }

  /**
   * Only multi-level schemas contribute extra properties, and only those whose id name contains
   * "Introspection" with that exact casing. A name containing only lowercase "introspection" does
   * not match.
   */
  protected open fun surrogatePropertiesToDescribe(e: BasicElement, property: BasicMetaField<*>): Boolean {
    if (e is BasicMultiLevelSchema) {
      return property.id.name.contains("Introspection", ignoreCase = false)
    }
    return false
  }

  /**
   * Works like describeProperties but for reference and reference-list properties, and produces
   * NameValue pairs. Unlike describeProperties, shouldAutoDescribe is applied even in surrogate
   * mode. A reference is skipped when it is null, or when it is a list and the list is empty.
   */
  open fun describeReferences(e: BasicElement, context: Context): List<NameValue> {
    val meta = BasicMetaUtils.getMetaObject(e)
    val referencesToDisplay = meta.allProperties
      .filter { it is BasicMetaReference<*, *> || it is BasicMetaReferenceList<*, *> }
      .filter { shouldAutoDescribe(it) }
      .filterNot { (it as BasicResolvableMetaProperty<*, *, *>).id in context.described }
      .filterNot { isReferenceValueDefault(e, it) }
      .toList()
    if (referencesToDisplay.isEmpty()) return emptyList()

    val propertyValues: MutableList<NameValue> = ArrayList(referencesToDisplay.size)
    for (property in referencesToDisplay) {
      val name = getFieldDashedName(property)
      val value = getReferenceFormattedValue(e, property, context.options)
      propertyValues.add(NameValue(name, value))
    }

    return propertyValues
  }

  /**
   * Null becomes NULL_STR ("is null"), and Booleans become the shared TRUE_STR/FALSE_STR
   * instances. Every other value goes through the overridable formatAdditionalPropertyValue.
   */
  private fun getPropertyFormattedValue(e: BasicElement, property: BasicMetaProperty<*, *>, options: DescriptionOptions): String {
    val value = (property as BasicMetaProperty<BasicElement, *>).get(e)
    if (value == null) return NULL_STR
    if (value is Boolean) return if (value as Boolean) TRUE_STR else FALSE_STR

    return formatAdditionalPropertyValue(e, property.id, value, options)
  }

  /**
   * A reference list is rendered as "[x, y]", with each entry formatted by the single-reference
   * overload using the list's shared descriptor. A single reference is formatted directly. Any
   * other property kind yields the marker "!!!".
   */
  private fun getReferenceFormattedValue(e: BasicElement, property: BasicMetaProperty<in BasicElement, *>, options: DescriptionOptions): String {
    when (property) {
      is BasicMetaReferenceList<*, *> -> {
        @Suppress("UNCHECKED_CAST") val list = property as BasicMetaReferenceList<BasicElement, *>
        val referenceDesc: BasicMetaReferenceDesc<in BasicElement, *> = list.referenceDesc
        return list.get(e).joinToString(prefix = "[", postfix = "]") {
          getReferenceFormattedValue(e, it, referenceDesc, options)
        }
      }

      is BasicMetaReference<*, *> -> {
        @Suppress("UNCHECKED_CAST") val ref = property as BasicMetaReference<BasicElement, *>
        // The reference may be null. It is passed on so the overload below can render "???".
        val reference = ref.get(e) as BasicReference?
        val referenceDesc: BasicMetaReferenceDesc<in BasicElement, *> = ref.referenceDesc
        return getReferenceFormattedValue(e, reference, referenceDesc, options)
      }

      else -> return "!!!"
    }
  }

  /**
   * An inline reference is shown as its embedded element's properties in braces. Any other
   * reference is resolved to its target and printed by name, prefixed with its parent names. "
   * [dangling]" is added when the target cannot be resolved, and the raw reference is added in
   * brackets in surrogate mode.
   */
  private fun getReferenceFormattedValue(
    e: BasicElement,
    ref: BasicReference?,
    desc: BasicMetaReferenceDesc<in BasicElement, *>,
    options: DescriptionOptions,
  ): String {
    if (ref is BasicInlineObjectReference) {
      // The !! means an inline reference with no inline data for this descriptor throws a
      // NullPointerException.
      val inlineData = ref.getInlineData(desc)!!
      // process inlined datum
      return formatInlineData(inlineData, options)
    }

    val tgt = BasicMetaUtils.resolve(e, desc, ref)
    // "???" stands in when the reference or its name is null. An unnamed or surrogate-named target
    // is shown by its identity unless surrogates are requested.
    var s = ref?.getName(tgt)?.let { objectName(it, tgt, options.withSurrogates) } ?: "???"
    // Asks for parent name 1, 2, 3 and so on, and stops at the first null. A reference without
    // parents therefore adds no prefix, and the sequence ends only when a null is returned.
    val q = generateSequence(1) { it + 1 }
      .map { i -> ref?.getParentName(i) }
      .takeWhile { it != null }
      .joinToString()
    if (q.isNotEmpty()) s = "$q.$s"
    // The target could not be resolved from the reference.
    if (tgt == null) s += " [dangling]"
    // No separating space, so the bracketed reference text directly follows the name or the
    // dangling marker.
    if (options.withSurrogates) s += "[$ref]"
    return s
  }

  /**
   * Renders "{name = value, ...}" for an inlined element, or "{}" when nothing qualifies. Unlike
   * describeProperties, it applies neither context.described nor the reference filter.
   */
  private fun formatInlineData(element: BasicElement, options: DescriptionOptions): String {
    val meta = BasicMetaUtils.getMetaObject(element)
    val properties = meta.allProperties
    val propertiesToDisplay: List<BasicMetaProperty<BasicElement, *>> = properties
      .filter { shouldAutoDescribe(it) }
      .filterNot { isPropertyValueDefault(element, it) }
      .toList()
    return propertiesToDisplay.joinToString(prefix = "{", postfix = "}") {
      "${getFieldDashedName(it)} = ${getPropertyFormattedValue(element, it, options)}"
    }
  }


  /**
   * The zero-width regex puts "_" at each lowercase-to-uppercase boundary, and the whole name is
   * then lowercased. So "refTableRef" becomes "ref_table_ref", and "nameURL" becomes "name_url"
   * because consecutive capitals have no boundary between them.
   */
  private fun <E : BasicElement>getFieldDashedName(field: BasicMetaField<E>) = field.id.name.replace("(?<=[a-z])(?=[A-Z])".toRegex(), "_").let(StringUtil::toLowerCase)

  /**
   * Overridable so subclasses can widen or narrow the default ignore set.
   */
  protected open fun ignoreAutoDescribe(property: BasicMetaId): Boolean = property in noAutoDescribe

  /**
   * A null current value always counts as default, so nulls are never listed. With no declared
   * default, any non-null value counts as non-default. Numbers are compared with valueIsEqualTo
   * because equals on boxed numbers of different classes (Integer 1 against Long 1L) is false.
   */
  protected open fun <E : BasicElement> isPropertyValueDefault(e: E, property: BasicMetaProperty<E, *>): Boolean {
    val currentValue = property.get(e)
    if (currentValue == null) return true
    val defaultValue = property.defaultValue
    return when {
      defaultValue == null -> false
      currentValue is Number && defaultValue is Number -> currentValue.valueIsEqualTo(defaultValue)
      else -> currentValue == defaultValue
    }
  }

  /**
   * A reference list is default when empty, and a single reference is default when null.
   */
  protected open fun <E : BasicElement> isReferenceValueDefault(e: E, reference: BasicMetaProperty<E, *>): Boolean {
    if (reference is BasicMetaReferenceList<*, *>) {
      return (reference.get(e) as List<*>).isEmpty()
    }
    else {
      return reference.get(e) == null
    }
  }

  /**
   * Recursively formats a value: Booleans become the shared markers, NameValue becomes
   * "name=value", DasType becomes its specification, Instant is exported, and anything else uses
   * toString. Collections become "[a, b]", and an empty one becomes "[]".
   */
  open fun formatAdditionalPropertyValue(e: BasicElement, property: BasicMetaPropertyId<*>, value: Any?, options: DescriptionOptions): String {
    return when (value) {
      is Boolean -> if (value as Boolean) TRUE_STR else FALSE_STR
      is Collection<*> -> {
        // Becomes true once any item is multi-line. The closing bracket then moves to its own
        // line.
        var nl = false
        val res = StringBuilder("[")
        value.forEach { e2 ->
          if (res.length != 1) res.append(",")
          val item = formatAdditionalPropertyValue(e, property, e2, options)
          if (item.startsWith("\n")) {
            // An item starting with a newline goes on its own line, indented ten spaces, with its
            // leading newline dropped. For example, "\nx" becomes a line "          x".
            res.append("\n").append("          ").append(item, 1, item.length)
            nl = true
          } else {
            // Single-line items after the first get ", "-style spacing: the comma from above, then
            // this space.
            if (res.length != 1) res.append(" ")
            res.append(item)
          }
        }
        // Aligns the closing bracket eight spaces in, two less than the items.
        if (nl) res.append("\n").append("        ")
        res.append("]")
        res.toString()
      }
      is NameValue -> value.name + "=" + formatAdditionalPropertyValue(e, property, value.value, options)
      is DasType -> value.getSpecification()
      is Instant -> com.intellij.database.util.common.export(value, false)
      else -> value.toString()
    }
  }

  /**
   * Gives the type specification, followed by " / description" when DAS type details are
   * requested.
   */
  protected fun BasicTypedElement.typeSpec(context: Context) = dasType.specification + if (context.withDasTypes) " / ${dasType.description}" else ""

  /**
   * The base class reports no dependencies. Subclasses may override this.
   */
  open fun getDependsOnNames(e: BasicElement, withSurrogates: Boolean): Collection<String> = emptySet()

  /**
   * The let only sequences the registration before building "sequence: <identity spec>".
   */
  protected fun describeSequence(sequence: BasicSequence, context: Context) = context.described.add(BasicModSequence.SEQUENCE_IDENTITY).let { "sequence: ${sequence.sequenceIdentity.specification}" }

  /**
   * Builds, for example, "temporary system table" when both flags are set, or plain "table" when
   * neither is.
   */
  protected fun describeTable(table: BasicTable, context: Context): String {
    context.described.add(BasicModTable.TEMPORARY)
    context.described.add(BasicModTable.SYSTEM)
    var res = ""
    if (table.isTemporary) res += "temporary "
    if (table.isSystem) res += "system "
    res += "table"
    return res
  }

  /**
   * Views are summarised only by their kind code.
   */
  protected open fun describeView(view: BasicView, context: Context): String = describeBasicElement(view)

  /**
   * Gives "unique" or "index", then the column list in parentheses when details are available,
   * then " when <condition>". For example: "unique (a asc, b desc) when x > 0".
   */
  protected open fun describeIndex(index: BasicIndex, context: Context): String {
    context.described.add(BasicModIndex.CONDITION)
    context.described.add(BasicModIndex.UNIQUE)
    context.described.add(BasicModIndex.COL_NAMES)
    context.described.add(BasicModIndex.REVERSE_COL_NAMES)
    val condition = index.condition
    val unique = index.isUnique

    var d = if (unique) "unique" else "index"
    describeIndexingItems(index)?.let { d += " ($it)" }
    if (condition != null) d += " when $condition"
    return d
  }

  /**
   * Returns null at details level L1, so callers omit the parentheses. Returns "???" when no
   * column names exist, and otherwise a comma-joined list of presentIndexColumn results.
   */
  protected fun describeIndexingItems(index: BasicIndex): String? {
    if (index.detailsLevel == Level.L1) return null
    val names = index.colNames
    val ds = index.reverseColNames
    if (names.isEmpty()) return "???"
    return names
      .asSequence()
      .withIndex()
      .joinToString(", ") { (i, value) ->
      presentIndexColumn(index, value, ds, i)
    }
  }

  /**
   * Returns "???" for a null or empty entry. Each column gets " desc" if it is in the descending
   * set. When any column is descending, the others get " asc". When none is descending, no suffix
   * is added. For example, names [a, b] with descending {b} give "a asc, b desc".
   */
  protected open fun presentIndexColumn(index: BasicIndex, column: String?, descendants: Set<String>, i: Int): String {
    if (column == null || column.isEmpty()) return "???"
    var s = column
    // Strips a leading escape character from the displayed text. The descending check below still
    // uses the original entry.
    if (s[0] == '\u001B') s = s.substring(1)
    s += when {
      column in descendants -> " desc"
      descendants.isNotEmpty() -> " asc"
      else -> ""
    }
    return s
  }

  /**
   * Gives "PK (cols)" or "AK (cols)", where the list is "???" if empty. An underlying index is
   * appended when its name differs from the key's, followed by the deferrability suffix.
   */
  protected fun describeKey(key: BasicKey, context: Context): String {
    context.described.add(BasicModKey.PRIMARY)
    context.described.add(BasicModKey.COL_NAMES)
    context.described.add(BasicModKey.UNDERLYING_INDEX_REF)
    val names = key.colNames
    val prim = key.isPrimary
    val k = if (prim) "PK" else "AK"
    val ks = if (names.isNotEmpty()) names.joinToString(", ") else "???"
    val ref = key.underlyingIndex
    // Prefers the parent-qualified reference name, then falls back to the resolved index's name.
    var refName = getName(key.underlyingIndexRef, key.underlyingIndex)
    // Compared before objectName may swap in an identity. A key with a surrogate name always shows
    // its index.
    val sameAsKeyName = refName == key.name && !key.isNameSurrogate
    refName = objectName(refName, ref, context)
    // For example, key "pk_t" backed by index "pk_t" gets no suffix, while index "idx1" gives "
    // (underlying index idx1)".
    if (sameAsKeyName) refName = null
    val underlying = refName?.let { it.decorate(" (underlying index ", ")") } ?: ""
    return k + " (" + ks + ")" + underlying + deferrability(key, context)
  }

  /**
   * Uses the surrogate setting from the context.
   */
  protected fun objectName(name: String?, obj: BasicElement?, context: Context): String? {
    return objectName(name, obj, context.withSurrogates)
  }

  /**
   * When the object exists, is unnamed or has a surrogate name, and surrogates are not requested,
   * its identity replaces the given name. Otherwise the given name, possibly null, is returned.
   */
  private fun objectName(name: String?, obj: BasicElement?, withSurrogates: Boolean): String? {
    return when {
      obj != null && (obj !is BasicNamedElement || obj.isNameSurrogate) && !withSurrogates -> {
        obj.identity(false)
      }
      else -> name
    }
  }

  /**
   * Gives "foreign key (a) -> t[.pk] (id)", followed by update/delete rules and deferrability. The
   * referenced table is schema-qualified only when it lives in a different schema. Every part it
   * renders is marked as described.
   */
  private fun describeForeignKey(fk: BasicForeignKey, context: Context): String {
    context.described.add(BasicModForeignKey.REF_TABLE_REF)
    context.described.add(BasicModForeignKey.REF_COL_NAMES)
    context.described.add(BasicModForeignKey.REF_KEY_REF)
    context.described.add(BasicModForeignKey.COL_NAMES)
    context.described.add(BasicModForeignKey.ON_DELETE)
    context.described.add(BasicModForeignKey.ON_UPDATE)

    val refTable = fk.refTable
    val refTableRef = fk.refTableRef
    val ccName = refTableRef?.getName(refTable)
    val domSchemaName = fk.schemaName
    // The reference's parent name wins, and the resolved table's schema is the fallback.
    val refSchemaName = refTableRef?.parentName ?: refTable?.schemaName
    // Qualification only applies when the referenced schema is known and differs from the key's
    // own schema.
    val frCat = refSchemaName.let { it != null && it != domSchemaName }
    val refTableScr = if (frCat) "$refSchemaName.$ccName" else ccName ?: "???"
    val names = fk.colNames
    val ks = if (names.isNotEmpty()) names.joinToString(", ") else "???"
    // An optional referenced key name, shown as "[.name]", or an empty string when absent.
    val refKey = (fk.refKey?.getNaturalName()).decorate("[.", "]") ?: ""
    val refColumns = fk.refColNames
    val refS = if (refColumns.isNotEmpty()) refColumns.joinToString(", ") else "???"
    // A rule is printed as " u:<rule>" or " d:<rule>" only when cascadeRuleIsMeaningful accepts
    // it.
    val uRuleS = fk.onUpdate.let { if (cascadeRuleIsMeaningful(it, fk)) " u:${fk.onUpdate}" else "" }
    val dRuleS = fk.onDelete.let { if (cascadeRuleIsMeaningful(it, fk)) " d:${fk.onDelete}" else "" }
    return "foreign key ($ks) -> $refTableScr${refKey} ($refS)$uRuleS$dRuleS${deferrability(fk, context)}"
  }

  /**
   * Deferrable and initially deferred gives " deferrable". Deferrable but not initially deferred
   * gives " deferrable[immediate]". Any non-deferrable constraint gives "", whatever its initial
   * mode.
   */
  private fun deferrability(fk: BasicConstraint, context: Context): String {
    context.described.add(BasicModConstraint.DEFERRABLE)
    context.described.add(BasicModConstraint.INITIALLY_DEFERRED)
    val defr = if (fk.isDeferrable) " deferrable" else ""
    val defd =
      if (!fk.isInitiallyDeferred || fk.isDeferrable) {
        if (fk.isInitiallyDeferred || !fk.isDeferrable) {
          ""
        }
        else {
          "[immediate]"
        }
      } else {
        ""
      }
    return defr + defd
  }

  /**
   * no_action is never shown. restrict is shown only for PostgreSQL, Greenplum and SQLite models,
   * and never when the element has no model. Every other rule is always shown.
   */
  private fun cascadeRuleIsMeaningful(rule: CascadeRule, e: BasicElement): Boolean {
    @Suppress("SpellCheckingInspection")
    val yesItIs = e.model?.dbms.let { it == Dbms.POSTGRES || it == Dbms.GREENPLUM || it == Dbms.SQLITE }
    return when (rule) {
      CascadeRule.no_action -> false
      CascadeRule.restrict -> yesItIs
      else -> true
    }
  }

  /**
   * Gives "check (<predicate>)", with "???" for a missing predicate. When the check lists columns,
   * " cols = " is added with the column collection's string form, followed by deferrability.
   */
  protected fun describeCheck(check: BasicCheck, context: Context): String {
    context.described.add(BasicModCheck.PREDICATE)
    context.described.add(BasicModCheck.COL_NAMES)
    val colsS = if (check.colNames.isEmpty()) "" else " cols = ${check.colNames}"
    val predicate = check.predicate ?: "???"
    return "check ($predicate)$colsS${deferrability(check, context)}"
  }

  /**
   * Joins lowercased kind, turn (underscores become spaces), events phrase and "c:<condition>".
   * trim removes the trailing blank when there is no condition, but inner double blanks from empty
   * parts remain.
   */
  protected open fun describeTrigger(trig: BasicTrigger, context: Context): String {
    context.described.add(BasicModTrigger.TURN)
    context.described.add(BasicModTrigger.EVENTS)
    context.described.add(BasicModTrigger.CONDITION)
    context.described.add(BasicModTrigger.COL_NAMES)
    val k = StringUtil.toLowerCase(trig.kind.name())
    val wn = StringUtil.toLowerCase(trig.turn.toString()).replace('_', ' ')
    val wt = trig.eventsPhrase()
    val cond = if (trig.condition == null) "" else "c:${trig.condition}"
    return "$k $wn $wt $cond".trim()
  }

  /**
   * Only procedure and function get their own word. Any other kind prints "routine".
   */
  protected open fun describeRoutine(r: BasicRoutine, context: Context): String {
    context.described.add(BasicModRoutine.ROUTINE_KIND)
    return when (r.routineKind) {
      DasRoutine.Kind.PROCEDURE -> "procedure"
      DasRoutine.Kind.FUNCTION -> "function"
      else -> "routine"
    }
  }

  /**
   * For example, "computed int NN identity <seq> default 0". The pieces are computed prefix, type
   * spec, NN for not-null, identity and default expression, in that order.
   */
  protected fun describeTableOrViewColumn(column: BasicTableOrViewColumn, context: Context): String {
    context.described.add(BasicModTableOrViewColumn.STORED_TYPE)
    context.described.add(BasicModTableOrViewColumn.NOT_NULL)
    context.described.add(BasicModTableOrViewColumn.DEFAULT_EXPRESSION)
    var d = computedPrefix(column, context) + column.typeSpec(context)
    if (column.isNotNull) d += " NN"
    describeIdentity(column, context)?.let { d += it }
    if (column.defaultExpression != null) d += " default ${column.defaultExpression}"
    return d
  }

  /**
   * Both identity ids are marked described even when nothing is printed. Text appears only for
   * BasicTableColumn instances that have a sequence identity.
   */
  protected open fun describeIdentity(column: BasicLikeColumn, context: Context): String? {
    context.described.add(BasicModTableColumn.SEQUENCE_IDENTITY)
    context.described.add(BasicModTableColumn.AUTO_INC)
    return (column as? BasicTableColumn)?.sequenceIdentity?.let {
      " identity $it"
    }
  }

  /**
   * Registers COMPUTED and returns "computed " only for computed columns.
   */
  protected open fun computedPrefix(column: BasicTableOrViewColumn, context: Context): String {
    context.described.add(BasicModTableOrViewColumn.COMPUTED)
    return if (column.isComputed) "computed " else ""
  }

  /**
   * Works like describeTableOrViewColumn without the computed prefix. defaultWord lets callers
   * replace the keyword before the default expression. It registers the table-or-view column ids
   * whatever the column's actual type.
   */
  protected fun describeColumn(column: BasicLikeColumn, context: Context, defaultWord: String = "default"): String {
    context.described.add(BasicModTableOrViewColumn.STORED_TYPE)
    context.described.add(BasicModTableOrViewColumn.NOT_NULL)
    context.described.add(BasicModTableOrViewColumn.DEFAULT_EXPRESSION)
    var d = column.typeSpec(context)
    if (column.isNotNull) d += " NN"
    describeIdentity(column, context)?.let { d += it }
    if (column.defaultExpression != null) d += " $defaultWord ${column.defaultExpression}"
    return d
  }

  /**
   * Gives, for example, "in int default 5", with the direction enum name lowercased.
   */
  private fun describeArgument(a: BasicArgument, context: Context): String {
    context.described.add(BasicModArgument.STORED_TYPE)
    context.described.add(BasicModArgument.DEFAULT_EXPRESSION)
    context.described.add(BasicModArgument.ARGUMENT_DIRECTION)
    val argWord = StringUtil.toLowerCase(a.argumentDirection.name)
    val dataType = a.typeSpec(context)
    val def = a.defaultExpression
    var s = "$argWord $dataType"
    if (def != null) {
      s += " default $def"
    }

    return s
  }

  /**
   * Only the type specification is shown.
   */
  private fun describeTypedElement(e: BasicTypedElement, context: Context): String {
    context.described.add(BasicModTypedElement.STORED_TYPE)
    return e.typeSpec(context)
  }

  /**
   * The kind code, followed by ": <type description>" only when DAS type details are requested.
   */
  private fun describeUserDefinedType(e: BasicUserDefinedType, context: Context): String {
    val basic = describeBasicElement(e)
    if (!context.withDasTypes) return basic
    return "$basic: ${e.selfDasType.description}"
  }

  /**
   * A resolved target prints its kind code and name. Otherwise the name comes from the reference,
   * and the kind comes from targetObjectKind, or "<unknown>" when that is NONE.
   */
  protected open fun describeSynonym(synonym: BasicSynonym, context: Context): String {
    context.described.add(BasicModSynonym.TARGET_OBJECT_REF)
    val targetObject = synonym.targetObject
    if (targetObject != null) {
      return "synonym -> ${targetObject.kind.code()} ${targetObject.name}"
    }
    else {
      // With a null element, getName returns "parent.name" or the bare reference name.
      val x = getName(synonym.targetObjectRef, null)
      val kind = synonym.targetObjectKind
      val k = if (kind != ObjectKind.NONE) kind.code() else "<unknown>"
      return "synonym -> $k $x"
    }
  }

  /**
   * The server version appears only in surrogate mode, and the DBMS name always appears.
   */
  protected fun describeRoot(root: BasicRoot, context: Context): String {
    context.described.add(BasicModRoot.DBMS)
    context.described.add(BasicModRoot.SERVER_VERSION)
    return if (context.withSurrogates) {
      "root (server version: ${root.serverVersion}, dbms: ${root.dbms.name})"
    }
    else {
      "root (dbms: ${root.dbms.name})"
    }
  }

  protected fun describeBasicElement(e: BasicElement): String = e.kind.code()

  /**
   * The DIST_KEY registration can follow describeColumn because only the property listings read
   * context.described.
   */
  protected fun describeDistColumn(column: BasicDistTableColumn, context: Context): String {
    var d = describeColumn(column, context)
    context.described.add(BasicModDistTableColumn.DIST_KEY)
    if (column.isDistKey) d += " distkey"
    return d
  }

  /**
   * Only model elements can be decorated. Any other node is plain.
   */
  fun getNodeDecoration(node: BasicNode): DvTreeNodeDecoration {
    return when (node) {
      is BasicElement -> getElementDecoration(node)
      else -> DvTreeNodeDecoration.PLAIN
    }
  }

  /**
   * Only disabled toggleable elements are dimmed.
   */
  open fun getElementDecoration(element: BasicElement): DvTreeNodeDecoration {
    val dimmed = element is BasicToggleable && element.isDisabled
    if (dimmed) {
      return DvTreeNodeDecoration(dimmed)
    }
    else {
      return DvTreeNodeDecoration.PLAIN
    }
  }

  /**
   * Extend node presentation with a short description of the object
   */
  open fun updatePresentation(project: Project, o: DasObject, viewOptions: DvViewOptions, presentation: PresentationData) {
    // The first matching branch wins, so an object matching several types gets only the earliest
    // one's text. Objects matching none are left unchanged.
    when (o) {
      is DasUserDefinedType -> describeCustomType(presentation, o)
      is DasColumn -> describeColumn(presentation, o)
      is DasTable -> describeTable(presentation, o)
      is DasRoutine -> describeRoutine(presentation, o, project)
      is DasTableKey -> describeTableKey(presentation, o, viewOptions)
      is DasForeignKey -> describeForeignKey(presentation, o, viewOptions)
      is DasIndex -> describeIndex(presentation, o, viewOptions)
      is DasSynonym -> describeSynonym(presentation, o)
      is DasTypedObject -> describeTyped(presentation, o)
      is DasOperator -> describeOperator(presentation, o)

      is BasicSchema -> describeSchema(presentation, o, viewOptions)
      is BasicSequence -> describeSequence(presentation, o)
      is BasicTrigger -> describeTrigger(presentation, o, viewOptions)
      is BasicCheck -> describeCheck(presentation, o, viewOptions)
    }
  }


  /**
   * Adds the last-refresh line only when the view option is on and the schema has a timestamp.
   */
  private fun describeSchema(presentation: PresentationData, schema: BasicSchema, viewOptions: DvViewOptions) {
    val showSchemaRefreshTimestamp = viewOptions.withIntrospectionTime
    if (showSchemaRefreshTimestamp) {
      val schemaRefreshDateString = getSchemaRefreshDateString(schema)
      if (schemaRefreshDateString != null) {
        val text = DatabaseBundle.message("database.view.description.of.schema.lastRefreshTime", schemaRefreshDateString)
        presentation.addText(text, DbPresentationCore.INFO_ATTRS)
      }
    }
  }

  /**
   * Returns null when the schema carries no local introspection timestamp.
   */
  protected open fun getSchemaRefreshDateString(schema: BasicSchema): String? {
    val lastIntrospectionLocalTimestamp = schema.lastIntrospectionLocalTimestamp ?: return null
    return formatTimestamp(lastIntrospectionLocalTimestamp)
  }

  protected open fun formatTimestamp(timestamp: Instant): String {
    // Converts using the JVM's default time zone and formats in the locale's medium style.
    val time = LocalDateTime.ofInstant(timestamp, ZoneOffset.systemDefault())
    return time.format(com.intellij.database.util.common.getLocaleDataTimeFormatterMediumStyle())
  }

  /**
   * The owning table is named only when sub-objects are unnested. nullize(true) treats a blank
   * table name as missing.
   */
  private fun describeCheck(presentation: PresentationData, check: BasicCheck, viewOptions: DvViewOptions) {
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      check.table?.name?.nullize(true)?.also {
        presentation.addText("on $it ", DbPresentationCore.INFO_ATTRS)
      }
    }
    describePredicate(presentation, check.predicate)
  }

  /**
   * Wraps the predicate in parentheses unless it already starts with "(". It is then shortened to
   * 20 characters with an ellipsis, keeping the last character, so a long "(a > 0 and ...)" still
   * ends with ")".
   */
  private fun describePredicate(presentation: PresentationData, predicate: String?) {
    if (predicate == null) return
    fun String.inParentheses() = when {
      startsWith("(") -> this
      else -> "($this)"
    }
    val text = """  ${StringUtil.shortenTextWithEllipsis(predicate.inParentheses(), 20, 1, true)}"""
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
  }

  /**
   * Text starts with a space, an optional "on <table> ", then the turn words, events and a
   * DBMS-specific suffix. The condition follows as a separate shortened fragment.
   */
  private fun describeTrigger(presentation: PresentationData, trigger: BasicTrigger, viewOptions: DvViewOptions) {
    var text = " "
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      trigger.table?.name?.nullize(true)?.also {
        text += "on $it "
      }
    }
    // The turn is split on underscores and the tokens "stmt" and "row" are dropped. For example, a
    // turn printing as "AFTER_ROW" becomes "after".
    val turn = StringUtil.toLowerCase(trigger.turn.toString())
      .split("_")
      .dropLastWhile { it.isEmpty() }
      .filterNot { it == "stmt" || it == "row" }

    text += " " + StringUtil.join(turn, " ")
    val events = trigger.events
    if (events.isNotEmpty()) {
      // UPDATE becomes "update of a, b" when the trigger lists columns. Every other event is
      // lowercased, and the events are comma-joined.
      text += " " + StringUtil.join(events, { e ->
        val cols = trigger.colNames
        if (e == TrigEvent.UPDATE && cols.isNotEmpty()) {
          "update of " + StringUtil.join(cols, ", ")
        } else {
          StringUtil.toLowerCase(e.toString())
        }
      }, ", ")
    }
    val condition = trigger.condition
    // The model helper for this trigger's DBMS may add a suffix. Null adds nothing.
    DbImplUtilCore.getModelHelper(trigger).nodeTriggerSuffix(trigger)?.let { suffix -> text += suffix }
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
    describePredicate(presentation, condition)
  }

  /**
   * Infix joins the argument types with the padded operator name, as in "int + int". Prefix and
   * postfix attach the name without a space to the right or left argument, as in "-int". The text
   * ends with an arrow and the result type.
   */
  private fun describeOperator(presentation: PresentationData, o: DasOperator) {
    val notation = o.getOperatorNotation()
    val res = StringBuilder()
    val args = o.getArgumentTypes()
    val resType = o.getResultType().getSpecification()
    when (notation) {
      DasOperator.OperatorNotation.INFIX -> {
        res.append(StringUtil.join(args, { obj -> obj.getSpecification() }, " ${o.getName()} "))
      }

      DasOperator.OperatorNotation.PREFIX -> {
        res.append(o.getName())
        // take only right arg
        args.getOrNull(1)?.let { res.append(it.getSpecification()) }
      }

      DasOperator.OperatorNotation.POSTFIX -> {
        // take only left arg
        args.getOrNull(0)?.let { res.append(it.getSpecification()) }
        res.append(o.getName())
      }
    }
    presentation.addText("    $res ${DbPresentationCore.arrow()} $resType", DbPresentationCore.INFO_ATTRS)
  }

  /**
   * Skipped at details level L1. Otherwise the identity spec is shown.
   */
  private fun describeSequence(presentation: PresentationData, sequence: BasicSequence) {
    if (sequence.detailsLevel == Level.L1) return
    presentation.addText(" ${sequence.sequenceIdentity.specification}", DbPresentationCore.INFO_ATTRS)
  }

  /**
   * The type is pretty-printed by the script generator for the object's DBMS.
   */
  private fun describeTyped(presentation: PresentationData, o: DasTypedObject) {
    val generator = ScriptGenerators.forDbms(DbImplUtilCore.getDbms(o))
    val type = o.dasType.toDataType()
    val type1 = generator.prettyPrint(type)
    presentation.addText(" $type1", DbPresentationCore.INFO_ATTRS)
  }

  /**
   * The target path is joined with dots, and nothing is added when it is empty.
   */
  private fun describeSynonym(presentation: PresentationData, o: DasSynonym) {
    val pathString = StringUtil.join(o.targetPath, ".")
    if (pathString.isNotEmpty()) {
      presentation.addText(" ${DbPresentationCore.arrow()} $pathString", DbPresentationCore.INFO_ATTRS)
    }
  }

  /**
   * A BasicIndex gives "(a, b desc) UNIQUE where cond", and the column part is omitted at L1. Any
   * other index gives its column reference list followed by " UNIQUE".
   */
  protected open fun describeIndex(presentation: PresentationData, index: DasIndex, viewOptions: DvViewOptions) {
    var text = " "
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      index.table?.name?.nullize(true)?.also {
        text += "on $it "
      }
    }
    val unique = if (index.isUnique) " UNIQUE" else ""
    if (index is BasicIndex) {
      describeIndexingItems(index)?.let {
        text += "($it)"
      }
      text += unique
      index.condition?.also {
        text += " where $it"
      }
    }
    else {
      val columns = DbPresentationCore.multiRef(index.columnsRef)
      text += columns + unique
    }
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
  }

  /**
   * Gives the referencing columns, then an arrow to the referenced columns. A schema name is
   * passed only for a BasicForeignKey that references another schema.
   */
  private fun describeForeignKey(presentation: PresentationData, fk: DasForeignKey, viewOptions: DvViewOptions) {
    var text = " "
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      fk.table?.name?.nullize(true)?.also {
        text += "on $it "
      }
    }
    val referencingColumns = DbPresentationCore.multiRef(fk.columnsRef)
    var refSchemaName : String? = null
    if (fk is BasicForeignKey && fk.isReferencingAnotherSchema) {
      val refTableRef = fk.refTableRef
      refSchemaName = refTableRef?.parentName ?: fk.refTable?.schemaName
    }
    val arrowToReferenced = DbPresentationCore.arrowToColumns(refSchemaName, fk.refTableName, fk.refColumns)
    text += "$referencingColumns $arrowToReferenced"
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
  }

  /**
   * Shows the optional owning table, then the key's column references.
   */
  private fun describeTableKey(presentation: PresentationData, key: DasTableKey, viewOptions: DvViewOptions) {
    var text = " "
    if (viewOptions.unnestTableSubObjectsAndGroupSchemaObjects) {
      key.table?.name?.nullize(true)?.also {
        text += "on $it "
      }
    }
    text += DbPresentationCore.multiRef(key.columnsRef)
    presentation.addText(text, DbPresentationCore.INFO_ATTRS)
  }

  /**
   * Shows the argument signature for model routines, then ": table (c1, c2)" when the routine has
   * column children.
   */
  private fun describeRoutine(presentation: PresentationData, routine: DasRoutine, project: Project) {
    // signature
    if (routine is BasicRoutine) {
      val signature = getRoutineSignature(routine)
      presentation.addText(signature, DbPresentationCore.INFO_ATTRS)
    }
    // column list
    val columns = routine.getDasChildren(ObjectKind.COLUMN)
    val b = StringBuilder()
    StringUtil.join(columns, { it.name }, ", ", b)
    if (b.isNotEmpty()) {
      b.insert(0, ": table (")
      b.append(')')
      presentation.addText(b.toString(), DbPresentationCore.INFO_ATTRS)
    }
  }

  /**
   * Returns null when there are no arguments. IN, OUT and INOUT arguments go in parentheses with
   * "", "out " or "in out " prefixes. A RESULT or RETURN argument becomes a trailing ": type", and
   * the last one wins. SELF is skipped. For example, IN x int plus RETURN int gives "(x: int):
   * int". With only a return argument, the result is ": int".
   */
  private fun getRoutineSignature(routine: BasicRoutine): String? {
    val arguments = routine.getArguments()
    if (arguments.isEmpty()) return null
    // Types are shown unless the routine is multi-level and its effective details level is below
    // L2. Without types, the result is shown as the word "result".
    val withTypes = routine !is BasicMultiLevelObject || ((routine as BasicMultiLevelObject).effectiveDetailsLevel).isGreaterOrEqualsTo(Level.L2)
    val b = StringBuilder()
    var inPar = false
    var result: String? = null
    for (a in arguments) {
      // Every argument must be a BasicArgument, and the cast throws otherwise.
      a as BasicArgument
      val d = a.getArgumentDirection()
      when (d) {
        ArgumentDirection.IN, ArgumentDirection.OUT, ArgumentDirection.INOUT -> {
          if (inPar) b.append(", ")
          else {
            b.append("(")
            inPar = true
          }
          when (d) {
            ArgumentDirection.INOUT -> b.append("in out ")
            ArgumentDirection.OUT -> b.append("out ")
            else -> {}
          }
          b.append(a.name)
          if (withTypes) b.append(": ").append(a.dasType.specification)
        }

        ArgumentDirection.RESULT, ArgumentDirection.RETURN -> result = if (withTypes) a.dasType.specification else "result"
        ArgumentDirection.SELF -> { /*ignore*/ }
      }
    }
    if (inPar) b.append(")")
    if (result != null) b.append(": ").append(result)

    return b.toString()
  }

  /**
   * Non-data table kinds get their presentable kind name. Model tables may also get a
   * DBMS-specific suffix from the model helper.
   */
  protected fun describeTable(presentation: PresentationData, o: DasTable) {
    val type = o.kind
    if (!DbImplUtilCore.isDataTable(type)) {
      val typeName = DbPresentationCore.getPresentableName(o.kind, DbImplUtilCore.getDbms(o))
      presentation.addText(" $typeName", DbPresentationCore.INFO_ATTRS)
    }
    if (o is BasicTable) {
      DbImplUtilCore.getModelHelper(o).nodeTableSuffix(o)?.also { suffix ->
        presentation.addText(suffix, DbPresentationCore.INFO_ATTRS)
      }
    }
  }

  /**
   * Only BasicElement columns can be skipped at L1, and other columns always proceed. The display
   * adds the pretty-printed type, " (auto increment)", any dist/sort key membership, and the
   * default shortened to 20 characters.
   */
  protected fun describeColumn(presentation: PresentationData, o: DasColumn) {
    val detailsLevel = (o as? BasicElement)?.let { it.detailsLevel }
    if (detailsLevel == Level.L1) return
    val generator = ScriptGenerators.forDbms(DbImplUtilCore.getDbms(o))
    val type = o.dasType.toDataType()
    val d = generator.prettyPrint(type)
    if (d.isNotEmpty()) {
      presentation.addText(" $d", DbPresentationCore.INFO_ATTRS)
    }
    if (DasUtil.isAutoGenerated(o)) {
      presentation.addText(" (auto increment)", DbPresentationCore.INFO_ATTRS)
    }
    val isDistKey = o is BasicDistTableColumn && o.isDistKey
    // A non-zero sort key order means the column takes part in the sort key.
    val isSortKey = o is BasicSortTableColumn && o.sortKeyOrder != 0
    if (isDistKey || isSortKey) {
      val keyText = if (isDistKey && isSortKey) {
        " (in dist key, sort key)"
      }
      else if (isDistKey) {
        " (in dist key)"
      }
      else {
        " (in sort key)"
      }
      presentation.addText(keyText, DbPresentationCore.INFO_ATTRS)
    }
    val s = o.getDefault() ?: ""
    if (s.isNotEmpty()) {
      presentation.addText(""" = ${StringUtil.shortenTextWithEllipsis(s, 20, 1, true)}""", DbPresentationCore.INFO_ATTRS)
    }
  }

  private fun describeCustomType(presentation: PresentationData, o: DasUserDefinedType) {
    val description = DbImplUtilCore.getCustomTypeShortDescription(o)
    if (description != null) {
      presentation.addText(" $description", DbPresentationCore.INFO_ATTRS)
    }
  }

  /**
   * Returns "parent.name" when the reference has a parent, else the element's name, else the
   * reference's name, or null. For example, parent "s" and name "t" give "s.t".
   */
  protected fun getName(r: BasicReference?, e: BasicElement?): String? {
    return when {
      r?.parentName != null -> "${r.parentName}.${r.name}"
      e != null -> e.name
      else -> r?.name
    }
  }

  /**
   * The base class returns null. Subclasses may override this.
   */
  open fun getMinorObjectSchemaName(obj: BasicMinorObject): String? = null

  /**
   * Per-description state shared by content, describeProperties and describeReferences. The
   * described list only grows, so a Context reused for another element would hide those properties
   * there too.
   */
  class Context(val options: DescriptionOptions, val cb: CodeBuilder<ModelDescriptionAnnotation>) {
    var indent: String = ""
    /**
     * Properties that have been previously described.
     * We should not describe them again.
     */
    val described: MutableList<BasicMetaId> = ArrayList()

    val withSurrogates: Boolean get() = options.withSurrogates

    val withDasTypes: Boolean get() = options.withDasTypes
  }

  /**
   * Prints as "name = value".
   */
  class NameAndValue(val name: String, val value: String) {
    override fun toString(): @NonNls String {
      return "$name = $value"
    }
  }

  /**
   * Because these markers are distinct instances, an equal-content string from a property value is
   * never === to them.
   */
  companion object {
    // new String instances rather than the interned literals
    @JvmStatic
    val NULL_STR: String = String("is null".toCharArray())
    @JvmStatic
    val TRUE_STR: String = String("true".toCharArray())
    @JvmStatic
    val FALSE_STR: String = String("false".toCharArray())

    /**
     * An anonymous subclass with no overrides, giving the base behaviour.
     */
    @JvmField
    val DUMMY: DescriptionService = object : DescriptionService() {}
  }
}
