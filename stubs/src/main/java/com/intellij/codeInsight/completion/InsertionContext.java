// Stand-in for the platform's InsertionContext: the document, editor and offsets of an item being inserted.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Offsets here are plain numbers, unlike the platform's, which its OffsetMap tracks through
 * document edits, so text inserted before the tail leaves getTailOffset stale until setTailOffset
 * is called.
 */
public class InsertionContext {
  public static final OffsetKey TAIL_OFFSET = OffsetKey.create("tailOffset");
  private final OffsetMap offsetMap;
  private final char completionChar;
  private final Editor editor;
  private final PsiFile file;
  private boolean addCompletionChar = true;

  public InsertionContext(OffsetMap offsetMap, char completionChar, Editor editor, PsiFile file) {
    this.offsetMap = offsetMap;
    this.completionChar = completionChar;
    this.editor = editor;
    this.file = file;
  }

  public OffsetMap getOffsetMap() { return offsetMap; }
  public int getStartOffset() { return offsetMap.getOffset(CompletionInitializationContext.START_OFFSET); }
  public int getTailOffset() { return offsetMap.getOffset(TAIL_OFFSET); }
  public void setTailOffset(int offset) { offsetMap.addOffset(TAIL_OFFSET, offset); }
  public void commitDocument() { com.intellij.psi.PsiDocumentManager.getInstance(getProject()).commitDocument(getDocument()); }
  public char getCompletionChar() { return completionChar; }
  public Editor getEditor() { return editor; }
  public Document getDocument() { return editor.getDocument(); }
  public PsiFile getFile() { return file; }
  public Project getProject() { return file.getProject(); }
  public void setAddCompletionChar(boolean addCompletionChar) { this.addCompletionChar = addCompletionChar; }
  public boolean shouldAddCompletionChar() { return addCompletionChar; }
}
