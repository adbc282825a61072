/*
 * Checks SQLite's type system in two ways. The first test gets it from the registry, which needs
 * Host.start(); the second constructs it directly, without starting the host. A declared type name
 * maps to one of SQLite's affinities: text, integer, real, blob or numeric.
 */
package com.intellij.database.dialects.sqlite.types

import com.intellij.database.Dbms
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystems
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test

/** SQLite's registered type system: a declared type's affinity as its category and its normalized name. */
class SqliteTypeSystemTest {
  @Test
  fun `a declared type takes the name of its affinity`() {
    Host.start()
    val types = DasTypeSystems.getTypeSystem(Dbms.SQLITE)
    assertInstanceOf(SqliteTypeSystem::class.java, types)
    // VARCHAR(20) contains char, so it has text affinity; the length is dropped.
    assertEquals("text", types.getNormalizedTypeName("VARCHAR(20)"))
    assertEquals("integer", types.getNormalizedTypeName("BIGINT"))
    assertEquals("real", types.getNormalizedTypeName("double precision"))
    assertEquals("blob", types.getNormalizedTypeName("BLOB"))
    // DECIMAL contains none of int, char, clob, text, blob, real, floa or doub, so it falls
    // through to numeric.
    assertEquals("numeric", types.getNormalizedTypeName("DECIMAL(10,5)"))
  }

  @Test
  fun `the affinity rules apply in order, so a name holding int is an integer`() {
    val types = SqliteTypeSystem(Dbms.SQLITE)
    // POINT contains int, and the int rule comes first, so it is integer.
    assertEquals(DasTypeCategory.INTEGER, types.getTypeCategoryByName("POINT"))
    assertEquals(DasTypeCategory.STRING, types.getTypeCategoryByName("clob"))
    // An empty name gives UNKNOWN, not a fallback affinity.
    assertEquals(DasTypeCategory.UNKNOWN, types.getTypeCategoryByName(""))
    // SQLite has no boolean storage class, so a boolean is declared as integer.
    assertEquals("integer", types.getDefaultTypeName(DasTypeCategory.BOOLEAN))
  }
}
