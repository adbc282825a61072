/*
 * Splits SQL scripts into statements in three ways. getQueries is run in the generic dialect, the
 * SQL evaluation helper is asked for the statements a caret range meets, and getQueries is run
 * again with dialects taken from test data sources. Expected queries carry no terminating
 * semicolon.
 */
package com.intellij.sql.script

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.script.ScriptModel
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.idea.Host
import com.intellij.psi.SyntaxTraverser
import com.intellij.sql.dialects.EvaluationHelper
import com.intellij.database.util.SqlDialects
import com.intellij.sql.psi.SqlLanguage
import com.intellij.sql.psi.SqlStatement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A script split into its statements by the evaluation helper registered for SQL, as the console runs it. */
class SqlScriptSplittingTest {
  /**
   * Three statements with a line comment before the select; the expected queries leave the comment
   * out.
   */
  private val script = "create table t (a int);\ninsert into t values (1);\n-- the rows\nselect a from t;\n"

  @Test
  fun `a script of three statements gives three queries`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    assertEquals(listOf("create table t (a int)", "insert into t values (1)", "select a from t"),
                 DbSqlUtilCore.getQueries(script, project, SqlDialects.getGenericDialect()))
  }

  @Test
  fun `a caret's statements are those it meets`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    val dialect = SqlDialects.getGenericDialect()
    // The evaluation helper registered for the SQL language.
    val helper = EvaluationHelper.EP.forLanguage(SqlLanguage.INSTANCE)
    // Parses the whole script, asks the helper for the statements within the range, and keeps the
    // text of each SqlStatement node in the result.
    fun statements(range: ScriptModel.PositionRange?) =
      helper.statements(range, dialect, helper.parse<Any>(project, dialect, script, null)).traverse()
        .filter { it is SqlStatement }.map { (it as SqlStatement).text }.toList()
    val select = script.indexOf("select")
    // An empty range two characters into "select" meets only the select statement.
    assertEquals(listOf("select a from t"), statements(ScriptModel.PositionRange(select + 2, select + 2)))
  }

  @Test
  fun `a MariaDB data source's script is read in the SQL dialect registered for its DBMS`(@TempDir dir: Path) {
    Host.start()
    val project = TestServers.dataSourceProject(dir, "maria", TestServers.MARIA_URL)
    // single() requires the project to hold exactly one data source.
    val dialect = DbSqlUtilCore.getSqlDialect(DataSourceStorage.getProjectStorage(project).dataSources.single())
    // The MariaDB data source is read in the MySQL dialect.
    assertEquals("MySQL", dialect.id)
    assertEquals(listOf("create index i on t (a)", "alter table t add c int", "select a from t"),
                 DbSqlUtilCore.getQueries("create index i on t (a);\nalter table t add c int;\nselect a from t;\n", project, dialect))
  }

  @Test
  fun `a PostgreSQL data source's script is read in the SQL dialect its driver names`(@TempDir dir: Path) {
    Host.start()
    val project = TestServers.dataSourceProject(dir, "pg", TestServers.POSTGRES_URL)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    // as connecting does: the driver its URL takes
    dataSource.resolveDriver()
    // The dialect is read only after the driver was resolved from the URL.
    val dialect = DbSqlUtilCore.getSqlDialect(dataSource)
    assertEquals("PostgreSQL", dialect.id)
    // The line break and indent inside the first statement stay in its query text.
    assertEquals(listOf("create index i\n    on t (a)", "select a from t"), DbSqlUtilCore.getQueries("create index i\n    on t (a);\nselect a from t;\n", project, dialect))
  }
}
