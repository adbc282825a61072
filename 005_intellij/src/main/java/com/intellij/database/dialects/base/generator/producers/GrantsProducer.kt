/*
 * Generates GRANT and REVOKE script for one element and an optional grantee from a collection of
 * grants. The grants are sorted with the subclass controller. register attaches an Operation under
 * a root that requires the element, the grantee and every referenced column to exist. produce
 * groups the grants by state and writes one statement per state: permissions with optional column
 * lists, an ON clause, a TO or FROM clause and an optional grant option. Subclasses supply the
 * controller and the object type word.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.AbstractCodeGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantee
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.families.PositioningFamily
import com.intellij.database.model.properties.Grants
import com.intellij.util.containers.JBIterable

import java.util.BitSet
import java.util.SortedSet

abstract class GrantsProducer<G : Grants.Grant, U : BasicGrantee>(context: ScriptingContext,
                                                                  element: BasicElement?,
                                                                  val grantee: U?,
                                                                  grants: Collection<G>)
  : ElementProducer<BasicElement?>(context, AbstractCodeGenerator.GRANT, element) {
  /**
   * The controller is the comparator, so grants it ranks as equal collapse into one entry.
   */
  private val grants: SortedSet<G> = grants.toSortedSet(ctl)
  override var options = context.options

  abstract val ctl: Grants.Controller<G, U>

  /**
   * Adds the grantee's own order after '|', or nothing without a grantee, so producers for one
   * element sort by grantee.
   */
  override val preliminaryOrder: String
    get() = super.preliminaryOrder + '|' + (grantee?.let { context.helper.getObjectPreliminaryOrder(it) } ?: "")

  fun register(root: Operation): Operation? {
    // With no grants there is nothing to script, so no operation is created.
    if (grants.isEmpty()) return null
    val operation = Operation(this)
    operation.parent = root
    operation.requires(EffectType.Existent.matches(element))
    operation.requires(EffectType.Existent.matches(grantee))
    // Each column position used by any grant adds one existence requirement; grants on positions 1
    // and 3 add two.
    mergeSubs()?.stream()?.forEach { s -> operation.requires(EffectType.Existent.matches(findSub(s))) }
    return operation
  }

  // union of the column positions of all grants, null when no grant has any
  private fun mergeSubs(): BitSet? = grants.asSequence().mapNotNull { it.subs }.fold(null as BitSet?) { acc, it ->
    (acc ?: BitSet()).apply { or(it) }
  }

  override fun produce() = produce(grants)

  protected open fun produce(allGrants: Collection<G>) {
    // States are visited in enum order, which fixes the statement order, and states without grants
    // are skipped.
    for (state in Grants.State.values()) {
      if (allGrants.any { g -> g.state == state }) {
        val stateGrants = JBIterable.from(allGrants).filter { g -> g.state === state }
        produceStateGrants(stateGrants, state)
      }
    }
  }

  private fun produceStateGrants(stateGrants: Iterable<G>, state: Grants.State) {
    newCoding {
      +state.term + stateGrants.joined { grant ->
        this + grant.permissionName
        if (grant.isSub) appendColumns(grant)
      }
      produceOnClause()
      // Direction and grantee text come from the first grant, as all grants in the group share one
      // state.
      produceToClause(stateGrants.first(), grantee)
      this + "with grant option".takeIf { state.withGrantOption }
    }
  }

  protected open fun produceToClause(g: G, grantee: U?) {
    sqlClause {
      // Without a grantee object, the controller's text for the grant is quoted and used as the
      // name.
      this + toOrFrom(g) + name(grantee?.let { quote(it) } ?: quote(ctl.granteeText(null, g), true))
    }
  }

  /**
   * REVOKE pairs with "from", every other state with "to".
   */
  protected fun toOrFrom(g: G) = if (g.state == Grants.State.REVOKE) "from" else "to"

  internal fun appendColumns(grant: G) {
    sqlClause {
      // Each position of the grant is resolved to a quoted column name inside one parenthesised
      // list.
      this - "(" - JBIterable.once(grant.subsStream.iterator()).joined {
        this + name(findSub(it)?.let { c -> quote(c) })
      } - ")"
    }
  }

  /**
   * Looks the column up by natural position; null when there is no element or its column family is
   * not positional.
   */
  internal fun findSub(idx: Int): BasicArrangedElement? = (element?.familyOf(ObjectKind.COLUMN) as? PositioningFamily<*>)?.getByNaturalPosition(idx.toShort())

  protected open fun produceOnClause() {
    // Grants on the root write no ON clause.
    if (element is BasicRoot) return
    val type = grantType()
    sqlClause { this + "on" + type + name(element?.currentScopeName()) }
  }

  /**
   * Gives the object type word written after "on".
   */
  protected abstract fun grantType(): String?
}
