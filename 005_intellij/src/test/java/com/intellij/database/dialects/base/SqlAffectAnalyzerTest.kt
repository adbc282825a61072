/*
 * Tests the objects that the registered SqlAffectAnalyzer for a DBMS reports a script as creating,
 * altering, dropping or renaming. The helper parses the script with the dialect's parser into the
 * temporary directory and fetches the analyzer for the DBMS. It passes the file's top-level
 * children, a bare local data source named db, and a search path. Each mention is compared as a
 * string, so the expected lists fix the path notation, object kind, kind of change and order all
 * at once.
 */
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
  /**
   * JUnit fills this before each test; the helper writes each parsed script here.
   */
  @TempDir lateinit var dir: Path

  private fun affected(dbms: Dbms, dialect: String, script: String, searchPath: SearchPath?): List<String> {
    val file = parseMappedScript(dir, dialect, script)
    // The !! fails the test if no analyzer is registered for the DBMS.
    val analyzer = SqlAffectAnalyzer.EP.forDbms(dbms)!!
    val dataSource = LocalDataSource().apply { name = "db" }
    // All top-level children are passed, so the trailing select reaches the analyzer too and
    // yields no mention.
    return analyzer.determineAffectedObjects(dataSource, file.children.toList(), searchPath).mentions.map { it.toString() }
  }

  @Test
  fun `a MariaDB script's created, altered and dropped tables and indexed tables, in the search path's schema`() {
    // The search path names schema shop, so every unqualified table below is expected with shop as
    // its schema part.
    val mentions = affected(Dbms.MARIA, "MySQL", """
      create table t2 (id int primary key);
      alter table t add c int;
      drop table old_t;
      create index i on t5 (a);
      drop index j on t7;
      select * from t;
    """.trimIndent(), SearchPath.of(ObjectPath.create("shop", ObjectKind.SCHEMA)))
    // a created or dropped index alters its table
    assertEquals(listOf("@/shop/t2: table/A_SCHEMA CREATED", "@/shop/old_t: table/A_SCHEMA DROPPED", "@/shop/t: table/A_SCHEMA ALTERED",
                        "@/shop/t5: table/A_SCHEMA ALTERED", "@/shop/t7: table/A_SCHEMA ALTERED"), mentions)
  }

  @Test
  fun `in SQL Server a schema belongs to the search path's database, a table to its schema, and sp_rename renames`() {
    // With a DATABASE in the search path, unqualified names fall in database shop, while
    // other.dbo.t5 keeps its own database other.
    val mentions = affected(Dbms.MSSQL, "TSQL", """
      create schema s2;
      create table dbo.t4 (id int);
      create index i on dbo.t6 (id);
      drop table other.dbo.t5;
      exec sp_rename 'dbo.t', 't3';
      exec sp_rename 'dbo.t.c', 'c2', 'COLUMN';
      exec sp_rename @objname = 'shop', @newname = 'shop2', @objtype = 'DATABASE';
      exec sp_rename 'dbo.u', 'x.y';
    """.trimIndent(), SearchPath.of(ObjectPath.create("shop", ObjectKind.DATABASE)))
    // sp_rename: a table renamed, a column's table altered, a database renamed; a qualified new name renames nothing
    assertEquals(listOf("other/dbo/t5: table/A_SCHEMA DROPPED", "shop/@/shop->shop2: database/A_ROOT RENAMED", "shop/@/s2: schema/A_DATABASE CREATED",
                        "shop/dbo/t4: table/A_SCHEMA CREATED", "shop/dbo/t6: table/A_SCHEMA ALTERED", "shop/dbo/t: schema-object/A_SCHEMA ALTERED", "shop/dbo/t->t3: schema-object/A_SCHEMA RENAMED"), mentions)
  }

  @Test
  fun `Oracle's replaced package, public synonym and dropped user`() {
    // The lone slash ends the package statement before the next one.
    val mentions = affected(Dbms.ORACLE, "Oracle", """
      create or replace package p as procedure x; end;
      /
      create public synonym s for hr.t;
      drop user u cascade;
    """.trimIndent(), SearchPath.of(ObjectPath.create("HR", ObjectKind.SCHEMA)))
    // OR REPLACE alters the package; a PUBLIC synonym lives in PUBLIC; a dropped user takes its schema along
    assertEquals(listOf("@/HR/u: schema/A_ROOT DROPPED", "@/HR/u: user/A_ROOT DROPPED", "@/HR/p: package/A_SCHEMA ALTERED", "@/PUBLIC/s: synonym/A_SCHEMA CREATED"), mentions)
  }

  @Test
  fun `an Oracle public synonym created by its quoted name and dropped by its plain one is one synonym`() {
    // Oracle folds the unquoted S to upper case, so it names the same synonym as the quoted "S",
    // and both mentions carry S.
    val mentions = affected(Dbms.ORACLE, "Oracle", "create public synonym \"S\" for hr.t;\ndrop public synonym S;", SearchPath.of(ObjectPath.create("HR", ObjectKind.SCHEMA)))
    assertEquals(listOf("@/PUBLIC/S: synonym/A_SCHEMA CREATED", "@/PUBLIC/S: synonym/A_SCHEMA DROPPED"), mentions)
  }
}
