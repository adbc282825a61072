// Stand-in for the platform's FileType: a kind of file, by name and default extension.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();
}
