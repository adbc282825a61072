package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.openapi.util.Condition

import java.util.SortedMap
import java.util.TreeMap

/**
 * Accepts every DBMS except UNKNOWN, while ALL_DBS accepts all of them.
 */
val KNOWN_DBS = Condition<Dbms> { it != Dbms.UNKNOWN }
val ALL_DBS = Condition<Dbms> { true }

/**
 * This builds a TreeMap keyed by category code; a later category with the same code replaces an
 * earlier one.
 */
private fun caseInsensitiveMapOf(vararg pairs: ScriptCategory): SortedMap<String, ScriptCategory> =
  pairs.associateByTo(TreeMap(), { it.code })
