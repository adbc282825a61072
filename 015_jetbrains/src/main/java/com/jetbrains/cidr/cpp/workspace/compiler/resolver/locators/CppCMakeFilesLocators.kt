@file:JvmName("CppCMakeFilesLocators")

package com.jetbrains.cidr.cpp.workspace.compiler.resolver.locators

import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeCompilerDotCmakeLocator
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeLanguageId
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeSyntaxLexer
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

/** The per-version folders under CMakeFiles, by name. */
private fun versionDirs(projectDirectory: Path): List<Path> {
  val cmakeFiles = projectDirectory.resolve("CMakeFiles")
  return if (cmakeFiles.isDirectory()) cmakeFiles.listDirectoryEntries().filter { it.isDirectory() }.sortedBy { it.name } else emptyList()
}

private fun Path.compilerFile(languageId: CppCMakeLanguageId): Path? = resolve(languageId.compilerDotCmakeName).takeIf { it.isRegularFile() }

/** Reads the file from the list of files the Makefile generator records in CMakeFiles/Makefile.cmake. */
object CppMakefileDotCmakeParser : CppCMakeCompilerDotCmakeLocator {
  override fun locate(projectDirectory: Path, languageId: CppCMakeLanguageId): Path? {
    val makefileDotCmake = projectDirectory.resolve("CMakeFiles").resolve("Makefile.cmake")
    if (!makefileDotCmake.isRegularFile()) return null
    val text = Files.readString(makefileDotCmake, CppCMakeSyntaxLexer.CMAKE_OUTPUT_CHARSET)
    return Regex("\"([^\"]*/${Regex.escape(languageId.compilerDotCmakeName)})\"").findAll(text)
      .map { projectDirectory.resolve(it.groupValues[1]) }
      .firstOrNull { it.isRegularFile() }
  }
}

/** CMakeFiles/<version>/ of exactly the CMake version in the cache. */
class CppExactVersionBasedLocator(private val cmakeVersion: String) : CppCMakeCompilerDotCmakeLocator {
  override fun locate(projectDirectory: Path, languageId: CppCMakeLanguageId): Path? =
    projectDirectory.resolve("CMakeFiles").resolve(cmakeVersion).compilerFile(languageId)
}

/** A CMakeFiles/<version>/ of the same major.minor version (a folder named with a suffix such as 3.25.1-rc1). */
class CppApproximateVersionBasedLocator(private val cmakeVersion: String) : CppCMakeCompilerDotCmakeLocator {
  override fun locate(projectDirectory: Path, languageId: CppCMakeLanguageId): Path? {
    val majorMinor = cmakeVersion.split('.').take(2).joinToString(".")
    return versionDirs(projectDirectory).filter { it.name == majorMinor || it.name.startsWith("$majorMinor.") }
      .firstNotNullOfOrNull { it.compilerFile(languageId) }
  }
}

/** The first CMakeFiles/<any>/ that has the file. */
object CppFirstMatchLocator : CppCMakeCompilerDotCmakeLocator {
  override fun locate(projectDirectory: Path, languageId: CppCMakeLanguageId): Path? =
    versionDirs(projectDirectory).firstNotNullOfOrNull { it.compilerFile(languageId) }
}
