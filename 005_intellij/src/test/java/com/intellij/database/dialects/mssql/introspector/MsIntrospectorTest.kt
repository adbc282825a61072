package com.intellij.database.dialects.mssql.introspector

import com.intellij.database.model.TrigEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** How SQL Server's catalog values become model values (no server here: the values as sys.columns and sys.triggers give them). */
class MsIntrospectorTest {
  @Test
  fun `a national type's byte length is halved and -1 is max`() {
    val nvarchar = makeDasType("nvarchar", 100, 0, 0).toDataType()
    assertEquals("nvarchar", nvarchar.typeName)
    assertEquals(50, nvarchar.size)
    assertEquals(Int.MAX_VALUE, makeDasType("varchar", -1, 0, 0).toDataType().size)
    assertEquals(3, makeDasType("datetime2", 8, 23, 3).toDataType().size)
  }

  @Test
  fun `a trigger's event bits and a surrogate constraint name`() {
    assertEquals(setOf(TrigEvent.INSERT, TrigEvent.DELETE), unpackEvents(5))
    assertEquals(true, detectSurrogateName("PK__t__3213E83F1A2B3C4D"))
    assertEquals(false, detectSurrogateName("t_pk"))
  }
}
