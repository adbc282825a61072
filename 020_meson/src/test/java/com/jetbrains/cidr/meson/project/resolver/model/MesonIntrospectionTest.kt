/*
 * Writes hand-made meson-info.json and intro-targets.json files into a temporary folder and reads
 * them back through MesonIntrospection.parse, parseMesonInfo and checkIntrospectionVersion. info
 * writes meson-info.json, with the introspection major version and the error flag as its inputs,
 * and it must run before anything reads the folder. The second test rewrites and then deletes the
 * same file, so its steps depend on their order.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.jetbrains.cidr.meson.project.resolver.MesonModelException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Reading the meson-info folder of a configured build directory. */
class MesonIntrospectionTest {
  @TempDir
  lateinit var dir: Path

  /**
   * version is spliced into the JSON as raw text, so the default yields "major": 1, "minor": 0.
   * With error set to true, error_list gets the one message that the failure test expects in the
   * exception text.
   */
  private fun info(version: String = "1, \"minor\": 0", error: Boolean = false) = Files.writeString(dir.resolve("meson-info.json"), """
    {"meson_version": {"major": 1, "minor": 3, "patch": 2},
     "introspection": {"version": {"major": $version, "patch": 0},
                       "information": {"targets": {"file": "intro-targets.json", "updated": true}}},
     "error": $error, "error_list": [${if (error) "\"meson.build:3: unknown function\"" else ""}]}
  """)

  @Test
  fun `targets are read from the file meson-info names, compilers are optional`() {
    info()
    // meson-info.json names intro-targets.json as the targets file, which is how the parser finds
    // this file.
    Files.writeString(dir.resolve("intro-targets.json"), """
      [{"name": "hello", "id": "hello@exe", "type": "executable", "defined_in": "/p/meson.build", "filename": ["/p/build/hello"],
        "target_sources": [{"language": "cpp", "compiler": ["c++"], "parameters": ["-O0"], "sources": ["/p/main.cpp"]}],
        "build_by_default": true}]
    """)
    val introspection = MesonIntrospection.parse(dir)
    val target = introspection.targets.single()
    assertEquals("hello" to "executable", target.name to target.type)
    assertEquals(listOf("/p/main.cpp"), target.targetSources.single().sources)
    // The major, minor and patch parts of meson_version print joined by dots.
    assertEquals("1.3.2", introspection.info.mesonVersion.toString())
    // meson-info.json lists no compilers file, and the parse still succeeds with compilers left
    // null.
    assertNull(introspection.compilers)
  }

  @Test
  fun `a failed configure, another introspection version or a missing file is a model error`() {
    info(error = true)
    // The message is the fixed prefix followed by the single error_list entry.
    assertEquals("An error happened during the reload: meson.build:3: unknown function", assertThrows<MesonModelException> { parseMesonInfo(dir) }.message)
    info(version = "2, \"minor\": 0")
    // Major version 2 is rejected even though meson-info.json itself is readable.
    assertThrows<MesonModelException> { checkIntrospectionVersion(dir) }
    Files.delete(dir.resolve("meson-info.json"))
    // Only the start of the message is checked.
    assertTrue(assertThrows<MesonModelException> { MesonIntrospection.parse(dir) }.message!!.startsWith("Cannot read meson-info.json"))
  }
}
