/*
 * Lets tests compare the links a console filter makes by value instead of following them. Equality
 * and hashing cover the path, line and column, and the text form shows the position 1-based as
 * path:line:column.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A console link as a test sees it: the file path, line and column (0-based) it leads to; following it goes nowhere.
 */
public class TestHyperlinkInfo implements HyperlinkInfo {
  /**
   * This is the only mutable field, changed by setFilePath. Changing it also changes equality and
   * the hash code, so an instance should not be altered while it is a key in a hash set or map.
   */
  private @Nullable String myFilePath;
  private final int myLine;
  private final int myColumn;

  public TestHyperlinkInfo() {
    // The cast picks the String constructor over the VirtualFile one, which a bare null would also
    // match.
    this((String)null, 0, 0);
  }

  public TestHyperlinkInfo(@NotNull VirtualFile file, int line, int column) {
    this(file.getPath(), line, column);
  }

  public TestHyperlinkInfo(@Nullable String filePath, int line, int column) {
    myFilePath = filePath;
    myLine = line;
    myColumn = column;
  }

  public @Nullable String getFilePath() {
    return myFilePath;
  }

  public void setFilePath(@Nullable String filePath) {
    myFilePath = filePath;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  @Override
  public void navigate(@NotNull Project project) {
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TestHyperlinkInfo info &&
           Objects.equals(myFilePath, info.myFilePath) && myLine == info.myLine && myColumn == info.myColumn;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myFilePath, myLine, myColumn);
  }

  @Override
  public String toString() {
    return myFilePath + ":" + (myLine + 1) + ":" + (myColumn + 1);
  }
}
