// Stand-in for the platform's PreviewEditorFoldingRegion: lines [startLine, endLine) of a problem preview to fold away.
package com.intellij.codeInspection.ui;

public record PreviewEditorFoldingRegion(int startLine, int endLine) implements Comparable<PreviewEditorFoldingRegion> {
  @Override
  public int compareTo(PreviewEditorFoldingRegion other) {
    return startLine != other.startLine ? Integer.compare(startLine, other.startLine) : Integer.compare(endLine, other.endLine);
  }
}
