/*
 * Tests ModelMem, the in-memory form of a dumped model: finding a node's children and parent, the
 * text dump, and removing properties. It also tests the DBMS lookup by name and the version
 * comparisons and ranges.
 */
package com.intellij.database.model.serialization

import com.intellij.database.Dbms
import com.intellij.database.util.Version
import com.intellij.database.util.VersionRange
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModelMemTest {
  @Test
  fun findsNodesOfADumpedModel() {
    // byName("sqlite") below gives this same instance, so the lookup ignores case.
    val sqlite = Dbms.create("SQLITE")
    val m = ModelMem(Dbms.byName("sqlite"), ModelSerializationVersions.CURRENT_VERSION)
    val schema = ModelElementMem(1, null, "schema", "main")
    val table = ModelElementMem(2, 1, "table", "t")
    table.properties.add("comment", "c")
    // Adding a null value stores nothing: the dump shows only comment, and the list is empty once
    // comment is removed.
    table.properties.add("skipped", null)
    m.nodes += listOf(schema, table)

    assertSame(sqlite, m.dbms)
    // A child is matched by parent, kind and name, so the same name with kind column finds
    // nothing.
    assertSame(table, m.findChildOf(schema, "table", "t"))
    assertNull(m.findChildOf(schema, "column", "t"))
    assertSame(schema, m.findParentOf(table))
    // A node with no parent is printed as root, and the others print their parent's id.
    assertEquals(
      "Dbms: SQLITE\n2 objects\nFormat version: 4.53\n" +
      "------------------------------------\nschema(1:main) is root\n" +
      "------------------------------------\ntable(2:t) in 1\ncomment: c\n",
      m.toString())
    assertEquals("c", table.properties.remove("comment")?.value)
    assertTrue(table.properties.isEmpty())
  }

  @Test
  fun versionRangesAndUnknownDbms() {
    assertSame(Dbms.UNKNOWN, Dbms.byName("no such dbms"))
    assertTrue(Version.of("4.53") > ModelSerializationVersions.MIN_VERSION)
    // Trailing zero parts do not count: 10 equals 10.0.
    assertEquals(Version.of(10), Version.of("10.0"))
    // after includes its bound, while before, two lines down, excludes it.
    assertTrue(Version.of(9, 6) in VersionRange.after(Version.of(9, 6)))
    // INFINITY lies within after, which has no upper bound.
    assertTrue(Version.INFINITY in VersionRange.after(Version.of(9, 6)))
    assertFalse(Version.of(9, 6) in VersionRange.before(Version.of(9, 6)))
    assertTrue(Version.of(9, 5, 3) in VersionRange.before(Version.of(9, 6)))
  }
}
