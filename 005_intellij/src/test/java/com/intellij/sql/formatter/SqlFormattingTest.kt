/*
 * Reformats scripts in a temporary project and compares the text that results. The tests that need
 * them write code style files, and for PostgreSQL a dialect mapping, under .idea before Host.start
 * and Host.openProject. Each of these tests then runs ReformatCode on the file through
 * Host.runAction and reads the result back from the file's document in FileDocumentManager. The
 * last test instead asks the registered SQL line indent provider for the indent of a new line in
 * an open editor.
 */
package com.intellij.sql.formatter

import com.intellij.application.options.CodeStyle
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.sql.psi.SqlLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Reformat Code on a script: the formatting model builder registered for SQL lays out its statement's tokens. */
class SqlFormattingTest {
  /**
   * JUnit's TempDir fills this field with a new directory for each test, so one test's .idea
   * settings never reach another.
   */
  @TempDir lateinit var dir: Path

  @Test
  fun `reformatting a script collapses the spaces between a statement's tokens`() {
    Host.start()
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("q.sql"), "select  a,b from   t where a=1;\n")
    // The action must have been enabled and visible for the file; otherwise no reformatting took
    // place.
    assertTrue(Host.runAction("ReformatCode", project, path).isEnabledAndVisible)
    val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    // With no project code style, repeated blanks shrink to one and a blank follows the comma,
    // while a=1 keeps its tight spacing.
    assertEquals("select a, b from t where a=1;\n", document.text)
  }

  @Test
  fun `the project's code style's case options give upper-case keywords, title-case identifiers and built-in types as keywords`() {
    // USE_PER_PROJECT_SETTINGS set to true makes the Project scheme in Project.xml the one in use;
    // both files are written before the project opens.
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    Files.writeString(styles.resolve("Project.xml"), """<component name="ProjectCodeStyleConfiguration"><code_scheme name="Project">
      <SqlCodeStyleSettings><option name="KEYWORD_CASE" value="2"/><option name="IDENTIFIER_CASE" value="5"/><option name="TYPE_CASE" value="3"/>
      </SqlCodeStyleSettings></code_scheme></component>""")
    Host.start()
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("q.sql"), "create table orders(id integer);\nselect  id,b from   orders where id=1;\n")
    Host.runAction("ReformatCode", project, path)
    val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    // The expected text shows what the three values give: SELECT and the other keywords
    // upper-case, orders, id and b as Orders, Id and B, and the type integer upper-cased like a
    // keyword.
    assertEquals("CREATE TABLE Orders (Id INTEGER);\nSELECT Id, B FROM Orders WHERE Id=1;\n", document.text)
  }

  @Test
  fun `a PostgreSQL query is laid out by the project's code style, each clause on its line with its elements under it`() {
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    // a query never kept on one line (1), elements of every clause on new lines (101), one a line (1: chop), as the
    // common query option says (-1)
    val options = mapOf("KEYWORD_CASE" to 2, "QUERY_IN_ONE_STRING" to 1, "QUERY_EL_LINE" to 101, "SELECT_EL_LINE" to -1, "SELECT_EL_WRAP" to 1,
                        "WHERE_EL_LINE" to -1, "WHERE_EL_WRAP" to 1, "WHERE_EL_BOUND" to 1, "ORDER_EL_LINE" to -1, "ORDER_EL_WRAP" to 1)
    // Each map entry becomes one option element inside SqlCodeStyleSettings.
    Files.writeString(styles.resolve("Project.xml"), """<component name="ProjectCodeStyleConfiguration"><code_scheme name="Project">
      <SqlCodeStyleSettings>${options.entries.joinToString("") { """<option name="${it.key}" value="${it.value}"/>""" }}</SqlCodeStyleSettings>
      </code_scheme></component>""")
    // a name of its own: the host keeps a reformatted file's document under its name
    val path = dir.resolve("pg.sql")
    // The mapping names pg.sql before that file exists; the script is written only after the
    // project has opened.
    Files.writeString(Files.createDirectories(dir.resolve(".idea")).resolve("sqldialects.xml"), """<project version="4">
      <component name="SqlDialectMappings"><file url="file://$path" value="PostgreSQL"/></component></project>""")
    Host.start()
    val project = Host.openProject(dir)
    Files.writeString(path, "select a, count(*) from t where a > 1 and b = 2 group by a, b order by a;\n")
    Host.runAction("ReformatCode", project, path)
    val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    // GROUP BY has no option in the map, yet it is split like SELECT, WHERE and ORDER BY: the
    // keyword stands alone on a line and each element sits four spaces in. AND begins its own
    // line.
    assertEquals("SELECT\n    a,\n    count(*)\nFROM t\nWHERE\n    a > 1\n    AND b = 2\nGROUP BY\n    a,\n    b\nORDER BY\n    a;\n", document.text)
  }

  @Test
  fun `by default a later join aligns under the first, and a parenthesized join also lays out in the registered Egypt style`() {
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    // FROM_ONLY_JOIN_INDENT at its default: a join-only query's joins placed as a table's
    val options = mapOf("QUERY_IN_ONE_STRING" to 1, "QUERY_EL_LINE" to 101, "QUERY_ALIGN_ELEMENTS" to true, "FROM_WRAP_JOIN_2" to true)
    Files.writeString(styles.resolve("Project.xml"), """<component name="ProjectCodeStyleConfiguration"><code_scheme name="Project">
      <SqlCodeStyleSettings>${options.entries.joinToString("") { """<option name="${it.key}" value="${it.value}"/>""" }}</SqlCodeStyleSettings>
      </code_scheme></component>""")
    // names of their own: the host keeps a reformatted file's document under its name
    val (path, egypt) = dir.resolve("joins.sql") to dir.resolve("egypt.sql")
    // Both files are mapped to PostgreSQL, so the two reformats differ only in the code style in
    // force.
    Files.writeString(dir.resolve(".idea/sqldialects.xml"), """<project version="4"><component name="SqlDialectMappings">
      <file url="file://$path" value="PostgreSQL"/><file url="file://$egypt" value="PostgreSQL"/></component></project>""")
    Host.start()
    val project = Host.openProject(dir)
    // This writes the same two statements into the given file, reformats it and returns the
    // document text; each call uses a different file.
    fun reformat(path: Path): String {
      Files.writeString(path, "select * from t join b on t.id = b.id join c on c.id = t.id;\nselect * from (a join b on a.id = b.id) join c on c.id = a.id;\n")
      Host.runAction("ReformatCode", project, path)
      return FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!.text
    }
    // "from t " is 7 characters long, so the 7 blanks put the second join directly under the
    // first. The parenthesized query stays on one line.
    assertEquals("select *\nfrom t join b on t.id = b.id\n       join c on c.id = t.id;\nselect *\nfrom (a join b on a.id = b.id) join c on c.id = a.id;\n",
                 reformat(path))
    // the Egypt style places a join-only query's joins under FROM
    PredefinedCodeStyle.EP_NAME.extensionList.single { it.name == "Egypt" }.apply(CodeStyle.getProjectOrDefaultSettings(project), SqlLanguage.INSTANCE)
    // In the Egypt style, FROM stands alone and each table and join goes on its own line four
    // spaces in, including the join inside the parentheses.
    assertEquals("select *\nfrom\n    t\n    join b on t.id = b.id\n    join c on c.id = t.id;\nselect *\nfrom\n    (a\n    join b on a.id = b.id)\n    join c on c.id = a.id;\n",
                 reformat(egypt))
  }

  @Test
  fun `an INSERT's rows are aligned as a matrix, a column of short values breaking no row`() {
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    // INSERT_VALUES_EL_LINE 1 puts the second row on a line of its own under the first.
    val options = mapOf("INSERT_MATRIX_ALIGN" to true, "QUERY_IN_ONE_STRING" to 1, "INSERT_VALUES_EL_LINE" to 1)
    Files.writeString(styles.resolve("Project.xml"), """<component name="ProjectCodeStyleConfiguration"><code_scheme name="Project">
      <SqlCodeStyleSettings>${options.entries.joinToString("") { """<option name="${it.key}" value="${it.value}"/>""" }}</SqlCodeStyleSettings>
      </code_scheme></component>""")
    Host.start()
    val project = Host.openProject(dir)
    val path = Files.writeString(dir.resolve("matrix.sql"), "insert into t (a, b, c) values (333, 2, 5), (3, 4, 6);\n")
    Host.runAction("ReformatCode", project, path)
    val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    // Commas lose their blanks, and the second row goes 7 spaces in under the first row's
    // parenthesis. Its 3 is padded with two blanks so that 4 starts under 2, the way "(3,  "
    // matches the width of "(333,". The columns of 2 and 4 and of 5 and 6 need no padding.
    assertEquals("insert into t (a,b,c)\nvalues (333,2,5),\n       (3,  4,6);\n", document.text)
  }

  @Test
  fun `Enter after a select list's comma indents the new line as the formatter's model of the script says`() {
    Host.start()
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("q.sql"), "select a,\nb from t"))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // Offset 9 is right after "select a,", so the inserted break leaves an empty line starting at
    // offset 10 above b.
    editor.document.insertString(9, "\n")
    val language = PsiManager.getInstance(project).findFile(file)!!.language
    // single requires exactly one registered provider that accepts the file's language.
    val provider = ExtensionPointName<LineIndentProvider>("com.intellij.lineIndentProvider").extensionList.single { it.isSuitableFor(language) }
    // The new empty line after the comma gets four spaces, the select list's continuation indent.
    assertEquals("    ", provider.getLineIndent(project, editor, language, 10))
  }
}
