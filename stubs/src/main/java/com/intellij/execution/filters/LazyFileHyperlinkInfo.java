// Stand-in for the platform's LazyFileHyperlinkInfo: a link to a file path, line and column (0-based).
package com.intellij.execution.filters;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

public class LazyFileHyperlinkInfo implements FileHyperlinkInfo {
  private final Project myProject;
  private final String myFilePath;
  private final int myLine;
  private final int myColumn;

  public LazyFileHyperlinkInfo(Project project, String filePath, int documentLine, int documentColumn) {
    myProject = project;
    myFilePath = filePath;
    myLine = documentLine;
    myColumn = documentColumn;
  }

  public String getFilePath() { return myFilePath; }
  public int getDocumentLine() { return myLine; }
  public int getDocumentColumn() { return myColumn; }

  /**
   * Only prints the target, 1-based, to the host; the platform opens the file at that position.
   */
  @Override
  public void navigate(Project project) { Host.out.invoke("[navigate] " + myFilePath + ":" + (myLine + 1) + ":" + (myColumn + 1)); }
}
