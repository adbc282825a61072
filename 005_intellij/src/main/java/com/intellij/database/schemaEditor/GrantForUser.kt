/*
 * Holds one grantee entry for grant editing: display text, object kind, a grant key of type G and
 * an optional element identity, on top of GrantData. A placeholder can be built from a
 * Grants.Controller, or the entry can be built field by field, or copied from another entry, which
 * also calls copyFrom on the source. equals and hashCode combine the superclass result with all
 * four fields.
 */
package com.intellij.database.schemaEditor

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import com.intellij.openapi.util.NlsSafe

class GrantForUser<G : Grants.Grant> : GrantData {
  @NlsSafe
  var userText: @NlsSafe String
  var userKind: ObjectKind
  var userKey: G
  var userId: ElementIdentity<*>?

  constructor(ctl: Grants.Controller<G, *>) {
    userText = "grantee_name"
    userKind = ObjectKind.USER
    // The key is a fresh grant from the controller, passed through withUnresolvedGrantee, so no
    // resolved grantee is attached yet.
    userKey = ctl.withUnresolvedGrantee(ctl.create(), "")
    userId = null
  }

  constructor(userText: @NlsSafe String, userKind: ObjectKind, userKey: G, userId: ElementIdentity<*>?) {
    this.userText = userText
    this.userKind = userKind
    this.userKey = userKey
    this.userId = userId
  }

  constructor(o: GrantForUser<G>) : this(o.userText, o.userKind, o.userKey, o.userId) {
    copyFrom(o)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GrantForUser<*>) return false
    // Inherited state must match too, so entries with identical fields but different GrantData
    // state are unequal.
    if (!super.equals(other)) return false

    if (userText != other.userText) return false
    if (userKind != other.userKind) return false
    if (userKey != other.userKey) return false
    if (userId != other.userId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + userText.hashCode()
    result = 31 * result + userKind.hashCode()
    result = 31 * result + userKey.hashCode()
    // A null userId contributes 0, matching equals, where two null ids compare equal.
    result = 31 * result + (userId?.hashCode() ?: 0)
    return result
  }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }
}
