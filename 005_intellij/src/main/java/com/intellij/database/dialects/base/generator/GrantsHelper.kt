/*
 * Turns the grants stored in a database model into GrantsProducer objects for script generation,
 * either for one element or for an ElementAlteration between a source and a target element. When
 * USER_GRANTS is on, each entry point first tries the grantee-centred path, which reads grants
 * held by a user or role grouped by object. It falls back to the object-centred path, which reads
 * grants on one object grouped by grantee, when the grantee path returns null. For alterations,
 * source and target grants are paired by grantee or by object and mapped through context.bySource,
 * and diffPermissions turns each pair into the grants to emit. The shared granted set records the
 * first grant of each group, so a group already claimed in that set yields no second producer.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantee
import com.intellij.database.model.basic.BasicGrantsHolder
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.Grants
import com.intellij.database.model.properties.groupByGrantee
import com.intellij.database.model.properties.groupByTarget
import com.intellij.database.model.properties.reachable
import com.intellij.database.script.generator.USER_GRANTS
import com.intellij.openapi.util.Couple
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.containers.JBIterable
import java.util.Collections

abstract class GrantsHelper<G : Grants.Grant, U : BasicGrantee>(val ctl: Grants.Controller<G, U>) {
  /**
   * Each implementation builds the producer for one group. element is null when the grantee path
   * resolves no object, and grantee is null when findGrantee resolves none. grants is either a
   * group read from the model or a list from diffPermissions.
   */
  abstract fun createProducer(context: ScriptingContext, element: BasicElement?, grantee: U?, grants: Collection<G>): GrantsProducer<G, U>

  /**
   * The cast is unchecked, so the caller's set must really be mutable and hold only G. Grants are
   * added to it, and the caller sees those additions.
   */
  @Suppress("UNCHECKED_CAST")
  fun createGrantsProducers(context: ScriptingContext, element: BasicElement, granted: Set<Grants.Grant>) =
    createGrantsProducersImpl(context, element, granted as MutableSet<G>)

  private fun createGrantsProducersImpl(context: ScriptingContext, element: BasicElement, granted: MutableSet<G>): Iterable<GrantsProducer<G, U>>? {
    // The ?: fallback fires only when the element is not a grantee, because the grantee path
    // returns null only in that case.
    return if (context.options.get(USER_GRANTS)) {
      createGranteeGrantsProducers(context, element, granted) ?: createObjectGrantsProducers(context, element, granted)
    } else {
      createObjectGrantsProducers(context, element, granted)
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun createGrantsProducers(context: ScriptingContext, delta: ElementAlteration<*>, granted: Set<Grants.Grant>): Iterable<GrantsProducer<G, U>>? {
    return createGrantsProducersImpl(context, delta, granted as MutableSet<G>)
  }

  private fun createGrantsProducersImpl(context: ScriptingContext, delta: ElementAlteration<*>, granted: MutableSet<G>): Iterable<GrantsProducer<G, U>>? {
    // Here the grantee path returns null when either the source or the target element is not a
    // grantee.
    return if (context.options.get(USER_GRANTS)) {
      createGranteeGrantsProducers(context, delta, granted) ?: createObjectGrantsProducers(context, delta, granted)
    } else {
      createObjectGrantsProducers(context, delta, granted)
    }
  }

  private fun createObjectGrantsProducers(
    context: ScriptingContext,
    delta: ElementAlteration<*>,
    granted: MutableSet<G>
  ): Iterable<GrantsProducer<G, U>>? {
    // Both sides need a grants holder; if either is missing, no producers are built and null is
    // returned.
    val sourceHolder = ctl.grantsHolder(delta.sourceElement) ?: return null
    val targetHolder = ctl.grantsHolder(delta.targetElement) ?: return null

    return matchObjectGrants(context, sourceHolder, targetHolder, delta).filterMap { (srcGrants, tgtGrants) ->
      val diff = diffPermissions(srcGrants ?: emptyList(), tgtGrants ?: emptyList(), null, delta.targetElement)
      if (diff.isEmpty()) return@filterMap null
      // The dedup key is the group's first grant, taken from the target side if present and
      // otherwise from the source side.
      val grant = tgtGrants?.firstOrNull() ?: srcGrants?.firstOrNull() ?: return@filterMap null
      if (!granted.add(grant)) return@filterMap null
      // The grantee is resolved in the target model first, and in the source model only if that
      // yields nothing.
      val grantee = ctl.findGrantee(tgtGrants?.firstOrNull(), targetHolder, BasicResolveAssistant.DEFAULT)
                    ?: ctl.findGrantee(srcGrants?.firstOrNull(), sourceHolder, BasicResolveAssistant.DEFAULT)
      createProducer(context, delta.targetElement, grantee, diff)
    }
  }

  // Source grants missing in the target are emitted with the anti-state; the remaining target grants are emitted as is.
  private fun diffPermissions(srcGrants: List<G>, tgtGrants: List<G>, grantee: U?, tgt: BasicElement?): List<G> {
    val res = ArrayList<G>()
    // Permission names compare case-insensitively, so "select" and "SELECT" land in one group.
    val tgtByPerm: MutableMap<String, MutableList<G>> = tgtGrants
      .groupByTo(CollectionFactory.createCaseInsensitiveStringMap()) { g -> g.permission }
    val srcByPerm = srcGrants.groupByTo(CollectionFactory.createCaseInsensitiveStringMap()) { g -> g.permission }
    for ((perm, srcPerms) in srcByPerm) {
      // Removing the entry leaves tgtByPerm holding only permissions that the source lacks, which
      // the final loop emits.
      val tgtPerms = tgtByPerm.remove(perm) ?: Collections.emptyList()
      for (sg in srcPerms) {
        // An exact match (same state and subs) is dropped from the target list, so it is neither
        // revoked nor re-emitted.
        if (tgtPerms.removeIf { tg -> tg.state == sg.state && tg.subs == sg.subs }) continue
        val override = tgtPerms.firstOrNull { tg -> tg.subs == sg.subs }
        // A target grant with the same subs replaces the source one, so nothing is revoked, with
        // one exception. Example: source UPDATE with GRANT_WITH_GRANT_OPTION and target UPDATE
        // with GRANT emit the anti-state of the source grant and then the target UPDATE grant.
        if (override != null && !(sg.state == Grants.State.GRANT_WITH_GRANT_OPTION && override.state == Grants.State.GRANT)) continue
        val patched = when {
          tgt != null -> ctl.withTarget(sg, tgt)
          else -> sg
        }.let {
          when {
            grantee != null -> ctl.withGrantee(it, grantee)
            else -> it
          }
        }
        // The source grant goes out in its anti-state only after it has been retargeted to tgt and
        // reassigned to grantee where those are given.
        res.add(ctl.withAntiState(patched))
      }
      res.addAll(tgtPerms)
    }
    for (perms in tgtByPerm.values) {
      res.addAll(perms)
    }
    return res
  }

  private fun matchObjectGrants(context: ScriptingContext,
                                sourceHolder: BasicGrantsHolder<G>,
                                targetHolder: BasicGrantsHolder<G>,
                                delta: ElementAlteration<*>): JBIterable<Couple<List<G>>> {
    val sourceGrants = sourceHolder.grants.grantsFor(delta.sourceElement) ?: setOf()
    val targetGrants = targetHolder.grants.grantsFor(delta.targetElement) ?: setOf()
    val targetByGrantee = targetGrants.groupByGrantee(ctl)
    // Each source group is keyed by its first grant. If its grantee maps through bySource to a
    // target grantee, as with a renamed user, a fresh grant carrying only that grantee becomes the
    // lookup key; otherwise srcKey is used as is. Every target group is then appended, paired with
    // null, and the whole sequence passes through the deduplicateSecond filter.
    return JBIterable.from(sourceGrants.groupByGrantee(ctl).values).map<Couple<List<G>>> { srcGrants ->
      val srcKey = srcGrants.first()
      val srcGr = ctl.findGrantee(srcKey, sourceHolder, BasicResolveAssistant.DEFAULT)
      val tgtGr = srcGr?.let { g -> context.bySource[g]?.targetElement?.let { ctl.asGrantee(it) } }
      val tgtKey = tgtGr?.let { ctl.withGrantee(ctl.create(), it) } ?: srcKey
      val tgtGrants = targetByGrantee[tgtKey]
      Couple.of(srcGrants, tgtGrants)
    }.append(JBIterable.from(targetByGrantee.values).map<Couple<List<G>>> { tgtGrants -> Couple.of(null, tgtGrants) })
      .filter(deduplicateSecond<List<G>>())
  }

  private fun matchGranteeGrants(context: ScriptingContext,
                                 sourceHolder: BasicGrantsHolder<G>?,
                                 targetHolder: BasicGrantsHolder<G>?,
                                 delta: ElementAlteration<*>): JBIterable<Couple<List<G>>> {
    // A null holder or a missing grants set counts as empty, so this side simply contributes no
    // groups.
    val sourceGrants = sourceHolder?.grants?.grantsForGrantee(delta.sourceElement) ?: setOf()
    val targetGrants = targetHolder?.grants?.grantsForGrantee(delta.targetElement) ?: setOf()
    val targetByKey = targetGrants.groupByTarget(ctl)
    // The mapped couples are collected at once, so their removals from targetByKey all happen
    // before the remaining target groups are appended.
    return JBIterable.from(sourceGrants.groupByTarget(ctl).values).map<Couple<List<G>>> { srcGrants ->
      val srcKey = srcGrants.first()
      val srcObj = sourceHolder?.let { ctl.findTarget(srcKey, it, BasicResolveAssistant.DEFAULT) }
      // The object is mapped through bySource if possible; otherwise the source key is resolved
      // directly against the target holder.
      val tgtObj = srcObj?.let { context.bySource[it]?.targetElement }
                   ?: targetHolder?.let { ctl.findTarget(srcKey, it, BasicResolveAssistant.DEFAULT) }
      val tgtKey = tgtObj?.let { ctl.withTarget(ctl.create(), it) } ?: srcKey
      val tgtGrants = when {
        // When the objects differ in metaObject, or no target object exists, the target group is
        // dropped and the source grants are paired with themselves. diffPermissions then returns
        // an empty list, so no producer is built for that pair.
        tgtObj != null && tgtObj.metaObject == srcObj?.metaObject -> targetByKey[tgtKey]
        else -> {
          targetByKey.remove(tgtKey)
          srcGrants
        }
      }
      Couple.of(srcGrants, tgtGrants)
    }.collect()
      .append(JBIterable.from(targetByKey.values).map<Couple<List<G>>> { tgtGrants -> Couple.of(null, tgtGrants) })
      .filter(deduplicateSecond<List<G>>())
  }

  private fun <X> deduplicateSecond() = GrantsHelperDeduplicateSecondClosure<X>()

  /**
   * Without a bySource mapping, two elements match on equal name and kind plus matching parents,
   * checked recursively. Example: table t under schema s matches table t under a schema that
   * itself matches s, up to roots where both parents are null.
   */
  private fun matches(context: ScriptingContext, src: BasicElement, tgt: BasicElement): Boolean {
    val delta = context.bySource[src]
    return when {
      delta != null -> delta.targetElement == tgt
      else ->
        when {
          tgt.name == src.name && tgt.kind == src.kind -> {
            val srcP = src.parent
            val tgtP = tgt.parent
            when {
              srcP != null && tgtP != null -> matches(context, srcP, tgtP)
              else -> srcP == tgtP
            }
          }
          else -> false
        }
    }
  }

  private fun createObjectGrantsProducers(
    context: ScriptingContext,
    element: BasicElement,
    granted: MutableSet<G>,
  ): Iterable<GrantsProducer<G, U>>? {
    val holder = ctl.grantsHolder(element) ?: return null
    // Returns null when the holder has no grants grouped by grantee for this element.
    return holder.grants.grantsForByGrantee(element)?.let { byGrantee ->
      JBIterable.from(byGrantee).filterMap { grants ->
        val grant =
          grants.first()
          ?.takeIf { granted.add(it) }
          ?: return@filterMap null
        // Each grantee group becomes one producer, unless its first grant is already in granted.
        createProducer(context, element, ctl.findGrantee(grant, holder, BasicResolveAssistant.DEFAULT), grants)
      }
    }
  }

  private fun createGranteeGrantsProducers(
    context: ScriptingContext,
    delta: ElementAlteration<*>,
    granted: MutableSet<G>,
  ): Iterable<GrantsProducer<G, U>>? {
    // The target element must be a grantee; the object for each grant group is found per holder.
    val grantee = ctl.asGrantee(delta.targetElement) ?: return null
    // Every pair of matched holders contributes the producers of its own grant diff.
    return matchHolders(context, delta)?.collect()?.flatten { (srcHolder, tgtHolder) ->
      matchGranteeGrants(context, srcHolder, tgtHolder, delta)
        .filterMap { (srcGrants, tgtGrants) ->
          val diff = diffPermissions(srcGrants ?: emptyList(), tgtGrants ?: emptyList(), grantee, null)
          if (diff.isEmpty()) return@filterMap null
          val grant =
            tgtGrants?.firstOrNull()
            ?: srcGrants?.firstOrNull()
            ?: return@filterMap null
          if (!granted.add(grant)) return@filterMap null
          // The object is resolved in the target holder first and in the source holder as a
          // fallback.
          val obj = ctl.findTarget(tgtGrants?.firstOrNull(), tgtHolder, BasicResolveAssistant.DEFAULT)
                    ?: ctl.findTarget(srcGrants?.firstOrNull(), srcHolder, BasicResolveAssistant.DEFAULT)
          createProducer(context, obj, grantee, diff)
        }
    }
  }

  /**
   * Pairs each holder reachable from the source grantee with its target holder. It uses bySource
   * where a mapping exists and otherwise searches the target holders with matches. Every target
   * holder is then appended, paired with null.
   */
  private fun matchHolders(context: ScriptingContext, delta: ElementAlteration<*>): JBIterable<Couple<BasicGrantsHolder<G>>>? {
    val sourceGrantee = ctl.asGrantee(delta.sourceElement) ?: return null
    val targetGrantee = ctl.asGrantee(delta.targetElement) ?: return null
    val targetHolders = targetGrantee.reachable<BasicGrantsHolder<G>>().collect()
    return sourceGrantee.reachable<BasicGrantsHolder<G>>()
      .filterMap<Couple<BasicGrantsHolder<G>>> { sourceHolder ->
        val m = context.bySource[sourceHolder]
        Couple.of(sourceHolder, when (m) {
          // A source holder with no match is paired with null.
          null -> targetHolders.find { matches(context, sourceHolder, it) }
          else -> m.targetElement as? BasicGrantsHolder<G>
        })
      }
      .append(targetHolders.map<Couple<BasicGrantsHolder<G>>> { targetHolder ->
        Couple.of(null, targetHolder)
      })
      .filter(deduplicateSecond<BasicGrantsHolder<G>>())
  }

  private fun createGranteeGrantsProducers(
    context: ScriptingContext,
    element: BasicElement,
    granted: MutableSet<G>,
  ): Iterable<GrantsProducer<G, U>>? {
    val grantee = ctl.asGrantee(element) ?: return null
    // For a plain element, every holder reachable from the grantee yields one producer per object
    // group, deduplicated through granted.
    return grantee.reachable<BasicGrantsHolder<G>>().flatten { holder ->
      holder.grants.grantsForGranteeByTarget(element)?.filterMap { grants ->
        val grant = grants.first().takeIf { granted.add(it) } ?: return@filterMap null
        createProducer(context, ctl.findTarget(grant, holder, BasicResolveAssistant.DEFAULT), grantee, grants)
      }
    }
  }

  // Allow destructuring of Couple
  private operator fun <T> Couple<T>.component1(): T = first

  private operator fun <T> Couple<T>.component2(): T = second
}
