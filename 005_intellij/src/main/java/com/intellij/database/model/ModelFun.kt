/*
 * Extension functions and properties over the basic database model. They resolve databases and
 * schemas by name, with "@" meaning the current one, and they climb parent links to find the
 * enclosing major object, introspectable area, casing or introspection level. They also look up
 * children by kind and name through the element's families. Name lookups compare through the
 * family's casing, which comes from the host model or else falls back to exact. Other helpers
 * render columns, keys and trigger events as text. The apply helpers run their updates of a
 * modifiable naming family between marking children sync-pending and removing pending children,
 * then sort the family, and that order must be kept.
 */
@file:JvmName("ModelFun")

package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.HSet
import com.intellij.database.introspection.FamilyFragment
import com.intellij.database.introspection.FamilyFragments
import com.intellij.database.introspection.LongIdName
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.model.basic.BasicAuxiliaryDetail
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicDatabaseObject
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicIntrospectableArea
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.basic.BasicModMateNamespace
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModNamespace
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea
import com.intellij.database.model.basic.BasicMultiLevelObject
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.basic.BasicServerObject
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.HostFamily
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.Level
import com.intellij.database.util.Casing
import com.intellij.database.util.ObjectNamePart
import com.intellij.database.util.ObjectPart
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPathFun
import com.intellij.database.util.ObjectPaths
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ObjectUtils
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal

import java.util.Collections

/**
 * The reified type supplies the root class token, so callers write modify<SomeRoot> { ... }
 * instead of passing a Class.
 */
inline fun <reified R : BasicModRoot> BasicModModel.modify(modifier: ModelModifier<R>): Unit = modify(R::class.java, modifier)

/**
 * The schema is cast to BasicElement so that the call picks the overload taking an element plus a
 * class token.
 */
inline fun <reified S : BasicModSchema> BasicModModel.modify(schema: BasicSchema, modifier: ModelModifier<S>): Unit = modify(schema as BasicElement, S::class.java, modifier)

fun BasicRoot.lookupDatabase(databaseName: String): BasicDatabase? {
  if (this is BasicDatabase) return this
  // After the smart cast this resolves to the BasicMultiDatabaseRoot extension below, not to
  // itself. Any other kind of root yields null.
  if (this is BasicMultiDatabaseRoot) return lookupDatabase(databaseName)
  return null
}

fun BasicMultiDatabaseRoot.lookupDatabase(databaseName: String): BasicDatabase? {
  // "@" stands for the current database
  if ("@" == databaseName) return currentDatabase
  // Any name other than "@" is a plain lookup in the databases family, so an unknown name gives
  // null.
  return databases[databaseName]
}

fun BasicDatabase.lookupSchema(schemaName: String): BasicSchema? {
  // "@" stands for the current schema
  if ("@" == schemaName) return currentSchema
  return schemas[schemaName]
}

fun BasicElement.branch() = Branch(this)

inline fun <reified P : BasicElement> BasicElement.parent(): P = BasicMixinElement.parent(this, P::class.java)

inline fun <reified P : BasicElement> BasicElement.possibleParent(): P? = BasicMixinElement.parentOrNull(this, P::class.java)

inline fun <reified P : BasicElement> BasicElement.findUpwards(): P? = BasicMixinElement.parentOrNull(this, P::class.java, false)

/**
 * Climbs parents until it meets an element that settles the answer. A minor object answers through
 * its major object. Reaching an introspectable area first (such as a schema) means the element
 * sits outside any major object, so the result is null.
 */
fun BasicElement.enclosingMajorObject(): BasicMajorObject? {
  var e: BasicElement? = this
  while (e != null) {
    if (e is BasicMajorObject) return e
    if (e is BasicMinorObject) return e.majorObject
    if (e is BasicIntrospectableArea) return null
    else e = e.parent
  }
  return null
}

/**
 * A major object's parent is taken to be the area, and a schema object answers with its schema, so
 * the climb usually stops after one step.
 */
fun BasicElement.enclosingIntrospectableArea(): BasicIntrospectableArea? {
  var e: BasicElement? = this
  while (e != null) {
    if (e is BasicIntrospectableArea) return e
    if (e is BasicMajorObject) return e.parent as BasicIntrospectableArea?
    if (e is BasicSchemaObject) return e.schema as BasicIntrospectableArea?
    else e = e.parent
  }
  return null
}

/**
 * The area check comes before the major check, so an element that is both is returned as itself. A
 * minor object jumps straight to its major object.
 */
fun BasicElement.enclosingMajorObjectOrIntrospectableArea(): BasicElement? {
  var e: BasicElement? = this
  while (e != null) {
    if (e is BasicIntrospectableArea) return e
    if (e is BasicMajorObject) return e
    if (e is BasicMinorObject) return e.majorObject
    else e = e.parent
  }
  return null
}

/**
 * Nulls are dropped and the set collapses duplicates. For example, two columns of one table plus
 * that table give a single entry.
 */
fun <E : BasicElement> Sequence<E>.compressToMajorObjectsOrIntrospectableAreas(): Set<BasicElement> = mapNotNull { it.enclosingMajorObjectOrIntrospectableArea() }.toSet()

fun <E : BasicElement> Sequence<E>.compressToIntrospectableAreas(): Set<BasicIntrospectableArea> = mapNotNull { it.enclosingIntrospectableArea() }.toSet()

inline fun <reified C : BasicElement> BasicElement.find(kind: ObjectKind, name: String): C? = find(C::class.java, kind, name)

/**
 * Only naming families support lookup by name, so any other family yields null. An element found
 * under a different class also yields null through tryCast.
 */
fun <C : BasicElement> BasicElement.find(clazz: Class<C>, kind: ObjectKind, name: String): C? {
  val family = familyOf(kind) ?: return null
  if (family is NamingFamily<*>) {
    val elementWithName = family[name] ?: return null
    return ObjectUtils.tryCast(elementWithName, clazz)
  }
  return null
}

inline fun <reified E : BasicElement> BasicElement.find(
  kindOfChild: ObjectKind,
  nameOfChild: String,
  kindOfGrandChild: ObjectKind,
  nameOfGrandChild: String
): E? {
  // An intermediate miss short-circuits to null through the safe call, so the grandchild lookup
  // runs only when the child exists.
  val child = find(BasicElement::class.java, kindOfChild, nameOfChild)
  return child?.find(E::class.java, kindOfGrandChild, nameOfGrandChild)
}

inline fun <reified E : BasicElement> BasicElement.find(
  kindOfChild: ObjectKind,
  nameOfChild: String,
  kindOfGrandChild: ObjectKind,
  nameOfGrandChild: String,
  kindOfDescendant: ObjectKind,
  nameOfDescendant: String
): E? {
  // Each step narrows only by kind and name, and only the last step checks the requested type E.
  val descendant = find(BasicElement::class.java, kindOfChild, nameOfChild)
    ?.find(BasicElement::class.java, kindOfGrandChild, nameOfGrandChild)
    ?.find(E::class.java, kindOfDescendant, nameOfDescendant)
  return descendant
}

val BasicElement.objectPath: ObjectPath
  get() {
    // Both casts assume the element is a DasObject and its model provides casing.
    return ObjectPaths.of(this as DasObject, this.model as CasingProvider)
  }

fun Collection<BasicElement>.toObjectPathSet(): Set<ObjectPath> = asSequence().map { it.objectPath }.toSet()

val BasicDatabase.currentSchema: BasicSchema?
  get() = schemas.firstOrNull { it.isCurrent }

inline fun <reified E : BasicIdentifiedElement> BasicDatabase.findById(objectId: Long): E? {
  // Returns the first element with this id that is an E, or null when none matches.
  return findAllById<E>(objectId).first()
}

inline fun <reified E : BasicIdentifiedElement> BasicDatabase.findAllById(objectId: Long): JBIterable<E> {
  return JBIterable.from(findIdentifiedElements(objectId)).filter(E::class.java)
}

inline fun <reified E : BasicIdentifiedElement> BasicSchema.findById(objectId: Long): E? {
  // The search runs over the whole database and then keeps only elements of this schema. A schema
  // without a database yields null.
  return database?.findAllById<E>(objectId)?.filter { it.schema == this }?.first()
}

fun BasicSchema.isNotEmpty(): Boolean {
  // Stops at the first non-empty family, so a schema holding only one object of any kind counts as
  // non-empty.
  for (family in families) {
    if (family.isNotEmpty()) return true
  }
  return false
}

/**
 * The scan compares with equals and returns the family's own instance. An element that is absent
 * from this family raises AlienElementException.
 */
fun <E : BasicElement> Family<out E>.own(element: BasicElement): E {
  for (e in this) {
    if (e == element) return e
  }
  throw AlienElementException(element)
}

fun BasicElement.ancestorOf(ancestorKind: ObjectKind): BasicElement? {
  // The climb starts at the parent, so the element itself never matches even when it has the
  // requested kind.
  var e: BasicElement? = parent
  while (e != null) {
    if (e.kind == ancestorKind) return e
    e = e.parent
  }
  return null
}

/**
 * The check goes through the family's meta object rather than the element instances, so an empty
 * family can still be cast.
 */
fun <E : BasicElement> Family<*>.tryCast(clazz: Class<E>) = if (metaObject.kindOf(clazz)) this as Family<out E> else null

fun <E : BasicModElement> ModFamily<*>.tryCast(clazz: Class<E>) = if (metaObject.kindOf(clazz)) this as ModFamily<out E> else null

fun <E : BasicModNamedElement> ModNamingFamily<*>.tryCast(clazz: Class<E>) = if (metaObject.kindOf(clazz)) this as ModNamingFamily<out E> else null

fun <E : BasicElement> Family<E>.findByScriptName(objectName: ObjectName): E? {
  return findByScriptName(objectName.name, isQuoted = objectName.quoted)
}

fun <E : BasicElement> Family<E>.findByScriptName(objectName: ObjectNamePart): E? {
  return findByScriptName(objectName.name, isQuoted = objectName.isQuoted)
}

fun <E : BasicElement> Family<E>.findByScriptName(scriptName: ScriptedName): E? {
  return findByScriptName(scriptName.name, isQuoted = scriptName.quoted)
}

/**
 * Stored names are compared using the quoted casing, since a real name is exact. The script name
 * uses quoted or plain casing depending on whether it was quoted in the source. Elements without a
 * real name are skipped.
 */
fun <E : BasicElement> Family<E>.findByScriptName(scriptName: String, isQuoted: Boolean): E? {
  val casing = casing
  val elementCase = casing.quoted
  val scriptCase = if (isQuoted) casing.quoted else casing.plain
  for (e in this) {
    val elementName = (e as BasicMixinElement).realName ?: continue
    if (ObjectName.namesEqual(elementName, elementCase, scriptName, scriptCase)) return e
  }
  return null
}

fun Collection<BasicNamedElement>.namesArray() = map { it.name }.toTypedArray()

/**
 * Only host families can ask the model for the casing of their child kind. Any other family, or a
 * host without a model or casing, falls back to Casing.EXACT.
 */
val Family<*>.casing: Casing
  get() {
    var casing: Casing? = null
    if (this is HostFamily<*>) {
      val model = host.model
      casing = model?.getCasing(childrenKind, host as DasObject)
    }
    return casing ?: Casing.EXACT
  }

inline fun <reified E : BasicElement> BasicElement?.subIterable(kindOfLevel1: ObjectKind, kindOfLevel2: ObjectKind): JBIterable<E> {
  // Flattens the level-2 families of every level-1 child, then filters by type. A null receiver or
  // a missing family at either level gives an empty iterable rather than null.
  return this?.familyOf(kindOfLevel1)?.jbi()?.flatten { it.familyOf(kindOfLevel2)?.jbi() ?: JBIterable.empty() }
           ?.filter(E::class.java)
         ?: JBIterable.empty()
}

fun BasicSchema?.hasTriggers(): Boolean {
  if (this == null) return false

  // Triggers are looked for under tables, materialized views and views; the checks stop at the
  // first kind that has any.
  return subIterable<BasicElement>(ObjectKind.TABLE, ObjectKind.TRIGGER).isNotEmpty() ||
         subIterable<BasicElement>(ObjectKind.MAT_VIEW, ObjectKind.TRIGGER).isNotEmpty() ||
         subIterable<BasicElement>(ObjectKind.VIEW, ObjectKind.TRIGGER).isNotEmpty()
}

/**
 * Elements whose model is null are dropped, which keeps the !! after the filter from failing.
 */
fun <E : BasicElement> Iterable<E>.groupByModel(): Map<BasicModel, List<E>> = filter { it.model != null }.groupBy { it.model!! }

fun Collection<BasicNamedElement>.namesAsString() = joinToString { it.name }

/**
 * An object in schema "s" named "t" renders as "t" when the context schema is that same instance
 * (checked by identity), and as "s.t" otherwise. Without a schema or schema name, the bare name is
 * returned.
 */
fun BasicSchemaObject.nameInContextOfSchema(contextSchema: BasicSchema?): String? {
  val thisName = realName ?: return null
  val thisSchema = this.schema ?: return thisName
  if (thisSchema === contextSchema) {
    return thisName
  }
  val schemaName = thisSchema.realName ?: return thisName
  return schemaName + "." + thisName
}

fun BasicTableOrView.findKey(columnNames: List<String>): BasicKey? {
  val cn = columnNames.size
  // An empty column list never matches a key, so it returns early without scanning.
  if (cn == 0) {
    return null
  }
  for (key in keys) {
    // The match is exact and order-sensitive, so columns [a, b] do not find a key on [b, a].
    if (key.isOfColumns(columnNames)) {
      return key as BasicKey
    }
  }
  return null
}

fun BasicTrigger.eventsPhrase(): String {
  // For example, UPDATE with columns x and y followed by another event renders as "update of x,y
  // or " followed by that event's enum name in lower case.
  return events.joinToString(separator = " or ") { eventPhrase(it) }
}

private fun BasicTrigger.eventPhrase(event: TrigEvent) = if (event == TrigEvent.UPDATE && cols.isNotEmpty()) "update of ${colNames.joinToString(",")}" else StringUtil.toLowerCase(event.name)

fun BasicColumniation.isOfColumns(columnNames: List<String>): Boolean {
  val cn = columnNames.size
  val mn = colNames.size
  // Lists of different length, or two empty lists, never match. Otherwise every position must hold
  // equal names.
  if (cn == 0 || cn != mn) return false
  for (i in 0..<cn) if (columnNames[i] != colNames[i]) return false
  return true
}

/**
 * Gives null when there is no like-table, no column names, or more than one column. Otherwise the
 * single name is looked up in the table's columns.
 */
fun BasicColumniation.singleColumn(): BasicLikeColumn? {
  val table = likeTable ?: return null
  val colName = colNames.firstOrNull() ?: return null
  return if (colNames.size == 1) table.columns[colName] else null
}

val BasicForeignKey.schemaName: String?
  get() {
    val table = table ?: return null
    // A schema-object table reports its own schema name, while a minor-object table goes through
    // its major object's schema. Any other kind of table gives null.
    val schemaName = when (table) {
      is BasicSchemaObject -> table.schemaName
      is BasicMinorObject -> table.majorObject?.schema?.name
      else -> null
    }
    return schemaName
  }

val BasicForeignKey.refToPrimaryKey: Boolean
  get() {
    // A missing referenced key counts as not referring to a primary key.
    return refKey?.isPrimary ?: false
  }

/**
 * A true flag returns name, which may be a surrogate; a false flag returns naturalName.
 */
fun BasicElement.name(useSurrogate: Boolean) = if (useSurrogate) name else naturalName

fun BasicElement.iterateChildren(): JBIterable<BasicElement> {
  // Children come from every family of the element in family order, and the results are
  // concatenated into one iterable.
  return JBIterable.from(families).flatten { it.jbi() }
}

fun BasicElement.traverseElementsBreadthFirst(): JBIterable<BasicElement> {
  // Plain breadth-first traversal starting with this element itself, then its children, then
  // theirs.
  return JBTreeTraverser.from(BasicElement::iterateChildren)
    .withRoot(this)
    .traverse(TreeTraversal.PLAIN_BFS)
}

fun BasicElement.traverseFamiliesBreadthFirst(): JBIterable<BasicElementFamily<BasicElement>> {
  // Each visited element is paired with each of its families, so families are also visited in
  // breadth-first element order.
  return traverseElementsBreadthFirst().flatten { e ->
    JBIterable.from(e.families).transform { f -> BasicElementFamily(e, f) }
  }
}

fun Family<*>?.isNullOrEmpty(): Boolean {
  return this == null || isEmpty
}

val HostFamily<*>.childrenKindNameInPlural: String
  get() = StringUtil.pluralize(childrenKind.presentableName)

fun BasicElement.isNameSurrogate(): Boolean {
  // Any element that is not named always counts as having a surrogate name.
  return this !is BasicNamedElement || isNameSurrogate
}

fun <MS> ModNamingIdentifyingFamily<MS>.applyNameIds(scs: List<LongIdName>)
  where MS : BasicModMateNamespace, MS : BasicModNamedElement, MS : BasicModIdentifiedElement {
  // Marking happens before any renew call, and the removal of pending children after all of them,
  // so only the renewals in between affect what that removal sees.
  markChildrenAsSyncPending()
  for (sc in scs) {
    // The first entry of the list is marked current and every other renewed namespace is marked
    // not current. For example, ids [7, 3] make 7 the current one.
    val element = renew(sc.id, sc.name)
    (element as BasicModNamespace).setCurrent(scs.firstOrNull()?.id == element.objectId)
  }
  removeSyncPendingChildren()
  sort()
}

inline fun <SO : Any, MS> ModNamingFamily<out MS>.applySchemasNamed(scs: List<SO>, crossinline name: (SO) -> String, applier: (MS, SO) -> Unit)
  where MS : BasicModMateNamespace, MS : BasicModNamedElement {
  // Uses a fresh search cache; pass a shared one through the overload below to reuse lookups
  // across calls.
  applySchemasNamed(ElementSearchCache(), scs, name, applier)
}

inline fun <SO : Any, MS> ModNamingFamily<out MS>.applySchemasNamed(searchCache: ElementSearchCache, scs: List<SO>, crossinline name: (SO) -> String, applier: (MS, SO) -> Unit)
  where MS : BasicModMateNamespace, MS : BasicModNamedElement {
  // The searcher matches elements of this family by the name that the lambda extracts from each
  // source item.
  val schemaBySc = searchElement<MS, SO>(searchCache).byName { name(it) }.inFamily(this)
  schemaBySc.orCreateBulk { schemas ->
    markChildrenAsSyncPending()
    for (sc in scs) {
      // Each source item is handed to the applier together with the element that the bulk search
      // finds for it, inside the same sync-pending bracket as applyNameIds.
      applier(schemas.find(sc), sc)
    }
    removeSyncPendingChildren()
    sort()
  }
}

inline fun <SO, MS> ModNamingFamily<out MS>.applySchemasImpl(scs: List<SO>, applier: (ModNamingFamily<out MS>, SO) -> Unit)
  where MS : BasicModMateNamespace, MS : BasicModNamedElement {
  // Same mark, apply, remove and sort order as above, but the applier receives the family itself
  // and resolves elements on its own.
  markChildrenAsSyncPending()
  for (sc in scs) {
    applier(this, sc)
  }
  removeSyncPendingChildren()
  sort()
}

@JvmName("elementsByNames")
fun <E : BasicNamedElement> Family<E>.byNames(names: Set<String>): List<E> {
  // Matching is by exact name membership and keeps the family's order.
  return filter { it.name in names }
}

fun BasicColumniation.columnNamesStr(): String {
  val names = colNames
  if (names.isEmpty()) {
    return ""
  }
  return names.joinToString()
}

fun BasicIndex.columnNamesStr(withAscDesc: Boolean): String {
  if (!withAscDesc) {
    return columnNamesStr()
  }
  // When no column is reversed, the plain rendering is used and no asc or desc suffix is added.
  val revs = reverseColNames
  if (revs.isEmpty()) {
    return columnNamesStr()
  }
  val names = colNames
  if (names.isEmpty()) {
    return ""
  }
  // With colNames [a, b] and b reversed, the result is "a asc, b desc".
  return names.joinToString { it + if (revs.contains(it)) " desc" else " asc" }
}

fun BasicKey.columnNamesStr(withAscDesc: Boolean): String {
  val underlyingIndex = underlyingIndex
  // A key backed by an index renders through that index, so the asc/desc flag can take effect;
  // without an index the flag is ignored.
  if (underlyingIndex != null) {
    underlyingIndex.columnNamesStr(withAscDesc)?.also {
      return it
    }
  }
  return columnNamesStr()
}

fun Collection<BasicNamedElement>.nameSet(): Set<String> {
  // The empty and single-element cases avoid building a hash set.
  return when (size) {
    0 -> Collections.emptySet()
    1 -> Collections.singleton(first().name)
    else -> asSequence().map { it.name }.toSet()
  }
}

val BasicModel.helper: ModelHelper
  get() = ModelFacade.forDbms(dbms).getModelHelper()

val BasicSchema.serverVersion: Version
  get() = model?.root?.serverVersion ?: Version.ZERO

fun convertPathsToFamilyFragments(contextArea: BasicIntrospectableArea, nameParts: Collection<ObjectPart>): FamilyFragments {
  val fragments = ArrayList<FamilyFragment>()
  // Parts are grouped by kind because casing depends on the kind. Each group's names are converted
  // with that casing into a sorted set, so duplicates collapse and the order is stable.
  val groups = nameParts.groupBy { it.kind }
  for ((kind, parts) in groups) {
    val casing = contextArea.getCasing(kind)
    val names = parts.asSequence().map { ObjectPathFun.toCatalogName(it, casing) }.toSortedSet()
    val f = FamilyFragment(kind, names)
    fragments.add(f)
  }
  return FamilyFragments(fragments)
}

fun BasicIntrospectableArea.getCasing(kind: ObjectKind): Casing {
  // Climbs to the nearest area that provides casing. If no ancestor does, the result is
  // UNKNOWN_CASING.
  return if (this is CasingProvider) getCasing(kind, this as DasObject)
  else if (parent != null) parent!!.getCasing(kind)
  else CasingProvider.UNKNOWN_CASING
}

/**
 * Decided from the meta object's API class, so no instance is needed.
 */
fun BasicMetaObject<*>.isSchemaObject(): Boolean = BasicSchemaObject::class.java.isAssignableFrom(apiClass)

fun BasicMetaObject<*>.isSourceAware(): Boolean = BasicSourceAware::class.java.isAssignableFrom(apiClass)

// introspection level

fun BasicMultiLevelSchema.effectiveIntrospectionLevel(): Level? {
  // An explicit level on this schema or a multi-level ancestor wins; otherwise the automatic level
  // is used.
  return effectiveExplicitIntrospectionLevel() ?: autoIntrospectionLevel
}

fun BasicMultiLevelIntrospectableArea.effectiveExplicitIntrospectionLevel(): Level? {
  var area = this
  while (true) {
    area.explicitIntrospectionLevel?.also { return it }
    // The climb stops with null at the first parent that is not a multi-level area, even if areas
    // further up carry a level.
    area = area.parent as? BasicMultiLevelIntrospectableArea ?: return null
  }
}

/**
 * A multi-level area takes the nearest explicit level from itself or its multi-level parents.
 * Server objects defer to the root, database objects to their parent, and the rest to their
 * schema.
 */
fun BasicElement.effectiveExplicitIntrospectionLevel(): Level? {
  // The first branch calls the area overload above rather than recursing. Any other introspectable
  // area contributes no level.
  return when (this) {
    is BasicMultiLevelIntrospectableArea -> (this as BasicMultiLevelIntrospectableArea).effectiveExplicitIntrospectionLevel()
    is BasicIntrospectableArea -> null
    is BasicServerObject -> (root as BasicElement?)?.effectiveExplicitIntrospectionLevel()
    is BasicDatabaseObject -> (parent as BasicElement?)?.effectiveExplicitIntrospectionLevel()
    else -> (schema as BasicElement?)?.effectiveExplicitIntrospectionLevel()
  }
}

// details level

val BasicElement.detailsLevel: Level?
  get() {
    // The first branch reads the multi-level object's own property. A major object that is not
    // multi-level, a namespace or a namespace owner stops with null; a minor object defers to its
    // major object and anything else to its parent.
    return when (this) {
      is BasicMultiLevelObject -> detailsLevel
      is BasicMajorObject -> null
      is BasicMinorObject -> majorObject?.detailsLevel
      is BasicNamespace -> null
      is BasicNamespaceOwner -> null
      else -> parent?.detailsLevel
    }
  }

val BasicElement.enclosingMultiLevelObject: BasicMultiLevelObject?
  get() {
    // Mirrors detailsLevel, so the climb stops at namespaces and their owners. Auxiliary details
    // and other elements defer to their parent.
    return when (this) {
      is BasicMultiLevelObject -> this
      is BasicMinorObject -> majorObject?.enclosingMultiLevelObject
      is BasicAuxiliaryDetail -> parent?.enclosingMultiLevelObject
      is BasicNamespace -> null
      is BasicNamespaceOwner -> null
      else -> parent?.enclosingMultiLevelObject
    }
  }

@get:JvmName("checkDetailsAreComplete")
val BasicMultiLevelObject.detailsAreComplete: Boolean
  get() {
    // A null level or L3 counts as complete. At L2, source-aware objects are incomplete, tables
    // are complete only when they have no triggers, and anything else is complete. At L1 only
    // synonyms count as complete.
    return when (detailsLevel) {
      null -> true
      Level.L3 -> true
      Level.L2 -> if (this is BasicSourceAware) false else if (this is BasicTable) familyOf(ObjectKind.TRIGGER).isNullOrEmpty() else true
      Level.L1 -> this is BasicSynonym
    }
  }

/**
 * The answer comes from the meta model of the dbms, so no live model is needed.
 */
fun Dbms.isMultiDatabase() = ModelFacade.forDbms(this).metaModel.root.kindOf(BasicMultiDatabaseRoot::class.java)

/**
 * Lets callers write "dbms in set", delegating to Dbms.in.
 */
operator fun HSet.contains(dbms: Dbms) = dbms.`in`(this)
