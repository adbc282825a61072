// Stand-in for the rd platform's internal dump actions' helper: a dump of some state written to a file in the log
// folder (the real one then opens it; here its path and text are printed).
package com.jetbrains.rd.platform.internal

import com.intellij.idea.Host
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.io.OutputStreamWriter
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date

abstract class DumpAction {
  companion object {
    fun dumpToFile(project: Project, name: String, dump: (OutputStreamWriter) -> Unit) {
      val file = PathManager.getLogDir().resolve("$name-${SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())}.txt")
      Files.createDirectories(file.parent)
      OutputStreamWriter(Files.newOutputStream(file), Charsets.UTF_8).use(dump)
      Host.out("dump of $name for ${project.name} written to $file:\n" + Files.readString(file).trimEnd())
    }
  }
}
