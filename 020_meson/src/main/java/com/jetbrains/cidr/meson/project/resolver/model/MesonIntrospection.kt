/*
 * Reads Meson's JSON introspection files from a build directory into model objects through one
 * shared Jackson mapper that ignores unknown fields. checkIntrospectionVersion and parseMesonInfo
 * both read meson-info.json. The MesonInfo it yields names the targets and compilers files, which
 * the other two parsers resolve against the same directory, falling back to default names when
 * blank. Read failures become MesonModelException, while the compilers file is optional and yields
 * null instead.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException
import java.io.IOException
import java.nio.file.Path
import kotlin.io.path.readText

private val LOG: Logger = logger<MesonIntrospection>()

/**
 * Built on first use; with FAIL_ON_UNKNOWN_PROPERTIES off, JSON fields that the model classes lack
 * are skipped instead of failing the parse.
 */
private val objectMapper by lazy {
  jacksonObjectMapper().apply {
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
  }
}

private const val MESON_INFO_FILE_NAME = "meson-info.json"
private const val INTRO_TARGETS_FILE_NAME = "intro-targets.json"
private const val INTRO_COMPILERS_FILE_NAME = "intro-compilers.json"

/**
 * Compared by exact equality, so any other version, such as 1.1.0, is rejected.
 */
private val INTROSPECTION_VERSION = Version(1, 0, 0)

internal fun checkIntrospectionVersion(directory: Path) {
  val file = directory.resolve(MESON_INFO_FILE_NAME)
  val mesonInfoCore = parseIntrospection<MesonInfoCore>(file)
  if (mesonInfoCore.introspection.version != INTROSPECTION_VERSION) {
    throw MesonModelException(MesonBundle.message("model.unsupported.introspection.version.error",
                                                  mesonInfoCore.introspection.version,
                                                  INTROSPECTION_VERSION))
  }
}

internal fun parseMesonInfo(directory: Path): MesonInfo {
  val file = directory.resolve(MESON_INFO_FILE_NAME)
  val mesonInfo = parseIntrospection<MesonInfo>(file)
  // The message joins every entry of errorList with newlines.
  if (mesonInfo.error) {
    @Suppress("UnstableApiUsage") throw MesonModelException(MesonBundle.message("model.error.happened.during.reload.error", mesonInfo.errorList.joinToString("\n")))
  }

  return mesonInfo
}

internal fun parseMesonTargets(directory: Path, mesonInfo: MesonInfo): MesonIntroTargets {
  // An empty or whitespace-only name falls back to intro-targets.json. Here targetsFile is checked
  // with isBlank, while compilersFile below is nullable and checked with isNullOrBlank.
  val targetsFile = if (mesonInfo.introspection.information.targetsFile.isBlank()) INTRO_TARGETS_FILE_NAME
  else mesonInfo.introspection.information.targetsFile
  val file = directory.resolve(targetsFile)
  return parseIntrospection<MesonIntroTargets>(file)
}

internal fun parseMesonCompilers(directory: Path, mesonInfo: MesonInfo): MesonIntroCompilers? {
  val compilersFile = if (mesonInfo.introspection.information.compilersFile.isNullOrBlank()) INTRO_COMPILERS_FILE_NAME
  else mesonInfo.introspection.information.compilersFile
  val file = directory.resolve(compilersFile)

  // A missing or malformed compilers file gives null rather than aborting the reload.
  return parseOptionalIntrospection<MesonIntroCompilers>(file)
}

private inline fun <reified T> parseIntrospection(file: Path) = objectMapper.readValue(readFile(file), T::class.java)

// Returns null when the file can't be read or parsed
private inline fun <reified T> parseOptionalIntrospection(file: Path): T? =
  try {
    parseIntrospection<T>(file)
  }
  catch (e: Exception) {
    null
  }

private fun readFile(file: Path): String {
  try {
    return file.readText()
  }
  catch (ex: IOException) {
    // Only IOException is wrapped, with the cause kept. Jackson errors from readValue propagate
    // from parseIntrospection unchanged.
    throw MesonModelException(MesonBundle.message("model.cant.read.file.error", file.fileName), ex)
  }
}
