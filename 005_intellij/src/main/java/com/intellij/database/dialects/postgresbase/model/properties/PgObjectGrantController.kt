/*
 * Grants of PostgreSQL objects are immutable PgObjectGrant values that this controller creates,
 * orders, writes as text and resolves. compare sorts them by target, then grantee, then the base
 * privilege order, and lower and upper give the bounds of one target's run in that order; the two
 * hash strategies group the same grants by grantee or by target. Every with* method returns a new
 * grant through copy. An id equal to minId() marks an unresolved target or grantee, whose text
 * field then holds its name, and findTarget and findGrantee return null for it.
 */
package com.intellij.database.dialects.postgresbase.model.properties

import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.escapeAm
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.nullizeId
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.unescapeAm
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
import com.intellij.util.text.nullize
import it.unimi.dsi.fastutil.Hash
import java.util.BitSet

/**
 * The grants of PostgreSQL objects. A database's, a schema's and the server's grants are kept by the element above the
 * target (the server keeps its databases' grants, a database its schemas', a schema its objects'), ordered by target,
 * then grantee, then privilege; a grant is stored as one line of '|'-separated fields: target kind, id and text, grantee
 * id and text, privilege, columns, state.
 */
object PgObjectGrantController : Grants.Controller<PgObjectGrant, PgBaseRole>() {
  /**
   * Two grants count as equal here when they name the same grantee, by id and by text, whatever
   * their target or privilege.
   */
  override val granteeStrategy: Hash.Strategy<PgObjectGrant> = object : Hash.Strategy<PgObjectGrant> {
    override fun equals(a: PgObjectGrant?, b: PgObjectGrant?): Boolean =
      a === b || a != null && b != null && a.granteeId == b.granteeId && a.grantee == b.grantee
    // The hash uses the same two fields as equals; a null grant hashes to 0.
    override fun hashCode(o: PgObjectGrant?): Int = o?.let { 31 * it.granteeId.hashCode() + (it.grantee?.hashCode() ?: 0) } ?: 0
  }

  override val targetStrategy: Hash.Strategy<PgObjectGrant> = object : Hash.Strategy<PgObjectGrant> {
    override fun equals(a: PgObjectGrant?, b: PgObjectGrant?): Boolean =
      a === b || a != null && b != null && a.targetKind == b.targetKind && a.targetId == b.targetId && a.target == b.target
    // The kind is left out of the hash but still checked by equals, so targets that differ only in
    // kind share a hash.
    override fun hashCode(o: PgObjectGrant?): Int = o?.let { 31 * it.targetId.hashCode() + (it.target?.hashCode() ?: 0) } ?: 0
  }

  /**
   * A tie on one field falls through to the next, and the base controller's compare settles grants
   * with the same target and grantee.
   */
  override fun compare(o1: PgObjectGrant, o2: PgObjectGrant): Int =
    compareValues(o1.targetKind.code(), o2.targetKind.code())
      .thenCompare(o1.targetId, o2.targetId)
      .thenCompare(o1.target, o2.target)
      .thenCompare(o1.granteeId, o2.granteeId)
      .thenCompare(o1.grantee, o2.grantee)
      .thenCompare { super.compare(o1, o2) }

  /**
   * The field order here must match the indices read in deserialize, where unescapeAm reverses the
   * escapeAm applied to each text field.
   */
  override fun serialize(g: PgObjectGrant): String =
    listOf(serializeKind(g.targetKind), g.targetId.nullizeId(), (g.target ?: "").escapeAm(),
           g.granteeId.nullizeId(), (g.grantee ?: "").escapeAm(), g.permission.escapeAm(), g.serializeSubs(),
           serializeState(g)).joinToString("|")

  override fun deserialize(text: String): PgObjectGrant {
    // getOrNull lets a line with fewer fields still load: missing fields reach the deserialize
    // helpers as null, a missing privilege becomes empty, and an empty target or grantee text
    // becomes null through nullize.
    val f = text.split('|')
    return PgObjectGrant(deserializeKind(f.getOrNull(0)), deserializeId(f.getOrNull(1)), f.getOrNull(2)?.nullize()?.unescapeAm(),
                         deserializeId(f.getOrNull(3)), f.getOrNull(4)?.nullize()?.unescapeAm(), f.getOrNull(5)?.unescapeAm() ?: "",
                         deserializeSubs(f.getOrNull(6)), deserializeState(f.getOrNull(7)))
  }

  /** The privileges PostgreSQL's GRANT takes for an object of this kind. */
  override fun possiblePrivileges(meta: BasicMetaObject<*>): Iterable<String> = when (meta.kind) {
    ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.FOREIGN_TABLE ->
      listOf(PgPrivilege.SELECT, PgPrivilege.INSERT, PgPrivilege.UPDATE, PgPrivilege.DELETE, PgPrivilege.TRUNCATE,
             PgPrivilege.REFERENCES, PgPrivilege.TRIGGER)
    ObjectKind.COLUMN -> listOf(PgPrivilege.SELECT, PgPrivilege.INSERT, PgPrivilege.UPDATE, PgPrivilege.REFERENCES)
    ObjectKind.SEQUENCE -> listOf(PgPrivilege.USAGE, PgPrivilege.SELECT, PgPrivilege.UPDATE)
    ObjectKind.DATABASE -> listOf(PgPrivilege.CREATE, PgPrivilege.CONNECT, PgPrivilege.TEMPORARY)
    ObjectKind.SCHEMA -> listOf(PgPrivilege.CREATE, PgPrivilege.USAGE)
    ObjectKind.TABLESPACE -> listOf(PgPrivilege.CREATE)
    ObjectKind.ROUTINE, ObjectKind.AGGREGATE -> listOf(PgPrivilege.EXECUTE)
    ObjectKind.LANGUAGE, ObjectKind.OBJECT_TYPE, ObjectKind.FOREIGN_DATA_WRAPPER, ObjectKind.SERVER -> listOf(PgPrivilege.USAGE)
    else -> emptyList()
  }.map { it.name }

  /**
   * Every kind offers the same three states.
   */
  override fun possibleStates(meta: BasicMetaObject<*>): Array<State> = arrayOf(State.GRANT, State.GRANT_WITH_GRANT_OPTION, State.REVOKE)

  /**
   * A blank grant with no kind, the lowest ids, no texts and an empty privilege.
   */
  override fun create(): PgObjectGrant = PgObjectGrant(ObjectKind.NONE, minId(), null, minId(), null, "", null, minState())

  /**
   * The lowest possible grant of element e, used as the start of its range; an element without an
   * object id gets null.
   */
  override fun lower(e: BasicElement): PgObjectGrant? {
    val id = (e as? BasicIdentifiedElement)?.objectId ?: return null
    return PgObjectGrant(e.kind, id, null, minId(), null, "", null, minState())
  }

  /**
   * A key that sorts after every grant of g's target: a resolved target moves to the next id,
   * while an unresolved one keeps minId() and moves to the name after its text.
   */
  override fun upper(g: PgObjectGrant): PgObjectGrant = when (g.targetId) {
    minId() -> PgObjectGrant(g.targetKind, g.targetId, nextName(g.target ?: ""), minId(), null, "", null, minState())
    else -> PgObjectGrant(g.targetKind, nextId(g.targetId), null, minId(), null, "", null, minState())
  }

  override fun asGrantee(u: BasicElement?): PgBaseRole? = u as? PgBaseRole

  /**
   * The resolved role's name comes first, then the stored text, else an empty string.
   */
  override fun granteeText(u: PgBaseRole?, g: PgObjectGrant?): String = u?.name ?: g?.grantee ?: ""

  override fun findGrantee(g: PgObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): PgBaseRole? {
    if (g == null || g.granteeId == minId()) return null
    // Roles are looked up from the root above h, not from h itself; first() gives null when no
    // role has that id.
    return assistant.findAllById(h?.let { rootOf(it) }, g.granteeId).filter(PgBaseRole::class.java).first()
  }

  override fun granteeFamiliesFor(h: BasicElement?): JBIterable<Family<out PgBaseRole>> {
    // Without a holder, or when its root is not a BasicMixinElement, there are no grantee
    // families.
    val root = h?.let { rootOf(it) } as? BasicMixinElement ?: return JBIterable.empty()
    @Suppress("UNCHECKED_CAST")
    return JBIterable.from(root.families).filter { it.metaObject.kind == ObjectKind.ROLE }.map { it as Family<out PgBaseRole> }
  }

  override fun findTarget(g: PgObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): BasicElement? {
    if (g == null || g.targetId == minId()) return null
    // The search starts at h, and only an element of the grant's kind counts.
    return assistant.findAllById(h, g.targetId).filter { it.kind == g.targetKind }.first()
  }

  override fun withTargetImpl(g: PgObjectGrant, e: BasicElement): PgObjectGrant {
    // An element without an object id is stored by its name, as an unresolved target.
    val id = (e as? BasicIdentifiedElement)?.objectId ?: minId()
    return copy(g, kind = e.kind, targetId = id, target = if (id == minId()) e.name else null)
  }

  override fun withTargetFrom(g: PgObjectGrant, src: PgObjectGrant): PgObjectGrant =
    copy(g, kind = src.targetKind, targetId = src.targetId, target = src.target)

  /**
   * Resetting the id to minId() keeps findTarget from resolving this text-only target.
   */
  override fun withUnresolvedTarget(g: PgObjectGrant, text: String): PgObjectGrant = copy(g, targetId = minId(), target = text)

  override fun withGrantee(g: PgObjectGrant, u: PgBaseRole): PgObjectGrant {
    // A role without an object id is kept by its name, as an unresolved grantee.
    val id = (u as? BasicIdentifiedElement)?.objectId ?: minId()
    return copy(g, granteeId = id, grantee = if (id == minId()) u.name else null)
  }

  override fun withUnresolvedGrantee(g: PgObjectGrant, text: String): PgObjectGrant = copy(g, granteeId = minId(), grantee = text)

  override fun withGranteeFrom(g: PgObjectGrant, src: PgObjectGrant): PgObjectGrant =
    copy(g, granteeId = src.granteeId, grantee = src.grantee)

  /**
   * The privilege, column set and state are replaced together, while target and grantee stay.
   */
  override fun withPermission(g: PgObjectGrant, perm: String, subs: BitSet?, state: State): PgObjectGrant =
    copy(g, permission = perm, subs = subs, state = state)

  override fun withState(g: PgObjectGrant, state: State): PgObjectGrant = copy(g, state = state)

  /** No PostgreSQL object keeps its own grants: the element above it does. */
  override fun holdsItsGrants(meta: BasicMetaObject<*>): Boolean = false

  /**
   * Parent links are followed to the topmost element; an element with no parent is its own root.
   */
  private fun rootOf(e: BasicElement): BasicElement = generateSequence(e) { it.parent }.last()

  /**
   * The named defaults keep every field that isn't passed, so each with* method changes only its
   * own fields.
   */
  private fun copy(g: PgObjectGrant,
                   kind: ObjectKind = g.targetKind, targetId: Long = g.targetId, target: String? = g.target,
                   granteeId: Long = g.granteeId, grantee: String? = g.grantee,
                   permission: String = g.permission, subs: BitSet? = g.subs, state: State = g.state): PgObjectGrant =
    PgObjectGrant(kind, targetId, target, granteeId, grantee, permission, subs, state)
}
