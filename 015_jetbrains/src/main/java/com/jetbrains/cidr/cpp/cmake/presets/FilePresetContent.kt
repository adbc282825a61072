package com.jetbrains.cidr.cpp.cmake.presets

import java.nio.file.Files
import java.nio.file.Path

/**
 * Presets read from a file on disk.
 */
class FilePresetContent(private val path: Path) : PresetContent {
  override fun getFile(): Path = path
  override fun getData(): String = Files.readString(path)
}
