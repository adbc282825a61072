/*
 * Reads project_description.json from a working directory into a tool prefix, a list of GDB
 * "source" commands and an OpenOCD argument string. Any failure, from a missing file to an absent
 * or mistyped entry, surfaces as an ExecutionException with a localized message.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.ExecutionException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.NoSuchFileException

data class EspIdfProjectDescription(
  val toolPrefix: String,
  val connectionScript: List<String>,
  val openOcdParameters: String
) {
  companion object {
    fun parse(workingDirectory: Path): EspIdfProjectDescription {
      // Holds the entry being read, so the second catch can name the one that failed.
      var key: String
      val jsonObject: JsonObject

      try {
        val jsonData = Files.readString(workingDirectory.resolve("project_description.json"))

        jsonObject = JsonParser.parseString(jsonData).asJsonObject

        key = "monitor_toolprefix"
      }
      catch (e: Exception) {
        if (e is NoSuchFileException || e is java.nio.file.NoSuchFileException) {
          throw ExecutionException(EmbeddedBundle.message("dialog.message.project_description.json.not.found"), e)
        }

        throw ExecutionException(EmbeddedBundle.message(
          "dialog.message.failed.to.parse.project.description.json",
          e.javaClass.simpleName,
          e.localizedMessage), e)
      }

      try {
        // An absent key makes jsonObject[key] null, so this call throws and the catch below
        // reports that key.
        val toolPrefix = jsonObject[key].asString

        key = "gdbinit_files"

        val gdbConnectionFiles = jsonObject[key].asJsonObject.asMap()

        // Entries whose key ends in "_connect" are dropped and the rest are sorted by key, so
        // {"b": "x.gdb", "a": "y.gdb"} yields "source y.gdb", then "source x.gdb".
        val connectionScript = gdbConnectionFiles.entries
          .filterNot { (key, _) -> key.endsWith("_connect") }
          .sortedBy { (key, _) -> key }
          .map { (_, fileName) -> "source ${fileName.asString}" }

        key = "debug_arguments_openocd"
        val openOcdParameters = jsonObject[key].asString

        return EspIdfProjectDescription(toolPrefix, connectionScript, openOcdParameters)
      }
      catch (e: Exception) {
        throw ExecutionException(EmbeddedBundle.message(
          "dialog.message.failed.to.read.project.description",
          key,
          e.localizedMessage), e)
      }
    }
  }
}
