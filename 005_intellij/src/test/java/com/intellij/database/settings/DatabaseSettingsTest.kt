package com.intellij.database.settings

import com.intellij.database.datagrid.RowSortOrder
import com.intellij.idea.ComponentStore
import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.State
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import java.nio.file.Files

/** The database settings are an application service whose state the host keeps in databaseSettings.xml. */
// the host saves every settings instance it has read into their one file: the instance the migration test reads comes last
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class DatabaseSettingsTest {
  private val file = ComponentStore.file(DatabaseSettings::class.java.getAnnotation(State::class.java))

  private fun store(component: String) {
    Files.createDirectories(file.parent)
    Files.writeString(file, "<application>$component</application>")
  }

  @Test
  @Order(1)
  fun `stored settings are read back, and kept by the next start`() {
    Host.start()
    store("""<component name="DatabaseSettings" version="10"><option name="page-size" value="100"/><option name="sort-tables" value="true"/></component>""")
    val settings = DatabaseSettings.getSettings()
    // another test of this run may have made the service already: it reads the stored file again
    ComponentStore.load(settings, ApplicationManager.getApplication())
    assertSame(settings, ApplicationManager.getApplication().getService(DatabaseSettings::class.java))
    assertEquals(100, settings.pageSize)
    assertTrue(settings.isLimitPageSize)
    assertEquals(RowSortOrder.Type.ASC, settings.getDefaultTableOrdering())

    settings.setDefaultTableOrdering(RowSortOrder.Type.DESC)
    ComponentStore.saveAll()
    val next = DatabaseSettings.create()
    ComponentStore.load(next, ApplicationManager.getApplication())
    assertEquals(RowSortOrder.Type.DESC, next.getDefaultTableOrdering())
    assertEquals(100, next.pageSize)
  }

  @Test
  @Order(2)
  fun `settings of an older version are migrated when read`() {
    Host.start()
    store("""<component name="DatabaseSettings" version="3"><option name="page-size" value="0"/><option name="auto-transpose" value="true"/>""" +
          """<option name="default-ordering" value="DESC"/></component>""")
    val settings = DatabaseSettings.create()
    ComponentStore.load(settings, ApplicationManager.getApplication())
    // before version 4 a page size of 0 meant no limit; before 7 auto-transpose was a flag; before 8 the ordering was one option
    assertFalse(settings.isLimitPageSize)
    assertEquals(500, settings.pageSize)
    assertEquals(AutoTransposeMode.ALWAYS, settings.autoTransposeMode)
    assertEquals(RowSortOrder.Type.DESC, settings.getDefaultTableOrdering())
  }
}
