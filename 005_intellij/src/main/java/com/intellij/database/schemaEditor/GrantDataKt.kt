/*
 * Converts between grant lists and GrantData. collectPermissions stores one state per column for a
 * column-level grant, or one whole-object entry otherwise. extractPermissions rebuilds grants per
 * state and permission, passing null columns for whole-object entries.
 */
@file:JvmName("GrantDataKt")

package com.intellij.database.schemaEditor

import com.intellij.database.model.properties.Grants

fun GrantData.collectPermissions(gGrants: Collection<Grants.Grant>) {
  gGrants.forEach { grant ->
    if (grant.isSub) {
      grant.subsStream.forEach { col -> grants.put(StateKey(grant.permission, col), grant.state) }
    }
    else {
      grants.put(StateKey(grant.permission, null), grant.state)
    }
  }
}

fun <G: Grants.Grant> GrantData.extractPermissions(grantCtl: Grants.Controller<G, *>, targetGrant: G, res: MutableList<G>) {
  Grants.State.values().forEach { state ->
    groupColumnsForState(
      state).forEach { (perm, cols) ->
      res.add(grantCtl.withPermission(targetGrant, perm, if (cols.isEmpty) null else cols, state))
    }
  }
}
