package com.intellij.database.dialects.mssql.model.properties

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import java.util.BitSet

/**
 * A permission on a SQL Server securable (its object id and kind, and the column positions it is
 * limited to) given to a principal by id.
 */
class MsObjectGrant(
  val objectId: Long,
  val kind: ObjectKind,
  subs: BitSet?,
  val granteeId: Long,
  permission: String,
  state: Grants.State,
) : Grants.Grant(subs, permission, state)
