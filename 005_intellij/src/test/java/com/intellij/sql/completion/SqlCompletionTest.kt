package com.intellij.sql.completion

import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Basic completion in a script, as the editor asks the completion contributors registered for SQL. */
class SqlCompletionTest {
  @TempDir lateinit var dir: Path

  @Test
  fun `after a table in FROM the keyword completion offers WHERE`() {
    Host.start()
    val project = Host.openProject(dir)
    val text = "select * from t "
    val path = Files.writeString(dir.resolve("q.sql"), text)
    val items = Host.complete(project, path, text.length)
    assertTrue(items.any { it.trim().equals("WHERE", ignoreCase = true) }, items.toString())
  }
}
