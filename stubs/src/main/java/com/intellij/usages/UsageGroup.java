// Stand-in for the platform's UsageGroup: a node that groups usages in the usages view.
package com.intellij.usages;

import com.intellij.openapi.vcs.FileStatus;

import javax.swing.Icon;

public interface UsageGroup extends Comparable<UsageGroup> {
  String getPresentableGroupText();

  default Icon getIcon() { return null; }

  default FileStatus getFileStatus() { return null; }

  default boolean isValid() { return true; }

  default void update() { }

  default void navigate(boolean requestFocus) { }

  default boolean canNavigate() { return false; }

  default boolean canNavigateToSource() { return false; }
}
