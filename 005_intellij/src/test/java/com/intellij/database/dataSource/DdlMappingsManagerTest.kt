/*
 * Tests DdlMappingsManager as a persisted project service. It reads mapping elements from
 * sqlDataSources.xml when the project opens, finds mappings by data source id, by DDL data source
 * id or by both, and writes a removal back when ComponentStore.saveAll runs. Each mapping pairs a
 * data source with a DDL data source under its own uuid.
 */
package com.intellij.database.dataSource

import com.intellij.idea.ComponentStore
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A project's DDL mappings are its service's state, kept in .idea/sqlDataSources.xml. */
class DdlMappingsManagerTest {
  @Test
  fun `the project's stored mappings are found by data source and written back`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqlDataSources.xml"), """<project version="4"><component name="DdlMappings">""" +
      """<mapping uuid="m1" data-source="pg" ddl-data-source="scripts"/><mapping uuid="m2" data-source="maria" ddl-data-source="scripts"/>""" +
      """</component></project>""")
    val mappings = DdlMappingsManager.getInstance(Host.openProject(dir))

    assertEquals(listOf("m1"), mappings.findByDataSourceId("pg").map { it.uniqueId }.toList())
    assertEquals(listOf("m1", "m2"), mappings.findByDdlDataSourceId("scripts").map { it.uniqueId }.toList())
    assertEquals(listOf("m2"), mappings.findByDataSources("maria", "scripts").map { it.uniqueId }.toList())
    // The only mapping for pg pairs it with scripts, so this lookup with a null DDL id returns an
    // empty result.
    assertTrue(mappings.findByDataSources("pg", null).isEmpty)

    mappings.remove(mappings.findById("m1")!!)
    // remove changes only the in-memory state; the file is rewritten by saveAll, which is why the
    // file is read after this call.
    ComponentStore.saveAll()
    val stored = Files.readString(dir.resolve(".idea/sqlDataSources.xml"))
    assertTrue("uuid=\"m2\"" in stored && "m1" !in stored, stored)
  }

  @Test
  fun `state loaded again, as when the file changes outside, replaces the mappings`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqlDataSources.xml"), """<project version="4"><component name="DdlMappings">""" +
      """<mapping uuid="m1" data-source="pg" ddl-data-source="scripts"/></component></project>""")
    val mappings = DdlMappingsManager.getInstance(Host.openProject(dir))

    // Loading the service's own state back, as a reload would, leaves just the one stored mapping,
    // so loading replaces the list and does not append to it.
    mappings.loadState(mappings.state)
    assertEquals(listOf("m1"), mappings.mappings.map { it.uniqueId })
  }
}
