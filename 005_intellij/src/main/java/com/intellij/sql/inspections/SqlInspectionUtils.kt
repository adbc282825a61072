/*
 * Derives insert policies for computed and identity columns from Dbms flags. Branches are tested
 * top-down, so a Dbms matching several flags gets the first match.
 */
package com.intellij.sql.inspections

import com.intellij.database.Dbms

val Dbms.computedInsertPolicy: ComputedInsertPolicy
  get() = when {
    isClickHouse || isTransactSql -> ComputedInsertPolicy.NEVER
    isDb2 || isDerby || isHsqldb || isMysql || isOracle || isPostgres -> ComputedInsertPolicy.DEFAULT_ONLY
    else -> ComputedInsertPolicy.ALWAYS
  }

val Dbms.identityInsertPolicy: IdentityInsertPolicy
  get() = when {
    // Only the exact Dbms.POSTGRES constant matches here, unlike isPostgres above.
    isDb2 || isDerby || isHsqldb || isOracle || this == Dbms.POSTGRES || isH2 -> IdentityInsertPolicy.DEFAULT_OR_OVERRIDE
    isVertica -> IdentityInsertPolicy.NEVER
    isTransactSql -> IdentityInsertPolicy.BY_SET_IDENTITY_INSERT
    else -> IdentityInsertPolicy.ALWAYS
  }
