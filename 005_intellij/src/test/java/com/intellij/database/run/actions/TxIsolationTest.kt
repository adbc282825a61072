/*
 * Checks TxIsolation against a real SQLite JDBC connection: each chosen level's isolation code is
 * set on the connection and read back through TxIsolation.of. It also checks the fallback for an
 * unmatched code, a display name, and which DBMS offer levels and which levels each supports.
 */
package com.intellij.database.run.actions

import com.intellij.database.Dbms
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.sql.DriverManager

/** The transaction isolation a data source keeps is the level a real JDBC connection takes and reports. */
class TxIsolationTest {
  @Test
  fun `a level set on a SQLite connection reads back as the same TxIsolation`() {
    val file = Files.createTempFile("tx", ".sqlite")
    try {
      DriverManager.getConnection("jdbc:sqlite:$file").use { conn ->
        for (level in listOf(TxIsolation.SERIALIZABLE, TxIsolation.READ_UNCOMMITTED)) {
          conn.transactionIsolation = level.isolation
          assertEquals(level, TxIsolation.of(conn.transactionIsolation))
        }
      }
    }
    finally {
      // The database file is deleted in finally, even when an assertion fails.
      Files.deleteIfExists(file)
    }
    // 3 matches none of the JDBC isolation constants (1, 2, 4, 8), and for it of gives DEFAULT.
    assertEquals(TxIsolation.DEFAULT, TxIsolation.of(3))
    assertEquals("Read Committed", TxIsolation.READ_COMMITTED.getName())
  }

  @Test
  fun `levels are offered per DBMS`() {
    assertTrue(TxIsolation.levelsSupported(Dbms.POSTGRES))
    assertTrue(TxIsolation.levelsSupported(Dbms.MARIA))
    assertFalse(TxIsolation.levelsSupported(Dbms.SQLITE))
    assertFalse(TxIsolation.READ_UNCOMMITTED.isSupported(Dbms.POSTGRES, null))
    assertTrue(TxIsolation.READ_UNCOMMITTED.isSupported(Dbms.MARIA, null))
    assertFalse(TxIsolation.REPEATABLE_READ.isSupported(Dbms.ORACLE, null))
    assertTrue(TxIsolation.REPEATABLE_READ.isSupported(Dbms.POSTGRES, null))
  }
}
