/*
 * Runs the highlighting pass on a SQL92 script that holds a 200-character name and reads what the
 * host prints. The printed output is captured by pointing System.out at a buffer while
 * Host.highlight runs. The test then looks for the SQL validating visitor's result count and an
 * error line that mentions the 128-character limit.
 */
package com.intellij.sql.editor

import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** The highlighting pass of a script: the registered SQL validating visitor reports what its dialect's delegate finds. */
class SqlValidatingHighlightVisitorTest {
  @Test
  fun `a name longer than SQL-92's 128 characters is an error of the highlighting pass`(@TempDir dir: Path) {
    Host.start()
    val name = "a".repeat(200)
    val path = Files.writeString(dir.resolve("q.sql"), "select $name from t;")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="SQL92"/></component></project>""")
    val project = Host.openProject(dir)
    val printed = ByteArrayOutputStream()
    val out = System.out
    // The stream auto-flushes, and System.out is restored in finally so that a failing highlight
    // does not leave the rest of the JVM writing into the buffer.
    System.setOut(PrintStream(printed, true))
    try {
      Host.highlight(project, path)
    }
    finally {
      System.setOut(out)
    }
    val lines = printed.toString().lines()
    assertTrue(lines.any { it.contains("SqlValidatingHighlightVisitor: 1 result(s)") }, lines.toString())
    // The range 7-207 is the name itself: it starts after the 7 characters of "select " and is 200
    // long.
    assertTrue(lines.any { it.contains("ERROR 7-207:") && it.contains("128") }, lines.toString())
  }
}
