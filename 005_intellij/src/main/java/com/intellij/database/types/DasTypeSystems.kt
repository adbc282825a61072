package com.intellij.database.types

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension

import kotlin.jvm.JvmStatic

/**
 * Each Dbms gets its type system from this extension point.
 */
object DasTypeSystems: DbmsExtension<DasTypeSystemBase>("com.intellij.database.typeSystem") {
  @JvmStatic
  fun getTypeSystem(dbms: Dbms): DasTypeSystemBase = forDbms(dbms)
}
