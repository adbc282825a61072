/*
 * Runs the MySQL-family script generator end to end. One helper builds a MySQL model of schema
 * dbgen_maria with tables p and t, their keys and a foreign key, optionally with an extra column
 * note; another helper asks the generator for a create or drop script of both tables. The first
 * test also derives an alter script from the plain model to its note variant and checks the drop
 * and alter texts. It then runs create, alter and drop on a MariaDB server and checks what
 * information_schema reports. The second test refreshes a live MariaDB table, scripts it,
 * recreates it from the script and compares the columns before and after.
 */
package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.references.BasicNameReference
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
import java.sql.Connection
import java.sql.Types

/**
 * MySQL's and MariaDB's registered script generator: create, alter and drop scripts of a MySQL model's two tables with keys and a
 * foreign key, run on MariaDB (a MariaDB model's names need MariaDB's SQL dialect for its reserved words, which no file holds).
 */
class MysqlBaseScriptGeneratorTest {
  /**
   * One unresolved int type, shared by every column.
   */
  private val integer = DasUnresolvedTypeReference.of(DataTypeFactory.of("int", Types.INTEGER, false, false, null, false))

  /** dbgen_maria.p(id int primary key) and dbgen_maria.t(id int primary key, pid int references p(id)), and with [note] t's note int. */
  private fun model(dbms: Dbms, note: Boolean = false): BasicModModel {
    val model = ModelFactory.BLACK_HOLE.createModel(dbms)
    model.modify(MysqlBaseRoot::class.java) { root ->
      val schema = root.schemas.createOrGet("dbgen_maria") as MysqlBaseSchema
      // The note flag adds a third column to t only; listOfNotNull drops the null that takeIf
      // gives when note is false.
      for ((table, columns) in listOf("p" to listOf("id"), "t" to listOfNotNull("id", "pid", "note".takeIf { note }))) {
        val created = schema.tables.createOrGet(table)
        columns.forEachIndexed { i, name ->
          created.columns.createOrGet(name).apply { position = (i + 1).toShort(); storedType = integer; isNotNull = i == 0 }
        }
        created.keys.createOrGet("PRIMARY").apply { isPrimary = true; isNameSurrogate = true; setColNames("id") } // MySQL names every primary key so
      }
      // The foreign key refers to p by name only, within the same schema.
      schema.tables.get("t")!!.foreignKeys.createOrGet("t_p_fk").apply {
        setColNames("pid")
        refTableRef = BasicNameReference.create("p")
        setRefColNames("id")
      }
    }
    return model
  }

  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory): String {
    val schema = (model.root as MysqlBaseRoot).schemas.get("dbgen_maria") as MysqlBaseSchema
    // Both tables are added, p before t; the drop assertion shows that the generator orders the
    // statements itself.
    val task = ScriptingSingleModelTaskBuilder(model, category).apply {
      addElements(listOf("p", "t").map { schema.tables.get(it)!! })
    }.build()
    return ScriptGenerators.forDbms(model.dbms).makeScript(Host.openProject(dir), task).scriptText
  }

  @Test
  fun `create, alter and drop scripts of two tables with keys and a foreign key of MySQL run on MariaDB through the data source's connection`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.MYSQL) is MysqlBaseScriptGenerator)
    assertTrue(ScriptGenerators.forDbms(Dbms.MARIA) is MysqlBaseScriptGenerator)
    val model = model(Dbms.MYSQL)
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE)
    // The alter task compares the plain model with a fresh note variant; each call to the helper
    // builds an independent model with the same names.
    val alter = ScriptingAlterTaskBuilder(model, model(Dbms.MYSQL, note = true)).apply {
      val (t, altered) = listOf(model, targetModel).map { ((it.root as MysqlBaseRoot).schemas.get("dbgen_maria") as MysqlBaseSchema).tables.get("t")!! }
      // The correspondence pairs t with its altered twin and marks note as new, with no source
      // element, so the script adds one column.
      correspondence = listOf(ElementDelta.create(t, altered), ElementDelta.create(null, altered.columns.get("note")!!))
    }.build().let { ScriptGenerators.forDbms(Dbms.MYSQL).makeScript(Host.openProject(dir), it).scriptText }
    // the dependent table first, each qualified by its schema
    assertEquals("drop table dbgen_maria.t;\n\ndrop table dbgen_maria.p;", drop.trim())
    // Whitespace is collapsed before comparing, so only the tokens matter; note is added as null
    // because only the first column is not null.
    assertEquals("alter table dbgen_maria.t add note int null;", alter.split(Regex("\\s+")).joinToString(" ").trim())
    TestServers.maria().close() // fails without the server
    TestServers.connectDataSource(dir, "maria", "${TestServers.MARIA_URL}&user=ide&password=ide").use { connection ->
      val statements = SmartStatementFactoryService.getInstance().poweredBy(connection).simple()
      // The create script is split on semicolons, and each non-empty piece runs as its own
      // statement after the database is recreated.
      for (sql in listOf("drop database if exists dbgen_maria", "create database dbgen_maria") + create.split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
        statements.execute(sql) { }
      }
      // Joins each constraint to its key columns and sorts by table name and then by constraint
      // type.
      val constraints = DbImplUtilCore.executeAndGetResult(connection, """
        select tc.constraint_type, tc.table_name, kcu.column_name from information_schema.table_constraints tc
        join information_schema.key_column_usage kcu using (constraint_schema, constraint_name, table_name)
        where tc.table_schema = 'dbgen_maria' order by 2, 1""") { rs ->
        generateSequence { if (rs.next()) "${rs.getString(1)} ${rs.getString(2)}.${rs.getString(3)}" else null }.toList()
      }
      // Within t, FOREIGN KEY sorts before PRIMARY KEY, which gives this order after p's key.
      assertEquals(listOf("PRIMARY KEY p.id", "FOREIGN KEY t.pid", "PRIMARY KEY t.id"), constraints)
      statements.execute(alter.trim().removeSuffix(";")) { }
      // Exactly one note column must exist in dbgen_maria after the alter, so the column was added
      // once, to t.
      assertEquals(1L, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from information_schema.columns where table_schema = 'dbgen_maria' and column_name = 'note'") { rs ->
        rs.next()
        rs.getLong(1)
      })
      // The drop pieces run in script order, so the referencing table t goes before p.
      for (sql in drop.split(";").map { it.trim() }.filter { it.isNotEmpty() }) statements.execute(sql) { }
      // No tables may remain in the schema, so both drops must have taken effect.
      assertEquals(0L, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from information_schema.tables where table_schema = 'dbgen_maria'") { rs ->
        rs.next()
        rs.getLong(1)
      })
      statements.execute("drop database dbgen_maria") { }
    }
  }
  @Test
  fun `a refreshed MariaDB table's create script gives back its columns, with their declared widths, no size where the type takes none, an enum's values and no default`(@TempDir dir: Path) {
    // Reads each column's name, full declared type and default, in ordinal order; the same query
    // runs before and after the table is recreated.
    val columns = "select column_name, column_type, column_default from information_schema.columns where table_schema = 'dbgen_width' order by ordinal_position"
    fun read(connection: Connection) = connection.createStatement().use { s ->
      s.executeQuery(columns).use { rs -> generateSequence { if (rs.next()) "${rs.getString(1)} ${rs.getString(2)} ${rs.getString(3)}" else null }.toList() }
    }
    // declared holds the server's own view of the table as it was first created.
    val declared = TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbgen_width", "create database dbgen_width",
               "create table dbgen_width.customer(id int primary key, code int(5) zerofill, geo point null, name varchar(20) default 'x', at datetime, e enum('a','b') default 'b')")
          .forEach { s.execute(it) }
      }
      read(jdbc)
    }
    // As in the definition test, /ide? is swapped for the test's own database.
    val project = TestServers.dataSourceProject(dir, "maria", TestServers.MARIA_URL.replace("/ide?", "/dbgen_width?") + "&user=ide&password=ide")
    val create = TestServers.connect(project).use { connection ->
      TestServers.refresh(project, connection)
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      val table = model.traverser().traverse().filter { o: DasObject -> o.name == "customer" && o.dasParent?.name == "dbgen_width" }.single()
      // The refreshed model is scripted through the same single-model task used for hand-built
      // models.
      val task = ScriptingSingleModelTaskBuilder(model as BasicModel, ScriptCategory.CREATE_COMPLETE)
        .apply { addElements(listOf(table as BasicElement)) }.build()
      ScriptGenerators.forDbms(Dbms.MARIA).makeScript(project, task).scriptText
    }
    // The width and zerofill must come back, no default NULL may be written, and point must get no
    // size.
    assertTrue(create.contains("INT(5) UNSIGNED ZEROFILL null") && !create.contains("default NULL") && !create.contains("POINT("), create)
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop table dbgen_width.customer", "use dbgen_width", create.trim().removeSuffix(";")).forEach { s.execute(it) }
      }
      // The recreated table must report the same names, types and defaults as the original.
      assertEquals(declared, read(jdbc))
      jdbc.createStatement().use { it.execute("drop database dbgen_width") }
    }
  }
}
