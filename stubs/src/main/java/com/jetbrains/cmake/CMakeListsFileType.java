// Stand-in for the CMake language plug-in's file type of CMakeLists.txt and *.cmake.
package com.jetbrains.cmake;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class CMakeListsFileType extends LanguageFileType {
  public static final CMakeListsFileType INSTANCE = new CMakeListsFileType();

  private CMakeListsFileType() { super(CMakeLanguage.INSTANCE); }

  @Override public String getName() { return "CMake"; }

  @Override public String getDefaultExtension() { return "cmake"; }
}
