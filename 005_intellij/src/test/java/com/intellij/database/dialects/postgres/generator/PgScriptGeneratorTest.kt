package com.intellij.database.dialects.postgres.generator

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbImplUtilCore
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** PostgreSQL's registered script generator: create and drop scripts of two tables with keys and a foreign key, run on the server. */
class PgScriptGeneratorTest {
  /** ide.gen_pg.p(id) and ide.gen_pg.t(id integer primary key, pid integer references p(id)). */
  private fun model(): BasicModModel {
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      val schema = root.databases.createOrGet("ide").schemas.createOrGet("gen_pg")
      // each table's integer columns, the first its primary key
      for ((table, columns) in listOf("p" to listOf("id"), "t" to listOf("id", "pid"))) {
        val created = schema.tables.createOrGet(table)
        columns.forEachIndexed { i, name ->
          created.columns.createOrGet(name).apply { position = (i + 1).toShort(); storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = i == 0 }
        }
        created.keys.createOrGet("${table}_pk").apply { isPrimary = true; setColNames("id") }
      }
      schema.tables.get("t")!!.foreignKeys.createOrGet("t_p_fk").apply {
        setColNames("pid")
        refTableRef = BasicParentReference.create("gen_pg", BasicNameReference.create("p"))
        setRefColNames("id")
      }
    }
    return model
  }

  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory): String {
    val schema = (model.root as PgRoot).databases.get("ide")!!.schemas.get("gen_pg")!!
    val task = ScriptingSingleModelTaskBuilder(model, category).apply {
      addElements(listOf("p", "t").map { schema.tables.get(it) as PgLocalTable })
    }.build()
    return ScriptGenerators.forDbms(Dbms.POSTGRES).makeScript(Host.openProject(dir), task).scriptText
  }

  @Test
  fun `create and drop scripts of two tables with keys and a foreign key run on PostgreSQL through the data source's connection`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.POSTGRES) is PgScriptGenerator)
    val model = model()
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE)
    println(create)
    // the dependent table first, each qualified by its schema
    assertEquals("drop table gen_pg.t;\n\ndrop table gen_pg.p;", drop.trim())
    TestServers.postgres().close() // fails without the server
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val statements = SmartStatementFactoryService.getInstance().poweredBy(connection).simple()
      for (sql in listOf("drop schema if exists gen_pg cascade", "create schema gen_pg", create)) statements.execute(sql) { }
      val constraints = DbImplUtilCore.executeAndGetResult(connection, """
        select tc.constraint_type, tc.table_name, kcu.column_name from information_schema.table_constraints tc
        join information_schema.key_column_usage kcu using (constraint_schema, constraint_name)
        where tc.table_schema = 'gen_pg' order by 2, 1""") { rs ->
        generateSequence { if (rs.next()) "${rs.getString(1)} ${rs.getString(2)}.${rs.getString(3)}" else null }.toList()
      }
      assertEquals(listOf("PRIMARY KEY p.id", "FOREIGN KEY t.pid", "PRIMARY KEY t.id"), constraints)
      statements.execute(drop) { }
      assertEquals(0L, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from information_schema.tables where table_schema = 'gen_pg'") { rs ->
        rs.next()
        rs.getLong(1)
      })
    }
  }
}
