/*
 * Maps two files holding the same broken statement, one to SQL92 and one to GenericSQL, highlights
 * each through Host.highlight, and reads what the pass prints to System.out. The SQL-92 file must
 * report its error with nothing hidden by SqlDialectErrorFilter. The generic file must show one
 * hidden error and no ERROR line.
 */
package com.intellij.sql.dialects.generic

import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** The highlighting pass asks the registered error filters: generic SQL hides its parse errors, SQL-92 shows them. */
class SqlDialectErrorFilterTest {
  @Test
  fun `a parse error is highlighted in SQL-92 and hidden in generic SQL`(@TempDir dir: Path) {
    Host.start()
    val iso = Files.writeString(dir.resolve("iso.sql"), "select a from t where;")
    val generic = Files.writeString(dir.resolve("gen.sql"), "select a from t where;")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$iso" value="SQL92"/>""" +
                      """<file url="file://$generic" value="GenericSQL"/></component></project>""")
    val project = Host.openProject(dir)
    val isoLines = highlight { Host.highlight(project, iso) }
    assertTrue(isoLines.any { it.contains("0 hidden by [SqlDialectErrorFilter]") }, isoLines.toString())
    // Offset 21 is the semicolon of select a from t where;, the place where the condition after
    // where is missing.
    assertTrue(isoLines.any { it.trim().startsWith("[highlight]   ERROR 21-") }, isoLines.toString())
    val genericLines = highlight { Host.highlight(project, generic) }
    assertTrue(genericLines.any { it.contains("1 hidden by [SqlDialectErrorFilter]") }, genericLines.toString())
    assertTrue(genericLines.none { it.contains(" ERROR ") }, genericLines.toString())
  }

  /**
   * Swaps System.out for a buffer while run executes and restores it in finally, even if run
   * throws. It then returns the printed lines.
   */
  private fun highlight(run: () -> Unit): List<String> {
    val printed = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(printed, true))
    try {
      run()
    }
    finally {
      System.setOut(out)
    }
    return printed.toString().lines()
  }
}
