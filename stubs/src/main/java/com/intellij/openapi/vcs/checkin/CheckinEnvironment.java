// Stand-in for the platform's CheckinEnvironment: a VCS's check-in side, which adds unversioned files.
package com.intellij.openapi.vcs.checkin;

import com.intellij.openapi.vfs.VirtualFile;

public interface CheckinEnvironment {
  java.util.List<Exception> scheduleUnversionedFilesForAddition(java.util.List<? extends VirtualFile> files);
}
