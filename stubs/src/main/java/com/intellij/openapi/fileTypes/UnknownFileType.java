// Stand-in for the platform's UnknownFileType: the type of a file no registered type takes.
package com.intellij.openapi.fileTypes;

public final class UnknownFileType implements FileType {
  public static final UnknownFileType INSTANCE = new UnknownFileType();

  private UnknownFileType() { }

  @Override
  public String getName() { return "UNKNOWN"; }

  @Override
  public String getDefaultExtension() { return ""; }
}
