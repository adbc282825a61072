package com.jetbrains.cidr.packagemanager.commandline

/**
 * Collects the CMake usage that vcpkg prints after an install ("zlib provides CMake targets:" or
 * "The package zlib is compatible with built-in CMake targets:" and the indented lines after it).
 */
class PackageProvidesTargetsStateMachine : CommandLineOutputParser {
  private enum class State { OUTSIDE, HEADER, USAGE }

  private var state = State.OUTSIDE
  val lines: MutableList<String> = mutableListOf()

  override fun parseLine(line: String) {
    when {
      HEADERS.any { line.contains(it) } -> {
        if (lines.isNotEmpty()) lines.add("")
        lines.add(line.trim())
        state = State.HEADER
      }
      state == State.OUTSIDE -> {}
      line.isBlank() -> if (state == State.USAGE) lines.add("")
      line.first().isWhitespace() -> {
        lines.add(line.trimEnd())
        state = State.USAGE
      }
      else -> state = State.OUTSIDE
    }
  }

  companion object {
    private val HEADERS = listOf("provides CMake targets", "compatible with built-in CMake targets", "provides pkg-config modules")
  }
}
