/*
 * Builds a project on disk whose code style and dialect mapping come from `.idea` files, opens it
 * in the host, and runs the ReformatCode action on two scripts. The test then reads back each
 * script's document text. The script mapped to TSQL takes the MSSQL section's keyword case, and
 * the unmapped one takes the general SQL section's. All the `.idea` files are written before
 * `Host.openProject`, and the host is started before the settings class is looked up.
 */
package com.intellij.sql.dialects.mssql

import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.sql.dialects.mssql.formatter.MsCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyles
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** SQL Server's code style provider (point `com.intellij.sql.dialectCodeStyleProvider`): a TSQL script is reformatted by its own options. */
class MsCodeStyleProviderTest {
  @Test
  fun `a TSQL script follows the project's SQL Server options, a generic one the general SQL options`(@TempDir dir: Path) {
    val styles = Files.createDirectories(dir.resolve(".idea/codeStyles"))
    // USE_PER_PROJECT_SETTINGS set to true makes the scheme in Project.xml the one the project
    // applies.
    Files.writeString(styles.resolve("codeStyleConfig.xml"), """<component name="ProjectCodeStyleConfiguration">
      <state><option name="USE_PER_PROJECT_SETTINGS" value="true"/></state></component>""")
    // The two sections give different keyword cases so the asserts can tell them apart: the TSQL
    // script with value 1 comes out lower case, and the generic script with value 2 comes out
    // upper case.
    Files.writeString(styles.resolve("Project.xml"), """<component name="ProjectCodeStyleConfiguration"><code_scheme name="Project">
      <SqlCodeStyleSettings><option name="KEYWORD_CASE" value="2"/></SqlCodeStyleSettings>
      <MSSQL><option name="KEYWORD_CASE" value="1"/></MSSQL></code_scheme></component>""")
    val ms = dir.resolve("ms.sql")
    // Only ms.sql is mapped, by its file URL, so g.sql gets no TSQL mapping and falls back to the
    // general SQL settings.
    Files.writeString(dir.resolve(".idea/sqldialects.xml"), """<project version="4"><component name="SqlDialectMappings">
      <file url="file://$ms" value="TSQL"/></component></project>""")
    Host.start()
    // Checks that the dialect's registered settings class is the SQL Server one, so the MSSQL
    // section of Project.xml is read into it.
    assertEquals(MsCodeStyleSettings::class.java, SqlCodeStyles.getSettingsClass(MsDialect.INSTANCE))
    val project = Host.openProject(dir)
    // Writes the text to disk and runs the action on that path. It then returns the in-memory
    // document of the file, which holds the reformatted text; either `!!` throws if the file or
    // its document is not found.
    fun reformat(path: Path, text: String): String {
      Files.writeString(path, text)
      Host.runAction("ReformatCode", project, path)
      return FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!.text
    }
    // Upper-case keywords in the TSQL script become lower case.
    assertEquals("select id from dbo.t where id = 1;\n", reformat(ms, "SELECT id FROM dbo.t WHERE id = 1;\n"))
    // Lower-case keywords in the generic script become upper case.
    assertEquals("SELECT id FROM t WHERE id = 1;\n", reformat(dir.resolve("g.sql"), "select id from t where id = 1;\n"))
  }
}
