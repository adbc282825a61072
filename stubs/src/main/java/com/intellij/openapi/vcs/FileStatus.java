// Stand-in for the platform's FileStatus: a file's version-control status.
package com.intellij.openapi.vcs;

public interface FileStatus {
  String getText();
}
