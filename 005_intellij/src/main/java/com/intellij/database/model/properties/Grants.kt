/*
 * Holds an immutable set of permission grants ordered by a controller, which also defines how
 * grants compare, serialize, resolve and are rebuilt. A set can be parsed from newline-separated
 * escaped text and written back by serialize. Queries narrow the sorted set with the controller's
 * lower and upper bounds, or filter it with the controller's grantee hash strategy. Grouping
 * helpers put grants into hash maps keyed by grantee or target equality. Each Grant carries a
 * permission, an optional bit set of sub-positions and a State, and the controller's with* methods
 * return adjusted grants. The reachable helpers at the end walk families below an element's parent
 * to collect elements of a given class.
 */
package com.intellij.database.model.properties

import com.google.common.collect.ImmutableSortedSet
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantee
import com.intellij.database.model.basic.BasicGrantsHolder
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.families.Family
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.Grants.Controller
import com.intellij.database.model.properties.Grants.Grant
import com.intellij.database.model.properties.Grants.State.*
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbUtil
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.text.nullize
import it.unimi.dsi.fastutil.Hash
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap
import java.util.BitSet
import java.util.Collections
import java.util.Comparator
import java.util.NavigableSet
import java.util.SortedSet
import java.util.stream.IntStream

class Grants<T : Grants.Grant>(val controller: Controller<T, *>, gs: Iterable<T>) : Iterable<T> {
  /**
   * The controller is the comparator, so grants it ranks as 0 collapse into one entry; Guava's
   * copyOf rejects null elements.
   */
  private val grants: NavigableSet<T> = ImmutableSortedSet.copyOf(controller, gs);

  /**
   * Parses one grant per line after unescaping it; null or empty text gives an empty set.
   * JBIterable.once wraps the lazy iterator, which copyOf consumes a single time.
   */
  constructor(c: Controller<T, *>, text: String?) : this(c, text.nullize()
    ?.splitToSequence('\n')
    ?.map { c.deserialize(StringUtil.unescapeStringCharacters(it)) }
    ?.iterator()
    ?.let { JBIterable.once(it) }
                                                       ?: JBIterable.empty())

  /**
   * A controller is the comparator for grant type G and also creates, rebuilds and resolves grants
   * and grantees of type U.
   */
  abstract class Controller<G : Grant, U : BasicGrantee> : Comparator<G> {
    val noGrants: Grants<G> = Grants(this, emptyList());

    companion object {
      /**
       * These build range bounds: the first State constant (GRANT), Long.MIN_VALUE as the lowest
       * id, and id plus one.
       */
      private inline fun <reified T : Enum<T>> minEnum(): T = T::class.java.enumConstants.first()
      fun minState(): State = minEnum()
      fun minId(): Long = Long.MIN_VALUE
      fun nextId(id: Long): Long = id + 1

      /**
       * Appending a NUL char gives the smallest string that sorts after name.
       */
      fun nextName(name: String): String = name + "\u0000"

      /**
       * Null, empty or multi-character text, and any char matching no State code, fall back to
       * GRANT; for example "R" gives REVOKE.
       */
      fun deserializeState(text: String?): State = when (val c = text?.singleOrNull()) {
        null -> GRANT
        else -> State.values().firstOrNull { it.code == c } ?: GRANT
      }

      /**
       * Null, empty or unknown text maps to ObjectKind.NONE; serializeKind reverses this by
       * writing NONE as "".
       */
      fun deserializeKind(text: String?): ObjectKind = when (text) {
        null, "" -> ObjectKind.NONE
        else -> ObjectKind.getKind(text) ?: ObjectKind.NONE
      }

      /**
       * Null or empty text gives Long.MIN_VALUE, the same value as minId; non-numeric text throws
       * NumberFormatException.
       */
      fun deserializeId(text: String?): Long = text?.nullize()?.toLong() ?: Long.MIN_VALUE

      fun serializeKind(kind: ObjectKind): String = kind.takeIf { it != ObjectKind.NONE }?.code() ?: "";


      /**
       * Unparsable parts are skipped, so "1,x,3" sets bits 1 and 3 and "x" gives an empty BitSet
       * rather than null; a negative number makes BitSet.set throw.
       */
      fun deserializeSubs(text: String?): BitSet? = when {
        text.isNullOrEmpty() -> null
        else -> BitSet().also { s ->
          text.splitToSequence(",")
            .mapNotNull { it.toIntOrNull() }
            .forEach { s.set(it) }
        }
      }
    }

    abstract val granteeStrategy: Hash.Strategy<G>
    abstract val targetStrategy: Hash.Strategy<G>
    // A grant matches only if both its grantee and its target match; the hash mixes the two with
    // 31.
    val bothStrategy: Hash.Strategy<G> = object : Hash.Strategy<G> {
      override fun equals(o1: G?, o2: G?) = granteeStrategy.equals(o1, o2) && targetStrategy.equals(o1, o2)
      override fun hashCode(o: G) = granteeStrategy.hashCode(o) + 31 * targetStrategy.hashCode(o)
    }

    // These maps hash on grantee or target alone, so grants with different permissions can share
    // one key.
    fun <V> byGrantee(): MutableMap<G, V> = Object2ObjectOpenCustomHashMap<G, V>(granteeStrategy)
    fun <V> byTarget(): MutableMap<G, V> = Object2ObjectOpenCustomHashMap<G, V>(targetStrategy)

    // A nonzero earlier result wins; on 0 the next stage decides.
    protected inline fun Int.thenCompare(nextStage: () -> Int): Int = when (this) {
      0 -> nextStage()
      else -> this
    }

    protected fun <V : Comparable<*>> Int.thenCompare(a: V?, b: V?): Int = when (this) {
      0 -> compareValues(a, b)
      else -> this
    }

    // The order is permission, then subs length (highest bit + 1, with null first), then the set
    // bits ascending, then state. Example: {1,3} and {2,3} both have length 4, and 1 < 2 puts the
    // first lower. Grantee and target play no part here.
    override fun compare(o1: G, o2: G): Int = compareValues(o1.permission, o2.permission)
      .let { c -> c.thenCompare(o1.subs?.length(), o2.subs?.length()) }
      .let { c ->
        when (c) {
          0 -> {
            val it1 = o1.subsStream.iterator();
            val it2 = o2.subsStream.iterator();
            while (it1.hasNext() && it2.hasNext()) {
              val res = compareValues(it1.nextInt(), it2.nextInt());
              if (res != 0) return@let res;
            }
            compareValues(it1.hasNext(), it2.hasNext())
          }
          else -> c
        }
      }
      .let { c -> c.thenCompare(o1.state, o2.state) }

    abstract fun serialize(g: G): String?
    abstract fun deserialize(text: String) : G

    abstract fun possiblePrivileges(meta: BasicMetaObject<*>): Iterable<String>
    abstract fun possibleStates(meta: BasicMetaObject<*>): Array<State>

    abstract fun create(): G

    // lower(e) and upper(g) give the half-open bounds that grantsFor passes to subSet.
    abstract fun lower(e: BasicElement): G?
    abstract fun upper(g: G): G

    abstract fun asGrantee(u: BasicElement?): U?
    abstract fun findGrantee(g: G?, h: BasicElement?, assistant: BasicResolveAssistant): U?
    open fun granteeText(u: U?, g: G?): String = (u as BasicNamedElement?)?.name ?: ""

    abstract fun granteeFamiliesFor(h: BasicElement?): JBIterable<Family<out U>>
    // Starts at the families of h's parent, or at h's parent family when there is no parent. Each
    // family expands into the families of its elements. Column families, and kinds with no
    // possible privileges, are filtered out of the result.
    fun targetFamiliesFor(h: BasicElement?): JBIterable<Family<out BasicElement>> {
      return JBTreeTraverser.from<Family<out BasicElement>> { it.jbi().flatten(GrantsControllerTargetFamiliesForClosure1x1) }
        .filter { it.metaObject.kind != ObjectKind.COLUMN && possiblePrivileges(it.metaObject).iterator().hasNext() }
        .withRoots(h?.parent?.families ?: h?.parentFamily?.let { listOf(it) })
        .traverse()
    }

    // Returns the first grantee, across all grantee families, whose granteeText matches text
    // exactly; by default that text is the name. Returns null if none matches.
    fun findGrantee(h: BasicElement, text: String): U? {
      return granteeFamiliesFor(h)
        .filterMap { it.find(GrantsControllerFindGranteeClosure1x1(this, text)) as U? }
        .first()
    }
    abstract fun findTarget(g: G?, h: BasicElement?, assistant: BasicResolveAssistant): BasicElement?
    open fun targetText(e: BasicElement?, g: G?): String {
      return when {
        e is BasicRoot -> "server"
        e != null -> BasicPaths.getIdentity(e).nullize()?.let { e.name + it } ?: e.name ?: ""
        else -> ""
      }
    }

    // A column-like target is recorded on its parent, or as an unresolved "" target when it has no
    // parent. Permission and state are kept, but subs are replaced by the column's bit: a column
    // at position 3 gives {3}.
    fun withTarget(g: G, e: BasicElement) = when {
      e is BasicLikeColumn ->
        (e.parent?.let { withTargetImpl(g, it) } ?: withUnresolvedTarget(g, ""))
          .let { withPermission(it, g.permission, BitSet().apply { set(e.position.toInt()) }, g.state) }
      else -> withTargetImpl(g, e)
    }

    protected abstract fun withTargetImpl(g: G, e: BasicElement): G
    abstract fun withTargetFrom(g: G, src: G): G
    abstract fun withUnresolvedTarget(g: G, text: String): G
    abstract fun withGrantee(g: G, u: U): G
    abstract fun withUnresolvedGrantee(g: G, text: String): G
    abstract fun withGranteeFrom(g: G, src: G): G
    abstract fun withPermission(g: G, perm: String, subs: BitSet?, state: State): G
    abstract fun withState(g: G, state: State): G
    // DENY and REVOKE become GRANT; both grant states become REVOKE, so the grant option is
    // dropped.
    fun withAntiState(g: G): G = g.state.let {
      when (it) {
        DENY,
        REVOKE -> GRANT
        GRANT,
        GRANT_WITH_GRANT_OPTION -> REVOKE
      }
    }.let { withState(g, it) }

    // When the element holds its own grants, the search is non-strict and may return the element
    // itself; otherwise it starts at its ancestors.
    fun grantsHolder(e: BasicElement): BasicGrantsHolder<G>? =
      DasUtil.getParentOfClass(e, BasicGrantsHolder::class.java, !holdsItsGrants(e) /* strict */) as BasicGrantsHolder<G>?

    fun holdsItsGrants(element: BasicElement): Boolean = holdsItsGrants(element.metaObject)
    abstract fun holdsItsGrants(meta: BasicMetaObject<*>): Boolean

    // Writes the one-char code that deserializeState reads back.
    fun serializeState(g: G): String = g.state.code.toString()
  }

  /**
   * As written here, equality and hash cover permission, state and subs only.
   */
  abstract class Grant protected constructor(subs: BitSet?, permission: String, val state: State) {
    val permission: String = DbUtil.intern(permission)
    val permissionName: String get() = StringUtil.toLowerCase(permission)

    /**
     * An empty bit set is stored as null, so isSub is false for both. Subs are cloned on the way
     * in and on the way out, so callers can't change a grant's set.
     */
    private val mySubs: BitSet? = subs?.takeUnless { it.isEmpty }?.clone() as BitSet?

    val isSub: Boolean get() = mySubs != null
    val subsStream: IntStream get() = mySubs?.stream() ?: IntStream.empty()
    val subs: BitSet? get() = mySubs?.clone() as BitSet?

    fun hasGrantOption(): Boolean = state.withGrantOption

    /**
     * Writes the bits in ascending order, comma-separated: {1,3} gives "1,3", and no subs gives
     * "". l is the starting length 0, so every bit but the first gets a comma before it.
     */
    fun serializeSubs(): String = StringBuilder().also { sb ->
      val l = sb.length
      mySubs?.stream()?.forEach {
        if (l != sb.length) {
          sb.append(",")
        }
        sb.append(it)
      }
    }.toString()

    override fun equals(other: Any?): Boolean =
      this === other || other is Grant && permission == other.permission && state == other.state && mySubs == other.mySubs

    override fun hashCode(): Int {
      var result = permission.hashCode()
      result = 31 * result + state.hashCode()
      result = 31 * result + (mySubs?.hashCode() ?: 0)
      return result
    }
  }

  /**
   * Only the grant sets are compared; the controller takes no part in equality.
   */
  override fun equals(other: Any?): Boolean = other != null && other is Grants<*> && grants == other.grants
  override fun hashCode() = grants.hashCode()

  /**
   * Returns a new instance with the same controller and leaves this one unchanged.
   */
  fun with(gs: Iterable<T>): Grants<T> = Grants<T>(controller, gs)

  override fun iterator(): Iterator<T> = grants.iterator()
  /**
   * Returns the half-open range [l, u) as a view of the set. It is null when there are no grants
   * or the range is empty, but an empty set when the controller gives no lower bound.
   */
  fun grantsFor(e: BasicElement): SortedSet<T>? {
    if (grants.isEmpty()) return null
    val l = controller.lower(e) ?: return Collections.emptySortedSet()
    val u = controller.upper(l)
    val set = grants.subSet(l, u)
    return if (set.isEmpty()) null else set
  }

  /**
   * Returns one list of the element's grants per distinct grantee, or null when grantsFor is null.
   */
  fun grantsForByGrantee(e: BasicElement): Iterable<Collection<T>>? =
    grantsFor(e)?.let { JBIterable.from(it).groupByGrantee(controller) }?.values

  /**
   * Returns null when there are no grants or u isn't a grantee.
   */
  fun grantsForGrantee(u: BasicElement): JBIterable<T>? {
    if (grants.isEmpty()) return null
    val filter = granteeFilter(controller, u) ?: return null
    return JBIterable.from(grants).filter(filter)
  }

  /**
   * The key is a blank grant that carries only u as grantee; a grant matches when granteeStrategy
   * finds it equal to that key.
   */
  private fun <U : BasicGrantee> granteeFilter(c: Controller<T, U>, u: BasicElement): Condition<T>? {
    val g = c.asGrantee(u) ?: return null
    val key = c.withGrantee(c.create(), g)
    return Condition { c.granteeStrategy.equals(key, it) }
  }

  /**
   * Splits the grantee's grants, in set order, into runs. A new run starts at the first grant not
   * below upper(t), where t is the grant that opened the current run. Returns null when nothing
   * matches.
   */
  fun grantsForGranteeByTarget(g: BasicElement): JBIterable<Collection<T>>? {
    return grantsForGrantee(g)
      ?.collect()
      ?.takeIf { it.isNotEmpty }
      ?.let { res ->
        res.split(JBIterable.Split.BEFORE, object : JBIterable.SCond<T>() {
          private var u: T? = null
          // The first grant records its bound without splitting; a later grant below the bound
          // stays in the run, and any other grant records its own bound and starts a new run.
          override fun value(t: T): Boolean {
            val fu = u
            if (fu != null && controller.compare(t, fu) < 0) {
              return false
            }
            u = controller.upper(t)
            return fu != null
          }
        })
      }?.map { it.toList() }
  }

  override fun toString(): String {
    return "Grants(size=${grants.size})"
  }

  fun toMutableList(): MutableList<T> = grants.toMutableList()
  fun toMutableSet(): SortedSet<T> = grants.toSortedSet(controller)

  /**
   * Writes one escaped line per grant, in set order, joined by '\n'; the text constructor parses
   * this form back.
   */
  fun serialize(): String =
    StringBuilder().also { sb ->
      grants.forEach {
        if (sb.isNotEmpty()) {
          sb.append('\n')
        }
        sb.append(PropertyConverter.escapeSlashN(controller.serialize(it)))
      }
    }.toString()


  /**
   * The state and grant-ability are mixed in one property ([Grant.state]).
   */
  enum class State(val code: Char) {
    // The codes are what serializeState writes and deserializeState reads.
    GRANT('G'),
    GRANT_WITH_GRANT_OPTION('O') {
      // Reports "grant" like GRANT; the other states use their lowercased names, such as "revoke".
      override val term: String get() = GRANT.term
    },
    REVOKE('R'),
    DENY('D');

    open val term: String get() = StringUtil.toLowerCase(name)

    val withGrantOption get() = this == GRANT_WITH_GRANT_OPTION
  }
}

/**
 * Finds the nearest ancestor of type H, counting the element itself unless strict is set.
 */
inline fun <reified H: BasicGrantsHolder<*>> BasicElement.grantsHolder(strict: Boolean): H? = DasUtil.getParentOfClass(this as DasObject, H::class.java, strict)

/**
 * Groups grants under their grantee: the first grant seen for a grantee becomes its key, and each
 * list keeps iteration order.
 */
fun <G: Grant> Iterable<G>.groupByGrantee(ctl: Controller<G, *>): MutableMap<G, MutableList<G>> = groupByTo(ctl.byGrantee()) { it }
fun <G: Grant> Iterable<G>.groupByTarget(ctl: Controller<G, *>): MutableMap<G, MutableList<G>> = groupByTo(ctl.byTarget()) { it }

inline fun <reified H : BasicElement> BasicElement.reachable(): JBIterable<H> = reachable(H::class.java)

/**
 * Yields the clazz elements below the receiver's parent, then the receiver, then the parent,
 * keeping only clazz instances. A parentless element yields at most itself.
 */
fun <H : BasicElement> BasicElement.reachable(clazz: Class<H>): JBIterable<H> = JBIterable.from(parent?.let {
  reachableChildren(it, clazz)
}).append(this).append(parent).filter(clazz)

/**
 * Follows only families whose meta object reports kindOf(clazz).
 */
private fun <H : BasicElement> reachableChildren(element: BasicElement, clazz: Class<H>): JBIterable<BasicElement> {
  return JBIterable.from(element.families).filter {
    it.metaObject.kindOf(clazz)
  }.flatten {
    reachableChildren(it, clazz)
  }
}

// Descends into the family's elements only when some child kind can hold clazz
private fun <H : BasicElement> reachableChildren(family: Family<out BasicElement>, clazz: Class<H>): Iterable<BasicElement> {
  if (family.metaObject.children.none { it.kindOf(clazz) }) return family

  // Each element's descendants come first, and the family's own elements are appended after them.
  return JBIterable.from(family).flatten {
    reachableChildren(it, clazz)
  }.append(family)
}
