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
  pairs.associateByTo(TreeMap<String, ScriptCategory>(String.CASE_INSENSITIVE_ORDER), { it.code })

/**
 * What a script does with the objects it is made for; a saved task names it by its code. Native definitions,
 * switching constraints, recompiling, refreshing and executing are the dialects' own, so they need a known DBMS.
 * Dropping and removing data go in the reverse of the creating order, dependents first.
 */
enum class ScriptCategory(val code: String, val applicableDbs: Condition<Dbms>, val order: ScriptingOrder = ScriptingOrder.NORMAL_ORDER) {
  CREATE_COMPLETE("create-complete", ALL_DBS),
  CREATE_BEFORE_IMPORT("create-before-import", ALL_DBS),
  CREATE_AFTER_IMPORT("create-after-import", ALL_DBS),
  CREATE_DEFINITION("create-definition", ALL_DBS),
  NATIVE_DEFINITION("native-definition", KNOWN_DBS),
  ALTER("alter", ALL_DBS),
  ENABLE_CONSTRAINTS("enable-constraints", KNOWN_DBS),
  DISABLE_CONSTRAINTS("disable-constraints", KNOWN_DBS),
  RECOMPILE("recompile", KNOWN_DBS),
  REFRESH("refresh", KNOWN_DBS),
  EXECUTE("execute", KNOWN_DBS),
  DELETE_DATA("delete-data", ALL_DBS, ScriptingOrder.REVERS_ORDER),
  TRUNCATE("truncate", ALL_DBS, ScriptingOrder.REVERS_ORDER),
  DROP_COMPLETE("drop-complete", ALL_DBS, ScriptingOrder.REVERS_ORDER);

  companion object {
    private val byCode: SortedMap<String, ScriptCategory> = caseInsensitiveMapOf(*entries.toTypedArray())

    /** The category a saved task names, or null for a code no category has. */
    fun of(code: String?): ScriptCategory? = code?.let { byCode[it] }
  }
}
