/*
 * Drives PostgreSQL's script generator with models built in code and checks the scripts both as
 * text and by running them on a live server. model() builds schema gen_pg with tables p and t,
 * their keys, a foreign key from t to p and a grant, and can add column note. script() turns both
 * tables of one model into a create or a drop script, and the first test builds an alter script
 * from the plain model to the one with note. On a fresh gen_pg schema the scripts then run in the
 * order create, alter, drop, and information_schema queries confirm what each left behind. A
 * second test checks where the tablespace clause falls for a partitioned table and its partition.
 */
package com.intellij.database.dialects.postgres.generator

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbImplUtilCore
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** PostgreSQL's registered script generator: create, alter and drop scripts of two tables with keys, a foreign key and a grant, run on the server. */
class PgScriptGeneratorTest {
  /** ide.gen_pg.p(id) and ide.gen_pg.t(id integer primary key, pid integer references p(id)); everyone may select from p; with [note] t's note integer. */
  private fun model(note: Boolean = false): BasicModModel {
    // Created with only the dbms; the modify block below treats its root as PgRoot.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      val schema = root.databases.createOrGet("ide").schemas.createOrGet("gen_pg")
      // each table's integer columns, the first its primary key
      for ((table, columns) in listOf("p" to listOf("id"), "t" to listOfNotNull("id", "pid", "note".takeIf { note }))) {
        // objectId comes from the table name's first character: 'p' (code 112) gives 212 and 't'
        // (code 116) gives 216. The grant below refers to p through this id.
        val created = schema.tables.createOrGet(table).apply { objectId = 100L + table[0].code }
        // Positions count from 1 in list order, and only the first column, id, is not null, as it
        // becomes the primary key.
        columns.forEachIndexed { i, name ->
          created.columns.createOrGet(name).apply { position = (i + 1).toShort(); storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = i == 0 }
        }
        // Every table gets a key named after itself on id, so the loop makes p_pk and t_pk.
        created.keys.createOrGet("${table}_pk").apply { isPrimary = true; setColNames("id") }
      }
      schema.tables.get("t")!!.foreignKeys.createOrGet("t_p_fk").apply {
        setColNames("pid")
        // The referenced table is given with its schema gen_pg as parent.
        refTableRef = BasicParentReference.create("gen_pg", BasicNameReference.create("p"))
        setRefColNames("id")
      }
      // the schema keeps its tables' grants; PUBLIC is the grantee of no id
      schema.grants = Grants(PgObjectGrantController, listOf(
        PgObjectGrant(ObjectKind.TABLE, schema.tables.get("p")!!.objectId, null, Long.MIN_VALUE, null, "SELECT", null, Grants.State.GRANT)))
    }
    return model
  }

  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory): String {
    val schema = (model.root as PgRoot).databases.get("ide")!!.schemas.get("gen_pg")!!
    // Both tables are added, p before t; the drop script still puts t first, as the assertion on
    // it shows.
    val task = ScriptingSingleModelTaskBuilder(model, category).apply {
      addElements(listOf("p", "t").map { schema.tables.get(it) as PgLocalTable })
    }.build()
    // Only the script text is kept from the generator's result; the project comes from the
    // temporary directory.
    return ScriptGenerators.forDbms(Dbms.POSTGRES).makeScript(Host.openProject(dir), task).scriptText
  }

  @Test
  fun `create, alter and drop scripts of two tables with keys, a foreign key and a grant run on PostgreSQL through the data source's connection`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.POSTGRES) is PgScriptGenerator)
    val model = model()
    // Create and drop come from the same model; only the category differs.
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE)
    val alter = ScriptingAlterTaskBuilder(model, model(note = true)).apply {
      // targetModel is the model with note; the destructuring picks table t from the source model
      // and from the target.
      val (t, altered) = listOf(model, targetModel).map { (it.root as PgRoot).databases.get("ide")!!.schemas.get("gen_pg")!!.tables.get("t")!! }
      // The first delta pairs t with its altered self, and the second has no source element,
      // marking note as new, so the script only adds that column.
      correspondence = listOf(ElementDelta.create(t, altered), ElementDelta.create(null, altered.columns.get("note")!!))
    }.build().let { ScriptGenerators.forDbms(Dbms.POSTGRES).makeScript(Host.openProject(dir), it).scriptText }
    // the dependent table first, each qualified by its schema
    assertEquals("drop table gen_pg.t;\n\ndrop table gen_pg.p;", drop.trim())
    // Runs of whitespace collapse to single spaces, so the line breaks and indentation of the
    // generated text do not matter.
    assertEquals("alter table gen_pg.t add note integer;", alter.split(Regex("\\s+")).joinToString(" ").trim())
    TestServers.postgres().close() // fails without the server
    // The connection logs in as user ide, and use closes it even when an assertion fails.
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val statements = SmartStatementFactoryService.getInstance().poweredBy(connection).simple()
      // Dropping gen_pg with cascade first lets the test run again after a run that left the
      // schema behind; the create script is passed as one text.
      for (sql in listOf("drop schema if exists gen_pg cascade", "create schema gen_pg", create)) statements.execute(sql) { }
      val constraints = DbImplUtilCore.executeAndGetResult(connection, """
        select tc.constraint_type, tc.table_name, kcu.column_name from information_schema.table_constraints tc
        join information_schema.key_column_usage kcu using (constraint_schema, constraint_name)
        where tc.table_schema = 'gen_pg' order by 2, 1""") { rs ->
        generateSequence { if (rs.next()) "${rs.getString(1)} ${rs.getString(2)}.${rs.getString(3)}" else null }.toList()
      }
      // The query orders by table name, then constraint type, so FOREIGN KEY t.pid comes before
      // PRIMARY KEY t.id.
      assertEquals(listOf("PRIMARY KEY p.id", "FOREIGN KEY t.pid", "PRIMARY KEY t.id"), constraints)
      // One row is expected: the model's single grant turned into a real select grant on p.
      assertEquals(listOf("PUBLIC SELECT p"), DbImplUtilCore.executeAndGetResult(connection, """
        select grantee, privilege_type, table_name from information_schema.role_table_grants
        where table_schema = 'gen_pg' and grantee = 'PUBLIC'""") { rs ->
        generateSequence { if (rs.next()) "${rs.getString(1)} ${rs.getString(2)} ${rs.getString(3)}" else null }.toList()
      })
      // The alter has to run after create, since it changes the existing gen_pg.t.
      statements.execute(alter) { }
      // Exactly one note column in gen_pg means the alter added it to t.
      assertEquals(1L, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from information_schema.columns where table_schema = 'gen_pg' and column_name = 'note'") { rs ->
        rs.next()
        rs.getLong(1)
      })
      // Drop runs last; it removes t before p because t's foreign key depends on p.
      statements.execute(drop) { }
      // No tables left in gen_pg shows the drop script removed both.
      assertEquals(0L, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from information_schema.tables where table_schema = 'gen_pg'") { rs ->
        rs.next()
        rs.getLong(1)
      })
    }
  }

  @Test
  fun `a partitioned table and its partition in a tablespace are scripted with the tablespace after the partition clauses`(@TempDir dir: Path) {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      val tables = root.databases.createOrGet("ide").schemas.createOrGet("gen_pg").tables
      // m is the partitioned parent, with partitionKey "range (d)" and one integer column d.
      tables.createOrGet("m").apply { objectId = 201L; partitionKey = "range (d)"; tablespaceRef = BasicNameReference.create("pg_default") }
        .columns.createOrGet("d").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer") }
      tables.createOrGet("m1").apply {
        // setAncestorIds(201L) ties m1 to m through m's objectId, which makes it scripted as a
        // partition of m; it declares no columns of its own.
        objectId = 202L; setAncestorIds(201L); partitionExpression = "for values from (0) to (10)"; tablespaceRef = BasicNameReference.create("pg_default")
      }
    }
    val tables = (model.root as PgRoot).databases.get("ide")!!.schemas.get("gen_pg")!!.tables
    val create = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE).apply { addElements(listOf(tables.get("m")!!, tables.get("m1")!!)) }.build()
      .let { ScriptGenerators.forDbms(Dbms.POSTGRES).makeScript(Host.openProject(dir), it).scriptText }
    // The tablespace clause follows "partition by" for m and the for-values clause for m1; the
    // partition names its parent without the schema.
    assertEquals("create table gen_pg.m ( d integer ) partition by range (d) tablespace pg_default; " +
                 "create table gen_pg.m1 partition of m for values from (0) to (10) tablespace pg_default;", create.split(Regex("\\s+")).joinToString(" ").trim())
  }
}
