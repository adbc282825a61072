/*
 * Holds the DBMS sets that GenericDmlHelper consults to choose limit syntax: one for the base
 * LIMIT handling, one for a TOP clause.
 */
@file:JvmName("GenericDmlHelperKt")

package com.intellij.database.dialects.generic

import com.intellij.database.Dbms
import com.intellij.database.HSet

import kotlin.jvm.JvmField

/**
 * Membership here also places the limit at the END.
 */
internal val DEFAULT_LIMIT_DBS: HSet = Dbms.asSet(
  GenericDbms.INFORMIX,
  GenericDbms.TRINO,
  GenericDbms.PRESTO,
  GenericDbms.IMPALA,
  GenericDbms.NETEZZA,
  GenericDbms.PHOENIX,
  GenericDbms.ATHENA,
  Dbms.MEMSQL
)

/**
 * Exposed as a plain static field for Java callers.
 */
@JvmField
val TOP_LIMIT_DBS: HSet = Dbms.asSet(
  GenericDbms.TERADATA,
  GenericDbms.OPENEDGE,
  GenericDbms.FRONTBASE,
  GenericDbms.IRIS
)
