package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * Reads variable names from the text of a CMake script: the names a line refers to, and the formal parameters of the
 * macro a line is in.
 */
class CMakeVarNamesProvider(private val project: Project) {
  private companion object {
    val REFERENCE = Regex("""\$\{([A-Za-z0-9_./+-]+)}""")
    val SET_COMMAND = Regex("""^\s*(?:(?:set|unset|option)\s*\(\s*|(?:list|string|math)\s*\(\s*(?:[A-Z_]+\s+)?)([A-Za-z0-9_./+-]+)""", RegexOption.IGNORE_CASE)
    val MACRO_START = Regex("""^\s*macro\s*\(([^)]*)\)""", RegexOption.IGNORE_CASE)
    val MACRO_END = Regex("""^\s*endmacro\s*\(""", RegexOption.IGNORE_CASE)
  }

  /** The names that the line refers to (`${NAME}`) or sets (`set(NAME ...)`), each with that line. */
  fun getNames(file: VirtualFile?, line0: Line0): Map<String, Line0> {
    val line = lines(file)?.getOrNull(line0.value) ?: return emptyMap()
    val result = LinkedHashMap<String, Line0>()
    SET_COMMAND.find(line)?.let { result[it.groupValues[1]] = line0 }
    REFERENCE.findAll(line).forEach { result[it.groupValues[1]] = line0 }
    return result
  }

  /** The formal parameters of the macro whose body holds the line; null outside a macro. */
  fun getMacroParamNames(file: VirtualFile?, line0: Line0): List<String>? {
    val lines = lines(file) ?: return null
    var params: List<String>? = null
    for (i in 0..minOf(line0.value, lines.size - 1)) {
      val line = lines[i]
      val start = MACRO_START.find(line)
      if (start != null) {
        params = start.groupValues[1].trim().split(Regex("\\s+")).drop(1)
      }
      else if (MACRO_END.containsMatchIn(line) && i < line0.value) {
        params = null
      }
    }
    return params
  }

  private fun lines(file: VirtualFile?): List<String>? {
    if (file == null || project.isDisposed) return null
    val text = FileDocumentManager.getInstance().getDocument(file)?.text ?: String(file.contentsToByteArray(), file.charset)
    return text.lines()
  }
}
