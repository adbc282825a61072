// Stand-in for the C/C++ language engine's file type: C, C++ and Objective-C sources and headers.
package com.jetbrains.cidr.lang;

import com.intellij.openapi.fileTypes.FileType;

public final class OCFileType implements FileType {
  public static final OCFileType INSTANCE = new OCFileType();

  private OCFileType() { }

  @Override public String getName() { return "ObjectiveC"; }

  @Override public String getDefaultExtension() { return "cpp"; }
}
