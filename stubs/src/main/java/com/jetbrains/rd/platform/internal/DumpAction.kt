// Stand-in for the rd platform's internal dump actions and their helper: a dump of some state written to a file in the log
// folder (the real one then opens it; here its path and text are printed); an action named by its text dumps to a file
// of that name.
package com.jetbrains.rd.platform.internal

import com.intellij.idea.Host
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.io.OutputStreamWriter
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date

abstract class DumpAction(private val name: String) : DumbAwareAction(name) {
  fun dump(project: Project, dump: (OutputStreamWriter) -> Unit) = dumpToFile(project, name.replace(' ', '-'), dump)

  companion object {
    fun dumpToFile(project: Project, name: String, dump: (OutputStreamWriter) -> Unit) {
      val file = PathManager.getLogDir().resolve("$name-${SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())}.txt")
      Files.createDirectories(file.parent)
      OutputStreamWriter(Files.newOutputStream(file), Charsets.UTF_8).use(dump)
      Host.out("dump of $name for ${project.name} written to $file:\n" + Files.readString(file).trimEnd())
    }
  }
}
