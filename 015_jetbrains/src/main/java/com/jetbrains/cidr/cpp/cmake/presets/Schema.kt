/*
 * Loads a CMake project's configure and build presets from its preset files into two name-keyed
 * maps, then links every loaded preset back to the schema. A registry flag picks one of two
 * parsers. Parser, toolset and generic preset errors are rethrown as FileParsingException naming
 * the file. The sorted modification times taken at construction let isUpToDate tell whether a
 * cached schema still matches the current files.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.google.gson.JsonParseException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.cmake.presets.parser.gson.GsonSchemaParser
import com.jetbrains.cidr.cpp.cmake.presets.parser.kotlin.KxSerializationSchemaParser
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime
import kotlinx.serialization.SerializationException
import org.jetbrains.annotations.TestOnly

/**
 * Contains [ConfigurePreset] and [BuildPreset]
 */
class Schema private constructor(
  internal val projectPath: Path,
  internal val presetFiles: List<Path>,
) {
  /**
   * Computed in the constructor, before any parsing, so it reflects the files as loading began;
   * files missing at that moment are left out.
   */
  private val timestamps: List<FileTime> = getFilesTimestamps(presetFiles)

  private fun apply(content: PresetContent) {
    // TODO: these exceptions must be caught more accurately + logged
    try {
      // Each parser fills this schema's maps. Its own exception type is wrapped with the file;
      // other exceptions, except the two caught below, propagate as thrown.
      if (Registry.`is`("cmake.presets.use.new.parser")) {
        try {
          KxSerializationSchemaParser.parse(content, this)
        }
        catch (ex: SerializationException) {
          // wrap SerializationException thrown by kotlinx.serialization
          throw FileParsingException(content.getFile(), ex)
        }
      }
      else {
        try {
          GsonSchemaParser.parse(this, content)
        }
        catch (ex: JsonParseException) {
          // wrap JsonParseException thrown by Gson
          throw FileParsingException(content.getFile(), ex)
        }
      }
    }
    catch (ex: UnknownToolsetException) {
      // wrap UnknownToolsetException to add the file
      throw FileParsingException(content.getFile(), ex)
    }
    catch (ex: GenericPresetException) {
      // wrap GenericPresetException to add the file
      //TODO: remove this line when we get rid of GenericPresetException
      throw FileParsingException(content.getFile(), ex)
    }
  }

  /**
   * Stale when the workspace points at another project or the timestamps on disk differ. Because
   * both lists are sorted, the listing order of files does not affect the comparison.
   */
  fun isUpToDate(project: Project): Boolean =
    CMakeWorkspace.getInstance(project).projectPath == projectPath &&
    timestamps == getProjectPresetFilesTimestamps()

  private fun apply(files: List<Path>) {
    for (file in files) {
      apply(FilePresetContent(file))
    }
  }

  private fun getProjectPresetFilesTimestamps() = getFilesTimestamps(getPresetFiles(projectPath))

  val configurePresetsMap: MutableMap<String, ConfigurePreset<*>> = mutableMapOf()
  val buildPresetsMap: MutableMap<String, BuildPreset> = mutableMapOf()

  /**
   * Must run after all content is applied so that presets from every file, later ones included,
   * get their schema reference.
   */
  private fun postProcess(): Schema {
    configurePresetsMap.values.forEach { it.schema = this }
    buildPresetsMap.values.forEach { it.schema = this }

    return this
  }

  companion object {
    @JvmStatic
    fun getPresetFiles(projectPath: Path): List<Path> =
      getProjectPresetsFiles(projectPath) + getProjectUserPresetsFiles(projectPath)

    @Throws(NoPresetFilesException::class, FileParsingException::class)
    fun loadForProject(project: Project): Schema {
      // A missing project path is reported the same way as having no preset files.
      val projectPath = try {
        CMakeWorkspace.getInstance(project).projectPath!!
      }
      catch (ex: CidrWorkspace.NullFallbackProjectPathException) {
        throw NoPresetFilesException()
      }

      val allFiles = getPresetFiles(projectPath)
      if (allFiles.isEmpty()) {
        throw NoPresetFilesException()
      }

      // Order matters: timestamps are taken in the constructor, files are parsed in listing order
      // (project presets before user presets), and then postProcess links the presets.
      return Schema(projectPath, allFiles).apply { apply(allFiles) }.postProcess()
    }

    @TestOnly
    fun loadFrom(path: Path, presetContentList: List<PresetContent>): Schema {
      // An empty file list gives an empty timestamp snapshot, so content passed in directly is not
      // tracked on disk.
      return Schema(path, emptyList())
        .apply {
          presetContentList.forEach { apply(it) }
        }.postProcess()
    }

    // Files missing on disk are skipped instead of failing when their time is read.
    private fun getFilesTimestamps(files: List<Path>): List<FileTime> =
      files.mapNotNull { if (Files.exists(it)) Files.getLastModifiedTime(it) else null }.sorted()
  }
}
