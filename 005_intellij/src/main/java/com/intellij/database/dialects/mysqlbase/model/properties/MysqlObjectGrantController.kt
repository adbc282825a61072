/*
 * Implements the Grants controller for MySQL-family object grants. It orders, stores and rebuilds
 * grants, lists the privileges each object kind accepts, and resolves a grant's target and account
 * against the model. Grants are immutable, so every with* method returns a new grant through copy,
 * which keeps the fields it is not given. Two hashing strategies group grants either by account or
 * by target. Resolution starts from a holder element: accounts are searched in the user families
 * of the model root, targets in the holder itself and then its child families.
 */
package com.intellij.database.dialects.mysqlbase.model.properties

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.escapeAm
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.unescapeAm
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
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
 * The grants of MySQL and MariaDB. The server keeps its global grants, a schema its own and those of its tables,
 * views and routines; a grant names its target by kind and name and its account by name and host, ordered by target,
 * then account, then privilege; it is stored as one line of '|'-separated fields: target kind and name, account name
 * and host, privilege, columns, state.
 */
object MysqlObjectGrantController : Grants.Controller<MysqlObjectGrant, MysqlBaseUser>() {
  /**
   * The lists nest: SCHEMA is SCHEMA_OBJECT plus schema-only privileges, and SERVER is SCHEMA plus
   * global ones, so each wider level accepts every privilege of the narrower.
   */
  private val SCHEMA_OBJECT = listOf("SELECT", "INSERT", "UPDATE", "DELETE", "CREATE", "DROP", "REFERENCES", "INDEX", "ALTER",
                                     "CREATE VIEW", "SHOW VIEW", "TRIGGER")
  private val SCHEMA = SCHEMA_OBJECT + listOf("CREATE TEMPORARY TABLES", "LOCK TABLES", "EXECUTE", "CREATE ROUTINE",
                                              "ALTER ROUTINE", "EVENT")
  private val SERVER = SCHEMA + listOf("RELOAD", "SHUTDOWN", "PROCESS", "FILE", "SHOW DATABASES", "SUPER", "REPLICATION SLAVE",
                                       "REPLICATION CLIENT", "CREATE USER", "CREATE TABLESPACE")

  /**
   * Grants count as equal here when they name the same account, name and host both, whatever their
   * target or privilege; the hash mixes the same two fields so it agrees with equals, and null
   * hashes to 0.
   */
  override val granteeStrategy: Hash.Strategy<MysqlObjectGrant> = object : Hash.Strategy<MysqlObjectGrant> {
    override fun equals(a: MysqlObjectGrant?, b: MysqlObjectGrant?): Boolean =
      a === b || a != null && b != null && a.grantee == b.grantee && a.host == b.host
    override fun hashCode(o: MysqlObjectGrant?): Int = o?.let { 31 * it.grantee.hashCode() + it.host.hashCode() } ?: 0
  }

  /**
   * The same scheme for the target: kind and name alone decide equality and the hash.
   */
  override val targetStrategy: Hash.Strategy<MysqlObjectGrant> = object : Hash.Strategy<MysqlObjectGrant> {
    override fun equals(a: MysqlObjectGrant?, b: MysqlObjectGrant?): Boolean =
      a === b || a != null && b != null && a.targetKind == b.targetKind && a.target == b.target
    override fun hashCode(o: MysqlObjectGrant?): Int = o?.let { 31 * it.targetKind.hashCode() + it.target.hashCode() } ?: 0
  }

  /**
   * The kind code comes first, so all grants of one kind sort together before any name is
   * compared; ties on target, account name and host fall back to the base comparison.
   */
  override fun compare(o1: MysqlObjectGrant, o2: MysqlObjectGrant): Int =
    compareValues(o1.targetKind.code(), o2.targetKind.code())
      .thenCompare(o1.target, o2.target)
      .thenCompare(o1.grantee, o2.grantee)
      .thenCompare(o1.host, o2.host)
      .thenCompare { super.compare(o1, o2) }

  /**
   * The field order here must match the indices deserialize reads; text fields go through
   * escapeAm, which deserialize undoes with unescapeAm.
   */
  override fun serialize(g: MysqlObjectGrant): String =
    listOf(serializeKind(g.targetKind), g.target.escapeAm(), g.grantee.escapeAm(), g.host.escapeAm(), g.permission.escapeAm(),
           g.serializeSubs(), serializeState(g)).joinToString("|")

  override fun deserialize(text: String): MysqlObjectGrant {
    val f = text.split('|')
    // Short lines are tolerated: absent text fields become empty strings and the kind, columns and
    // state decoders get null. Example: "x|y" gives target "y" with empty grantee, host and
    // privilege.
    return MysqlObjectGrant(deserializeKind(f.getOrNull(0)), f.getOrNull(1)?.unescapeAm() ?: "", f.getOrNull(2)?.unescapeAm() ?: "",
                            f.getOrNull(3)?.unescapeAm() ?: "", f.getOrNull(4)?.unescapeAm() ?: "", deserializeSubs(f.getOrNull(5)),
                            deserializeState(f.getOrNull(6)))
  }

  /** The privileges MySQL's GRANT takes at the level of an object of this kind. */
  override fun possiblePrivileges(meta: BasicMetaObject<*>): Iterable<String> = when (meta.kind) {
    ObjectKind.ROOT -> SERVER
    ObjectKind.SCHEMA -> SCHEMA
    ObjectKind.TABLE, ObjectKind.VIEW -> SCHEMA_OBJECT
    ObjectKind.COLUMN -> listOf("SELECT", "INSERT", "UPDATE", "REFERENCES")
    // Routines take only these two; every other kind falls to an empty list, so no privilege is
    // offered for it.
    ObjectKind.ROUTINE -> listOf("EXECUTE", "ALTER ROUTINE")
    else -> emptyList()
  }

  /**
   * Every kind offers the same three states.
   */
  override fun possibleStates(meta: BasicMetaObject<*>): Array<State> = arrayOf(State.GRANT, State.GRANT_WITH_GRANT_OPTION, State.REVOKE)

  override fun create(): MysqlObjectGrant = MysqlObjectGrant(ObjectKind.NONE, "", "", "", "", null, minState())

  /**
   * Keeps the element's kind and name, empty if null, with every other text field empty; upper
   * keeps the kind and moves the target name on with nextName.
   */
  override fun lower(e: BasicElement): MysqlObjectGrant = MysqlObjectGrant(e.kind, e.name ?: "", "", "", "", null, minState())

  override fun upper(g: MysqlObjectGrant): MysqlObjectGrant =
    MysqlObjectGrant(g.targetKind, nextName(g.target), "", "", "", null, minState())

  override fun asGrantee(u: BasicElement?): MysqlBaseUser? = u as? MysqlBaseUser

  /**
   * A user with no host shows as name@%; without a user the grant's own name and host are used,
   * and with neither the text is empty. Example: user bob with a null host gives "bob@%".
   */
  override fun granteeText(u: MysqlBaseUser?, g: MysqlObjectGrant?): String =
    u?.let { "${it.name}@${it.host ?: "%"}" } ?: g?.let { "${it.grantee}@${it.host}" } ?: ""

  override fun findGrantee(g: MysqlObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): MysqlBaseUser? {
    if (g == null || h == null) return null
    // A user's null host is compared as an empty string, so a grant with an empty host finds a
    // host-less user; the first hit across families is returned.
    return granteeFamiliesFor(h).filterMap { f -> f.find { it.name == g.grantee && (it.host ?: "") == g.host } }.first()
  }

  override fun granteeFamiliesFor(h: BasicElement?): JBIterable<Family<out MysqlBaseUser>> {
    // Accounts are looked up from the model root, reached by climbing parents; a root that is not
    // a mixin element yields no families.
    val root = h?.let { rootOf(it) } as? BasicMixinElement ?: return JBIterable.empty()
    @Suppress("UNCHECKED_CAST")
    return JBIterable.from(root.families).filter { it.metaObject.kind == ObjectKind.USER }.map { it as Family<out MysqlBaseUser> }
  }

  /** The holder itself, or its child of the grant's kind and name. */
  override fun findTarget(g: MysqlObjectGrant?, h: BasicElement?, assistant: BasicResolveAssistant): BasicElement? {
    if (g == null || h == null) return null
    if (h.kind == g.targetKind && (h.name ?: "") == g.target) return h
    // Failing that, only a mixin holder's child families of the grant's kind are searched, by
    // exact name.
    val holder = h as? BasicMixinElement ?: return null
    return JBIterable.from(holder.families).filter { it.metaObject.kind == g.targetKind }
      .filterMap { f -> f.find { it.name == g.target } }.first()
  }

  override fun withTargetImpl(g: MysqlObjectGrant, e: BasicElement): MysqlObjectGrant = copy(g, kind = e.kind, target = e.name ?: "")

  override fun withTargetFrom(g: MysqlObjectGrant, src: MysqlObjectGrant): MysqlObjectGrant =
    copy(g, kind = src.targetKind, target = src.target)

  /**
   * Keeps the target kind and replaces only the name with the raw text.
   */
  override fun withUnresolvedTarget(g: MysqlObjectGrant, text: String): MysqlObjectGrant = copy(g, target = text)

  /**
   * A null host on the user is stored as empty, matching how findGrantee compares hosts.
   */
  override fun withGrantee(g: MysqlObjectGrant, u: MysqlBaseUser): MysqlObjectGrant = copy(g, grantee = u.name, host = u.host ?: "")

  /** An account's text is NAME or NAME@HOST. */
  override fun withUnresolvedGrantee(g: MysqlObjectGrant, text: String): MysqlObjectGrant {
    // Splitting at the last '@' keeps an '@' inside the name: "a@b@localhost" gives name "a@b" and
    // host "localhost"; with no '@' the host is empty.
    val at = text.lastIndexOf('@')
    return if (at < 0) copy(g, grantee = text, host = "") else copy(g, grantee = text.substring(0, at), host = text.substring(at + 1))
  }

  override fun withGranteeFrom(g: MysqlObjectGrant, src: MysqlObjectGrant): MysqlObjectGrant =
    copy(g, grantee = src.grantee, host = src.host)

  /**
   * Privilege, columns and state are replaced together.
   */
  override fun withPermission(g: MysqlObjectGrant, perm: String, subs: BitSet?, state: State): MysqlObjectGrant =
    copy(g, permission = perm, subs = subs, state = state)

  override fun withState(g: MysqlObjectGrant, state: State): MysqlObjectGrant = copy(g, state = state)

  /** The server and a schema keep their own grants; any other object's grants are kept by its schema. */
  override fun holdsItsGrants(meta: BasicMetaObject<*>): Boolean = meta.kind == ObjectKind.ROOT || meta.kind == ObjectKind.SCHEMA

  /**
   * Follows parents until null; the last element reached is the root.
   */
  private fun rootOf(e: BasicElement): BasicElement = generateSequence(e) { it.parent }.last()

  /**
   * Each default repeats a field of g, so callers name only what changes.
   */
  private fun copy(g: MysqlObjectGrant,
                   kind: ObjectKind = g.targetKind, target: String = g.target, grantee: String = g.grantee, host: String = g.host,
                   permission: String = g.permission, subs: BitSet? = g.subs, state: State = g.state): MysqlObjectGrant =
    MysqlObjectGrant(kind, target, grantee, host, permission, subs, state)
}
