/*
 * Lets the shared grant controller sort, group, store and resolve SQL Server grants. Two hash
 * strategies group grants by grantee or by target, and compare orders them by target kind, target
 * id, then grantee, so lower and upper can bound all grants on one target. Lookups climb from the
 * holder element to its database or server and search ids there with the resolve assistant. Each
 * with-method returns a new grant made by copy instead of changing the one it is given.
 */
package com.intellij.database.dialects.mssql.model.properties

import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsGrantsHolder
import com.intellij.database.dialects.mssql.model.MsPrincipal
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.families.Family
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.Grants
import com.intellij.database.model.properties.Grants.State
import com.intellij.util.containers.JBIterable
import it.unimi.dsi.fastutil.Hash
import java.util.BitSet

/**
 * The grants of SQL Server securables. Each securable keeps its own grants (a column's are kept by its table, with the
 * column's position among the subs); a grant names its target and its grantee by id, the grantee being a principal of
 * the target's database (a login or server role for the server's own grants). A grant is stored as one line of
 * '|'-separated fields: target kind, target id, grantee id, permission, columns, state.
 */
object MsObjectGrantController : Grants.Controller<MsObjectGrant, MsPrincipal>() {
  /**
   * Two grants are equal when they name the same grantee id, whatever their target or permission;
   * null equals only null and hashes to 0.
   */
  override val granteeStrategy: Hash.Strategy<MsObjectGrant> = object : Hash.Strategy<MsObjectGrant> {
    override fun equals(a: MsObjectGrant?, b: MsObjectGrant?): Boolean =
      a === b || a != null && b != null && a.granteeId == b.granteeId
    override fun hashCode(o: MsObjectGrant?): Int = o?.granteeId?.hashCode() ?: 0
  }

  /**
   * Kind and id must both match; the hash uses the id alone, so a table and a routine with the
   * same id land in one bucket but still differ.
   */
  override val targetStrategy: Hash.Strategy<MsObjectGrant> = object : Hash.Strategy<MsObjectGrant> {
    override fun equals(a: MsObjectGrant?, b: MsObjectGrant?): Boolean =
      a === b || a != null && b != null && a.kind == b.kind && a.objectId == b.objectId
    override fun hashCode(o: MsObjectGrant?): Int = o?.objectId?.hashCode() ?: 0
  }

  /**
   * The shared fields in super.compare are reached only on a full tie, so all grants on one target
   * lie together, grouped by grantee within it.
   */
  override fun compare(o1: MsObjectGrant, o2: MsObjectGrant): Int =
    compareValues(o1.kind.code(), o2.kind.code())
      .thenCompare(o1.objectId, o2.objectId)
      .thenCompare(o1.granteeId, o2.granteeId)
      .thenCompare { super.compare(o1, o2) }

  /**
   * Ids pass through id, so an unset id becomes an empty field; kind, subs and state use the
   * shared serializers.
   */
  override fun serialize(g: MsObjectGrant): String =
    listOf(serializeKind(g.kind), id(g.objectId), id(g.granteeId), g.permission, g.serializeSubs(), serializeState(g))
      .joinToString("|")

  /**
   * Fields are read by position with getOrNull, so a line with fewer than six fields still parses:
   * the missing ones reach the deserializers as null, and a missing permission becomes the empty
   * string.
   */
  override fun deserialize(text: String): MsObjectGrant {
    val f = text.split('|')
    // The constructor takes the id before the kind and the subs before the grantee, unlike the
    // order of the stored fields.
    return MsObjectGrant(deserializeId(f.getOrNull(1)), deserializeKind(f.getOrNull(0)), deserializeSubs(f.getOrNull(4)),
                         deserializeId(f.getOrNull(2)), f.getOrNull(3) ?: "", deserializeState(f.getOrNull(5)))
  }

  /** The permissions SQL Server's GRANT takes on a securable of this kind. */
  override fun possiblePrivileges(meta: BasicMetaObject<*>): Iterable<String> = when (meta.kind) {
    // Tables and views share one list, and any kind not matched below gets an empty list.
    ObjectKind.TABLE, ObjectKind.VIEW ->
      listOf("select", "insert", "update", "delete", "references", "alter", "control", "take ownership", "view definition")
    ObjectKind.COLUMN -> listOf("select", "update", "references")
    ObjectKind.ROUTINE -> listOf("execute", "alter", "control", "take ownership", "view definition")
    ObjectKind.SEQUENCE -> listOf("update", "alter", "control", "references", "take ownership", "view definition")
    ObjectKind.SCHEMA ->
      listOf("select", "insert", "update", "delete", "execute", "references", "alter", "control", "take ownership", "view definition")
    ObjectKind.DATABASE ->
      listOf("connect", "create table", "create view", "create procedure", "create function", "backup database", "alter", "control")
    // ROOT is the server, so its list holds server-level permissions.
    ObjectKind.ROOT -> listOf("connect sql", "view server state", "alter any login", "create any database", "control server")
    ObjectKind.ALIAS_TYPE, ObjectKind.OBJECT_TYPE -> listOf("references", "execute", "control", "take ownership", "view definition")
    ObjectKind.USER, ObjectKind.LOGIN -> listOf("alter", "control", "impersonate", "view definition")
    ObjectKind.ROLE -> listOf("alter", "control", "take ownership", "view definition")
    else -> emptyList()
  }

  /**
   * The same four states for every kind; meta is not consulted.
   */
  override fun possibleStates(meta: BasicMetaObject<*>): Array<State> =
    arrayOf(State.GRANT, State.GRANT_WITH_GRANT_OPTION, State.DENY, State.REVOKE)

  /**
   * A blank grant with no target and no grantee: both ids are minId, which findTarget and
   * findGrantee treat as unresolved.
   */
  override fun create(): MsObjectGrant = MsObjectGrant(minId(), ObjectKind.NONE, null, minId(), "", minState())

  /**
   * An element without an object id gives null. For a table with id 42 the bound is (TABLE, 42,
   * grantee minId), which sorts ahead of the grants on that table.
   */
  override fun lower(e: BasicElement): MsObjectGrant? {
    val id = (e as? BasicIdentifiedElement)?.objectId ?: return null
    return MsObjectGrant(id, e.kind, null, minId(), "", minState())
  }

  /**
   * Same kind with the next id, so it sorts after every grant on g's target; paired with lower it
   * closes that target's range.
   */
  override fun upper(g: MsObjectGrant): MsObjectGrant = MsObjectGrant(nextId(g.objectId), g.kind, null, minId(), "", minState())

  /**
   * Anything that is not a principal, null included, gives null.
   */
  override fun asGrantee(u: BasicElement?): MsPrincipal? = u as? MsPrincipal

  override fun findGrantee(g: MsObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): MsPrincipal? {
    // An unset grantee id gives null without a lookup.
    if (g == null || g.granteeId == minId()) return null
    // The id is looked up in the holder's principal scope, or unscoped when there is no holder;
    // the first principal found wins, or null if there is none.
    return assistant.findAllById(h?.let { principalScope(it) }, g.granteeId).filter(MsPrincipal::class.java).first()
  }

  /** A database's grants go to its users and roles; the server's and its logins' to the logins and server roles. */
  override fun granteeFamiliesFor(h: BasicElement?): JBIterable<Family<out MsPrincipal>> {
    // With no holder, or a scope that is not a mixin element, there are no grantee families.
    val scope = h?.let { principalScope(it) } as? BasicMixinElement ?: return JBIterable.empty()
    // The cast holds because the filter keeps only families whose meta kind is a principal.
    @Suppress("UNCHECKED_CAST")
    return JBIterable.from(scope.families).filter { it.metaObject.kindOf(MsPrincipal::class.java) }.map { it as Family<out MsPrincipal> }
  }

  override fun findTarget(g: MsObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): BasicElement? {
    if (g == null || g.objectId == minId()) return null
    // Matches of another kind with the same id are skipped.
    return assistant.findAllById(h?.let { principalScope(it) }, g.objectId).filter { it.kind == g.kind }.first()
  }

  /**
   * An element without an object id still sets the kind but leaves the target id unset, so the
   * target is unresolved.
   */
  override fun withTargetImpl(g: MsObjectGrant, e: BasicElement): MsObjectGrant =
    copy(g, kind = e.kind, objectId = (e as? BasicIdentifiedElement)?.objectId ?: minId())

  /**
   * Kind and id are copied together, so the pair that targetStrategy compares stays consistent.
   */
  override fun withTargetFrom(g: MsObjectGrant, src: MsObjectGrant): MsObjectGrant = copy(g, kind = src.kind, objectId = src.objectId)

  /** A grant names its target by id only, so a target given as text stays unresolved. */
  override fun withUnresolvedTarget(g: MsObjectGrant, text: String): MsObjectGrant = copy(g, objectId = minId())

  override fun withGrantee(g: MsObjectGrant, u: MsPrincipal): MsObjectGrant = copy(g, granteeId = u.objectId)

  /**
   * The text is dropped and the grantee id becomes minId, which findGrantee treats as unresolved.
   */
  override fun withUnresolvedGrantee(g: MsObjectGrant, text: String): MsObjectGrant = copy(g, granteeId = minId())

  override fun withGranteeFrom(g: MsObjectGrant, src: MsObjectGrant): MsObjectGrant = copy(g, granteeId = src.granteeId)

  /**
   * Permission, subs and state change together, while target and grantee stay.
   */
  override fun withPermission(g: MsObjectGrant, perm: String, subs: BitSet?, state: State): MsObjectGrant =
    copy(g, permission = perm, subs = subs, state = state)

  override fun withState(g: MsObjectGrant, state: State): MsObjectGrant = copy(g, state = state)

  /** Every securable keeps its own grants. */
  override fun holdsItsGrants(meta: BasicMetaObject<*>): Boolean = meta.kindOf(MsGrantsHolder::class.java)

  /** The element whose principals grant and receive: the nearest database, else the server. */
  private fun principalScope(e: BasicElement): BasicElement =
    generateSequence(e) { it.parent }.firstOrNull { it is MsDatabase || it is MsRoot } ?: generateSequence(e) { it.parent }.last()

  /**
   * minId, the unset id, is written as an empty field rather than as its number.
   */
  private fun id(id: Long): String = if (id == minId()) "" else id.toString()

  /**
   * Named defaults keep every field not given; the arguments are handed to the constructor in its
   * own order.
   */
  private fun copy(g: MsObjectGrant, kind: ObjectKind = g.kind, objectId: Long = g.objectId, granteeId: Long = g.granteeId,
                   permission: String = g.permission, subs: BitSet? = g.subs, state: State = g.state): MsObjectGrant =
    MsObjectGrant(objectId, kind, subs, granteeId, permission, state)
}
