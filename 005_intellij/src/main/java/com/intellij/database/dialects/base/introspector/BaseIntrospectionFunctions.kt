/*
 * Helper functions shared by database introspectors. They fill query parameter maps with flags for
 * the introspection mode and the server version, drop model elements whose object ids are missing
 * from a set of ids, and wrap edits of model families in a fixed cleanup order. That order marks
 * children as sync-pending, runs the modifier, removes the children that are still marked, and
 * then sorts. Small conversions for sequences, booleans and iterables complete the set.
 */
@file:JvmName("BaseIntrospectionFunctions")

package com.intellij.database.dialects.base.introspector

import com.google.common.collect.ImmutableList
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.introspection.query.TheNull
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModIdentifyingFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.ModSingletonFamily
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.util.containers.JBIterable
import it.unimi.dsi.fastutil.ints.AbstractIntSet
import it.unimi.dsi.fastutil.longs.LongSet
import java.math.BigInteger
import java.sql.Timestamp
import java.util.Collections
import java.util.Locale
import kotlin.jvm.JvmField

@JvmField
val DEFAULT_OPTIONS = DBIntrospectionOptions(
  DBIntrospectionOptions.SourceLoading.NO_SOURCES,
  TreePattern.EMPTY
)

/**
 * Returns a built immutable copy of the children, or the shared empty list when the family has no
 * children.
 */
fun <E : BasicElement> Family<E>.toList(): List<E> = if (hasChildren())
  ImmutableList.builder<E>().addAll(this).build()
else
  Collections.emptyList()

fun BasicModSchema.derefAll() {}

// Long.MIN_VALUE marks an element without a known object id; such elements are kept
fun dropUnexistentObjects(family: ModSingletonFamily<out BasicModIdentifiedElement>, existentObjectIds: LongSet) {
  // When the singleton family holds no element, get() yields null and nothing is dropped.
  family.get()?.apply {
    if (objectId != Long.MIN_VALUE && !existentObjectIds.contains(objectId)) drop()
  }
}

/**
 * Ids are compared after toInt(), so only their low 32 bits are looked up.
 */
fun dropUnexistentObjects(family: ModIdentifyingFamily<out BasicModIdentifiedElement>, existentObjectIds: AbstractIntSet) {
  if (family.isEmpty()) return
  // Matches are collected into a list first so that the family is not changed while it is being
  // iterated, and they are dropped from last to first.
  family
    .filterTo(ArrayList(), { !existentObjectIds.contains(it.objectId.toInt()) })
    .asReversed()
    .forEach { it.drop() }
}

fun dropUnexistentObjects(family: ModIdentifyingFamily<out BasicModIdentifiedElement>, existentObjectIds: LongSet) {
  if (family.isEmpty()) return
  family
    .filterTo(ArrayList(), { it.objectId != Long.MIN_VALUE && !existentObjectIds.contains(it.objectId) })
    .asReversed()
    .forEach { it.drop() }
}

/**
 * Matching ignores case, so "TRUE" and "Yes" give true. Null and any other text, such as "on" or
 * "Y", give false. Locale.ROOT keeps lowercasing independent of the default locale.
 */
fun stringToBoolean(str: String?): Boolean {
  if (str == null) {
    return false
  }
  return when (str.lowercase(Locale.ROOT)) {
    "true", "yes", "1", "+" -> true
    else -> false
  }
}


/**
 * All three mode keys are always written: the one matching mode is true and the others are
 * TheNull.
 */
fun setupModeParameters(mode: IntrospectionMode, parametersMap: MutableMap<String, Any>) {
  parametersMap[IntrospectionMode.FULL.code] = if (mode == IntrospectionMode.FULL) true else TheNull
  parametersMap[IntrospectionMode.INCREMENT.code] = if (mode == IntrospectionMode.INCREMENT) true else TheNull
  parametersMap[IntrospectionMode.FRAGMENT.code] = if (mode == IntrospectionMode.FRAGMENT) true else TheNull
}

/**
 * Sets V<n> for n from the range start to the smaller of the range end and the current major. For
 * range 8..12 and version 10.2 this gives V8, V9 and V10, and nothing if the current major is
 * below 8.
 */
fun setMajorVersionParameters(version: Version, majorVersions: IntRange, parameters: MutableMap<String, Any>) {
  val currMajor = version.get(0)
  with(majorVersions) {
    for (v in first..last.coerceAtMost(currMajor)) {
      parameters["""V$v"""] = true
    }
  }
}

fun setMajorVersionParameters(version: Version, min: Int, parameters: MutableMap<String, Any>) {
  val currMajor = version.get(0)
  setMajorVersionParameters(currMajor, min, parameters)
}

/**
 * There is no upper bound here. For min 9 and major 11 the keys are V9, V10 and V11. The range is
 * empty when major is below min.
 */
fun setMajorVersionParameters(majorVersion: Int, min: Int, parameters: MutableMap<String, Any>) {
  for (v in min..majorVersion) {
    parameters["""V${v}"""] = true
  }
}

/**
 * Delegates once for each major in the range that does not exceed the current major. Components
 * are passed through truncateNegatives first.
 */
fun setMajorMinorVersionParameters(version: Version, major: IntRange, minor: IntRange, parameters: MutableMap<String, Any>) {
  val v = version.truncateNegatives()
  val currMajor = v.get(0)
  for (i in major) {
    if (i <= currMajor) {
      setMajorMinorVersionParameters(v, i, minor, parameters)
    }
  }
}

/**
 * Keys join major and minor with no separator, so major 9 with minor 4 gives "V94". A minor is
 * kept only where isOrGreater(major, i) holds.
 */
fun setMajorMinorVersionParameters(version: Version, major: Int, minor: IntRange, parameters: MutableMap<String, Any>) {
  val v = version.truncateNegatives();
  if (v.less(major)) return
  for (i in minor) {
    if (v.isOrGreater(major, i))
      parameters["""V${major}$i"""] = true
  }
}

/**
 * Same pattern one level deeper: major 1, minor1 2 and i 3 give the key "V123".
 */
fun setMajorMinorVersionParameters(version: Version, major: Int, minor1: Int, minor2: IntRange, parameters: MutableMap<String, Any>) {
  val v = version.truncateNegatives()
  if (v.less(major, minor1)) return
  for (i in minor2) {
    if (v.isOrGreater(major, minor1, i))
      parameters["""V${major}${minor1}$i"""] = true
  }
}

fun <T : Any, G> Iterable<T>.group(
  areMates: (T, T) -> Boolean,
  make: (T) -> G,
  combine: (G, T) -> G
): Iterable<G> {
  // The GroupingFilter built from areMates decides where a new group starts. Each group is then
  // folded into one value, and groups that fold to null are dropped.
  return JBIterable.from(this).split(JBIterable.Split.BEFORE, GroupingFilter<T>(areMates)).map { it.aggregate(make, combine) }.filterNotNull()
}

private fun <T, G> (Iterable<T>).aggregate(make: (T) -> G, combine: (G, T) -> G): G? {
  // The fold starts from null. The first element goes through make and later ones through combine.
  // If make returns null, the next element is passed to make again, and an empty group yields
  // null.
  return fold(null as G?) { g, t -> if (g != null) combine(g, t) else make(t) }
}

fun String.toCompositeText(kind: CompositeText.Kind): SimpleCompositeText =
  SimpleCompositeText(this, kind)

/**
 * With removeUnaffected false, only the modifier and the sort run.
 */
inline fun <F : ModFamily<*>> F.modifyAndCleanup(removeUnaffected: Boolean = true, modifier: (F) -> Unit) {
  if (removeUnaffected) markChildrenAsSyncPending()
  modifier(this)
  if (removeUnaffected) removeSyncPendingChildren()
  sort()
}

inline fun modifyFamiliesAndCleanup(families: Array<ModFamily<*>>, removeUnaffected: Boolean = true, modifier: () -> Unit) {
  if (removeUnaffected) families.forEach { it.markChildrenAsSyncPending() }
  modifier()
  families.forEach {
    if (removeUnaffected) it.removeSyncPendingChildren()
    it.sort()
  }
}

inline fun <F : ModNamingFamily<*>> F.modifyAndCleanup(removeUnaffected: Boolean, fragments: Array<String>?, modifier: (F) -> Unit) {
  if (fragments == null) {
    if (removeUnaffected) markChildrenAsSyncPending()
    modifier(this)
    if (removeUnaffected) removeSyncPendingChildren()
    sort()
  }
  else {
    // Only named children are marked; names missing from the family are ignored. Other children
    // keep their state, so the removal step cannot drop them.
    if (removeUnaffected) fragments.forEach { this[it]?.setSyncPending(true) }
    modifier(this)
    if (removeUnaffected) removeSyncPendingChildren()
    sort()
  }
}

inline fun <E, F : ModNamingFamily<out E>, C : ModNamingFamily<*>> modifyFamilyFragmentsAndCleanupInner(
  removeUnaffected: Boolean,
  majorFamilies: Iterable<F>,
  getInnerFamilies: (E) -> Iterable<C>,
  fragments: Array<String>?,
  modifier: () -> Unit
) {
  // Inner families are gathered before the modifier runs, so inner families of elements the
  // modifier adds are neither cleaned nor sorted.
  val relevantInnerFamilies = ArrayList<C>()

  if (fragments == null)
    for (family in majorFamilies)
      for (element in family) {
        val innerFamilies = getInnerFamilies(element)
        relevantInnerFamilies.addAll(innerFamilies)
      }
  else
    for (fragment in fragments)
      for (family in majorFamilies) {
        val element = family[fragment] ?: continue
        val innerFamilies = getInnerFamilies(element)
        relevantInnerFamilies.addAll(innerFamilies)
      }
  if (removeUnaffected)
    relevantInnerFamilies.forEach { it.markChildrenAsSyncPending() }
  modifier()
  relevantInnerFamilies.forEach {
    if (removeUnaffected) it.removeSyncPendingChildren()
    it.sort()
  }
}

inline fun modifyFamiliesAndCleanup(removeUnaffected: Boolean, families: Array<ModNamingFamily<*>>, fragments: Array<String>?, modifier: () -> Unit) {
  if (fragments == null) {
    // The array is copied before the modifier runs, so the same families are marked and later
    // cleaned.
    val familiesCopy = families.copyOf()
    if (removeUnaffected) familiesCopy.forEach { it.markChildrenAsSyncPending() }
    modifier()
    familiesCopy.forEach {
      if (removeUnaffected) it.removeSyncPendingChildren()
      it.sort()
    }
  }
  else {
    if (removeUnaffected)
      // Each fragment marks only the element in the first family that contains it, because of the
      // break. Every family is still cleaned and sorted afterwards.
      for (fragment in fragments)
        for (family in families) {
          val element = family[fragment]
          if (element != null) {
            element.setSyncPending(true)
            break
          }
        }
    modifier()
    families.forEach {
      if (removeUnaffected) it.removeSyncPendingChildren()
      it.sort()
    }
  }
}

inline fun <reified F : ModFamily<*>> modifyFamiliesAndCleanup(families: Collection<F>, removeUnaffected: Boolean = true, modifier: () -> Unit) {
  // The snapshot needs reified F for toTypedArray.
  val familiesCopy = families.toTypedArray()
  if (removeUnaffected) familiesCopy.forEach { it.markChildrenAsSyncPending() }
  modifier()
  familiesCopy.forEach {
    if (removeUnaffected) it.removeSyncPendingChildren()
    it.sort()
  }
}

/**
 * v applies the given function to the families it chooses. It is called twice, first to mark and
 * then to remove. Unlike the other wrappers, no sort happens here.
 */
inline fun modifyFamiliesAndCleanup(v: (Function1<ModFamily<*>, Unit>) -> Unit, action: () -> Unit) {
  v { it.markChildrenAsSyncPending() }
  action()
  v { it.removeSyncPendingChildren() }
}

/**
 * Moves each element whose transform is non-null: the result is added to container and the source
 * is removed through the iterator. Elements mapped to null stay in place.
 */
fun <S, T> MutableCollection<S>.extractTo(container: MutableCollection<T>, function: (S) -> T?) {
  val iterator = this.iterator()
  while (iterator.hasNext()) {
    val element = iterator.next()
    val transformedElement = function(element)
    if (transformedElement != null) {
      container.add(transformedElement)
      iterator.remove()
    }
  }
}

/**
 * For example, 0.nullize(0) is null and 5.nullize(0) is 5.
 */
fun <T> T?.nullize(defaultVal: T?): T? = this.takeUnless { it == defaultVal }

/**
 * A null increment falls back to incrementDefault(). A zero increment returns the flag, and -1
 * gives false.
 */
fun BigInteger?.isAscSequenceIncrement(defaultIfZeroIncrement: Boolean = true): Boolean =
  (this ?: incrementDefault()).signum().run {
    if (this == 0) defaultIfZeroIncrement else this > 0
  }

/**
 * For last 10 and increment 5 the result is 15. A null last returns start instead.
 */
fun nextByLast(last: BigInteger?, increment: BigInteger?, start: BigInteger?): BigInteger? =
  (last.incrementByOneOr(increment) ?: start)

fun BigInteger?.incrementByOneOr(increment: BigInteger?): BigInteger? =
  this?.add(increment ?: incrementDefault())

fun incrementDefault(): BigInteger = SequenceIdentity.DEFAULT_INC

/**
 * BigInteger.toLong keeps only the low 64 bits, so Long.MAX_VALUE plus 1 wraps to Long.MIN_VALUE.
 */
fun Long?.incrementByOneOr(increment: Long?): Long? =
  this?.toBigInteger()?.let { it.add(increment?.toBigInteger() ?: incrementDefault()) }?.toLong()

fun <T> T?.asSingleOrEmptyJBIterable(): JBIterable<T> =
  if (this != null) JBIterable.of(this) else JBIterable.empty()

/**
 * 1 shifted left by 20 is 1,048,576.
 */
const val _1M = 1L shl 20
const val prettyTextWidth = 140
@JvmField
val AGES_AGO: Timestamp = Timestamp(139460400000L)
