package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dialects.SqlAffectAnalyzer
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.SearchPath
import com.intellij.sql.dialects.parseMappedScript
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The objects a script changes, as the effect analyzer registered for its DBMS (point `com.intellij.database.sqlEffectAnalyzer`) names them. */
class SqlAffectAnalyzerTest {
  @TempDir lateinit var dir: Path

  private fun affected(dbms: Dbms, dialect: String, script: String, searchPath: SearchPath?): List<String> {
    val file = parseMappedScript(dir, dialect, script)
    val analyzer = SqlAffectAnalyzer.EP.forDbms(dbms)!!
    val dataSource = LocalDataSource().apply { name = "db" }
    return analyzer.determineAffectedObjects(dataSource, file.children.toList(), searchPath).mentions.map { it.toString() }
  }

  @Test
  fun `a MariaDB script's created, altered and dropped tables, in the search path's schema`() {
    val mentions = affected(Dbms.MARIA, "MySQL", """
      create table t2 (id int primary key);
      alter table t add c int;
      drop table old_t;
      select * from t;
    """.trimIndent(), SearchPath.of(ObjectPath.create("shop", ObjectKind.SCHEMA)))
    assertEquals(listOf("@/shop/t2: table/A_SCHEMA CREATED", "@/shop/old_t: table/A_SCHEMA DROPPED", "@/shop/t: table/A_SCHEMA ALTERED"), mentions)
  }

  @Test
  fun `in SQL Server a schema belongs to the search path's database and a table to its schema`() {
    val mentions = affected(Dbms.MSSQL, "TSQL", """
      create schema s2;
      create table dbo.t4 (id int);
      drop table other.dbo.t5;
    """.trimIndent(), SearchPath.of(ObjectPath.create("shop", ObjectKind.DATABASE)))
    assertEquals(listOf("other/dbo/t5: table/A_SCHEMA DROPPED", "shop/@/s2: schema/A_DATABASE CREATED", "shop/dbo/t4: table/A_SCHEMA CREATED"), mentions)
  }
}
