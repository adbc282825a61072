package com.jetbrains.cidr.cpp.cmake.presets;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

/**
 * Text of one presets file together with the file it came from.
 */
public interface PresetContent {
  @NotNull Path getFile();

  @NotNull String getData();
}
