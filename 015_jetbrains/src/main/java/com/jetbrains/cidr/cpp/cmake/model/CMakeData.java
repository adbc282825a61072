package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A value for each CMake profile (each tab of the CMake tool window), by profile name, in the profiles' order. */
public final class CMakeData<T> {
  private final Map<String, T> myData;

  public CMakeData(@NotNull Map<String, T> data) {
    myData = Collections.unmodifiableMap(new LinkedHashMap<>(data));
  }

  public @NotNull Map<String, T> getAll() { return myData; }
}
