/*
 * Checks two SQL Server pieces. The first is the type system looked up for MSSQL, which maps
 * synonyms to SQL Server's own names and picks a default name for each category. The second is the
 * text form of an object grant, which must read back into an equal grant. Only the type test
 * starts the host, and it does so before looking up the type system.
 */
package com.intellij.database.dialects.mssql.types

import com.intellij.database.Dbms
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrantController
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystems
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import java.util.BitSet

/** SQL Server's registered type system, and the grants its model keeps in text. */
class MsTypeSystemTest {
  @Test
  fun `a synonym takes SQL Server's own type name and category`() {
    Host.start()
    val types = DasTypeSystems.getTypeSystem(Dbms.MSSQL)
    assertInstanceOf(MsTypeSystem::class.java, types)
    mapOf("national character varying" to "nvarchar", "rowversion" to "timestamp", "integer" to "int")
      .forEach { (given, name) -> assertEquals(name, types.getNormalizedTypeName(given), given) }
    assertEquals(DasTypeCategory.REAL, types.getTypeCategoryByName("money"))
    assertEquals("datetimeoffset", types.getDefaultTypeName(DasTypeCategory.INTERVAL))
    assertEquals("bit", types.getDefaultTypeName(DasTypeCategory.BOOLEAN))
  }

  @Test
  fun `a column grant is stored as a line and read back equal`() {
    // The BitSet has only bit 2 set, which the expected line shows as its fifth field; DENY shows
    // as the trailing D, and ObjectKind.TABLE as the leading 'table'.
    val grant = MsObjectGrant(1205579333L, ObjectKind.TABLE, BitSet().apply { set(2) }, 5L, "select", Grants.State.DENY)
    val text = MsObjectGrantController.serialize(grant)
    assertEquals("table|1205579333|5|select|2|D", text)
    val back = MsObjectGrantController.deserialize(text)
    // Both equals and compare must treat the read-back grant as the same grant, so nothing those
    // two checks look at may be lost in the text.
    assertEquals(grant, back)
    assertEquals(0, MsObjectGrantController.compare(grant, back))
    assertEquals(ObjectKind.TABLE, back.kind)
  }
}
