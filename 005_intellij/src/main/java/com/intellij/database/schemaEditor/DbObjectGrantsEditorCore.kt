/*
 * Moves grants between an element's grants holder and per-grantee editor rows. extractGrants
 * groups the holder's grants for an element by grantee into GrantForUser rows carrying the
 * resolved kind, text and id. convertGrants turns edited rows back into a grant list, and
 * applyGrants swaps the element's earlier grants in the holder for that list.
 */
@file:JvmName("DbObjectGrantsEditorCore")

package com.intellij.database.schemaEditor

import com.intellij.database.model.DasNamed
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantee
import com.intellij.database.model.basic.BasicGrantsHolder
import com.intellij.database.model.meta.BasicResolveAssistant
import com.intellij.database.model.properties.Grants

fun <G: Grants.Grant> applyGrants(grantCtl: Grants.Controller<G, *>, edited: BasicElement?, e: BasicElement, newGrants: List<G>) {
  val holder = grantCtl.grantsHolder(e) ?: return
  val grants = holder.grants.toMutableSet()
  if (edited != null) {
    val lowerGrant = grantCtl.lower(edited)
    if (lowerGrant != null) {
      // drop the grants previously stored for the edited element
      grants.subSet(lowerGrant, grantCtl.upper(lowerGrant))
        .clear()
    }
  }
  grants.addAll(newGrants)
  holder.grants = holder.grants.with(grants)
}

fun <G : Grants.Grant> convertGrants(grantCtl: Grants.Controller<G, *>, e: BasicElement, items: Iterable<GrantForUser<G>>) : List<G> {
  // An element with no lower grant yields an empty list.
  val objectGrant = grantCtl.lower(e) ?: return emptyList()
  val res = ArrayList<G>()
  items.forEach { item ->
    val userGrant = grantCtl.withGranteeFrom(objectGrant, item.userKey)
    item.extractPermissions(grantCtl, userGrant, res)
  }
  return res
}

fun <G : Grants.Grant, U : BasicGrantee> extractGrants(owner: ElementOwner?, grantCtl: Grants.Controller<G, U>, e: BasicElement): List<GrantForUser<G>> {
  val holder = grantCtl.grantsHolder(e)
  val grants = holder?.grants
  val objectGrants = grants?.grantsForByGrantee(e)
  val res = ArrayList<GrantForUser<G>>()
  objectGrants?.forEach { gGrants ->
    val cur = gGrants.first()
    val grantee = grantCtl.findGrantee(cur, holder as BasicElement, (owner?.getResolveAssistant() ?: BasicResolveAssistant.DEFAULT)!!)
    val g = GrantForUser(grantCtl)
    g.userKey = cur!!
    // A grantee that does not resolve is shown as a user.
    g.userKind = (grantee as DasNamed?)?.kind ?: ObjectKind.USER
    g.userText = grantCtl.granteeText(grantee, g.userKey)
    g.userId = grantee?.let { owner?.identify(it as BasicElement) }
    g.collectPermissions(gGrants)
    res.add(g)
  }
  return res
}

/**
 * Duplicates are not counted: [a, a, b] and [a, b, b] have equal sizes, and the set {a, b}
 * contains all of list2, so the result is true.
 */
fun <T> equalsUnordered(list1: List<T>, list2: List<T>): Boolean = list1.size == list2.size && list1.toHashSet().containsAll(list2)
