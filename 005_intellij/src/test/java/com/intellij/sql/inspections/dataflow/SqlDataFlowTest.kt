/*
 * Builds and runs the data flow of SQL queries and checks the nullability problems it reports and
 * the constants it folds. parse maps q.sql to a dialect, opens the project, writes the script and
 * returns it as a SqlFile. expression finds the expression whose text matches a given string
 * exactly. nullProblems runs a fresh flow runner and a fresh instruction visitor over each
 * top-level statement in order. It then collects the text that each reported nullability problem
 * points at.
 */
package com.intellij.sql.inspections.dataflow

import com.intellij.codeInspection.dataFlow.interpreter.RunnerResult
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.inspections.dataflow.SqlDataFlowInstructionVisitor.ConstantResult
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.sqlDialect
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The data flow of a query, built by the first commit's flow builder and run by the engine through its runner. */
class SqlDataFlowTest {
  @TempDir lateinit var dir: Path

  /**
   * PostgreSQL is the default dialect. The mapping is written before the project opens, and the
   * script is written after that.
   */
  private fun parse(text: String, dialect: String = "PostgreSQL"): SqlFile {
    Host.start()
    val path = dir.resolve("q.sql")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="$dialect"/></component></project>""")
    val project = Host.openProject(dir)
    Files.writeString(path, text)
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!) as SqlFile
  }

  private fun SqlFile.expression(text: String): SqlExpression {
    // The search starts at the leaf where the first match of the text begins and climbs through
    // enclosing SqlExpression elements until one's text matches exactly. For "1 = 2", the literal
    // 1 is passed over and the comparison is taken. If no ancestor matches, getParentOfType
    // returns null and !! throws.
    var e = PsiTreeUtil.getParentOfType(findElementAt(this.text.indexOf(text)), SqlExpression::class.java)!!
    while (e.text != text) e = PsiTreeUtil.getParentOfType(e, SqlExpression::class.java)!!
    return e
  }

  /** Runs the flow of each statement as an inspection would, and gives the texts the problems point at. */
  private fun nullProblems(file: SqlFile): List<String> = file.children.filterIsInstance<SqlStatement>().flatMap { statement ->
    val runner = SqlDataFlowRunner(file.project)
    val listener = SqlDataFlowInstructionVisitor()
    // The flow starts from a single initial memory state, and the test fails unless the analysis
    // of every statement ends with OK.
    assertEquals(RunnerResult.OK, runner.analyzeFlow(listener, listOf(runner.createMemoryState()), runner.buildFlow(statement, file.sqlDialect)))
    listener.nullabilityProblems.map { it.anchor.text }
  }

  @Test
  fun `a comparison with NULL in a query is reported as always null`() {
    val file = parse("create table t (a int not null, b int);\nselect a from t where b = null;\nselect a from t where b is null;")
    // Only the comparison b = null is reported; b is null in the third statement is not.
    assertEquals(listOf("b = null"), nullProblems(file))
  }

  @Test
  fun `constant conditions are folded by three-valued logic and integer ranges`() {
    val file = parse("select 1 = 2, 1 + 1 = 2, 3 < 2 or null, null and 1 > 2, not (2 >= 2);")
    assertEquals(ConstantResult.FALSE, file.expression("1 = 2").computeConstantExpression())
    assertEquals(ConstantResult.TRUE, file.expression("1 + 1 = 2").computeConstantExpression())
    // 3 < 2 folds to FALSE, and FALSE or NULL is NULL under three-valued logic.
    assertEquals(ConstantResult.NULL, file.expression("3 < 2 or null").computeConstantExpression())
    // NULL and FALSE is FALSE even though one side is unknown.
    assertEquals(ConstantResult.FALSE, file.expression("null and 1 > 2").computeConstantExpression())
    // 2 >= 2 is TRUE, so its negation is FALSE.
    assertEquals(ConstantResult.FALSE, file.expression("not (2 >= 2)").computeConstantExpression())
  }

  @Test
  fun `a CASE branch runs only where its condition can hold, and joins and unions run through`() {
    val file = parse("create table t (a int not null, b int);\n" +
                     "select case when 1 = 1 then 2 = null end, case when 1 = 2 then 3 = null else false end from t;\n" +
                     "select t.a from t left join t u on t.a = u.a where u.b > 0;\nselect a from t union all select b from t;")
    // The first CASE's condition 1 = 1 always holds, so 2 = null in its branch is reported. The
    // second CASE's condition 1 = 2 never holds, so 3 = null is not. The join and union statements
    // report nothing.
    assertEquals(listOf("2 = null"), nullProblems(file))
  }
}
