// Stand-in for the platform's XDebuggerUtil: source positions, and the PSI elements of a line.
package com.intellij.xdebugger;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;

public class XDebuggerUtil {
  private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

  public static XDebuggerUtil getInstance() { return INSTANCE; }

  public XSourcePosition createPosition(VirtualFile file, int line) {
    if (file == null) return null;
    return new XSourcePosition() {
      @Override public int getLine() { return line; }
      // The offset is always -1 here, where the platform's position takes the offset of the line's
      // start from the file's document.
      @Override public int getOffset() { return -1; }
      @Override public VirtualFile getFile() { return file; }
      @Override public boolean equals(Object o) { return o instanceof XSourcePosition p && p.getLine() == line && file.equals(p.getFile()); }
      @Override public int hashCode() { return file.hashCode() * 31 + line; }
      @Override public String toString() { return file.getPath() + ":" + (line + 1); }
    };
  }

  /** The position at the offset, on its line of the file's document (the line unknown, -1, without one). */
  public XSourcePosition createPositionByOffset(VirtualFile file, int offset) {
    if (file == null) return null;
    Document document = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
    int line = document == null ? -1 : document.getLineNumber(Math.min(offset, document.getTextLength()));
    return new XSourcePosition() {
      @Override public int getLine() { return line; }
      @Override public int getOffset() { return offset; }
      @Override public VirtualFile getFile() { return file; }
      @Override public String toString() { return file.getPath() + ":" + (line + 1); }
    };
  }

  /** Hands the processor each element that starts on the line, until it returns false. */
  public void iterateLine(Project project, Document document, int line, Processor<? super PsiElement> processor) {
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
    if (file == null) return;
    int end = document.getLineEndOffset(line);
    for (int offset = document.getLineStartOffset(line); offset < end; ) {
      PsiElement element = file.findElementAt(offset);
      if (element == null) { offset++; continue; }
      if (!processor.process(element)) return;
      int next = element.getTextRange().getEndOffset();
      offset = next > offset ? next : offset + 1;
    }
  }
}
