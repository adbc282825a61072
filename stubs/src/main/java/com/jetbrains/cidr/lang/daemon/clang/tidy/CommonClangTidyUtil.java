// Stand-in for the C/C++ language engine's clang-tidy helpers: the default source/header extension pairs.
package com.jetbrains.cidr.lang.daemon.clang.tidy;

import com.jetbrains.cidr.lang.settings.FileExtensionPair;

import java.util.List;

public final class CommonClangTidyUtil {
  private CommonClangTidyUtil() { }

  public static List<FileExtensionPair> getDefaultFileExtensions() {
    return List.of(new FileExtensionPair("cpp", "h"), new FileExtensionPair("cc", "hh"), new FileExtensionPair("cxx", "hxx"),
                   new FileExtensionPair("c", "h"));
  }
}
