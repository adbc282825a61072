/*
 * Checks that BaseDomainRegistry turns a DBMS, a type name and an optional size or server version
 * into a domain, and checks what that domain reports: its class, its printed name and whether it
 * supports LIKE. Each test starts the Host before its first lookup.
 */
package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.data.types.domain.BooleanDomain
import com.intellij.database.data.types.domain.DomainWrapper
import com.intellij.database.data.types.domain.IntegerDomain
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.util.TypeNameColumnDescriptor
import com.intellij.database.util.Version
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A column's type name (and size) gives its domain through the DBMS's registered domain registry. */
class DomainRegistryTest {
  /**
   * Builds a TypeNameColumnDescriptor with scale 0, where -1 stands for no size, and passes a null
   * version through. The result can be null, as the MySQL 5.6 json lookup shows, so callers use !!
   * wherever they expect a domain.
   */
  private fun domain(dbms: Dbms, type: String, size: Int = -1, version: Version? = null) =
    BaseDomainRegistry.getDomain(dbms, version, TypeNameColumnDescriptor(null, type, size, 0), false)

  @Test
  fun `MariaDB and SQL Server type names give their domains`() {
    Host.start()
    val int = domain(Dbms.MARIA, "INT")
    assertInstanceOf(IntegerDomain::class.java, int)
    assertEquals("integer", int!!.name())
    assertEquals("varchar(20)", domain(Dbms.MSSQL, "varchar", 20)!!.name())
    // With size 20 the domain name keeps the number, but with size 9000 the name becomes
    // varchar(max).
    assertEquals("varchar(max)", domain(Dbms.MSSQL, "varchar", 9000)!!.name())
  }

  @Test
  fun `size, version and operation rules`() {
    Host.start()
    assertInstanceOf(BooleanDomain::class.java, DomainWrapper.unwrap(domain(Dbms.MYSQL, "bit", 1)!!))
    assertEquals("bit(8)", domain(Dbms.MYSQL, "bit", 8)!!.name())
    assertNull(domain(Dbms.MYSQL, "json", version = Version.of(5, 6)))
    assertEquals("json", domain(Dbms.MYSQL, "json", version = Version.of(8, 0))!!.name())
    assertTrue(domain(Dbms.MSSQL, "text")!!.supports(LIKE_OPERATION))
    assertFalse(domain(Dbms.MSSQL, "xml")!!.supports(LIKE_OPERATION))
  }
}
