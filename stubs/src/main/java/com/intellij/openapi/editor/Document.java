// Stand-in for the platform's Document: editable text with line lookup and a modification stamp.
package com.intellij.openapi.editor;

public interface Document extends com.intellij.openapi.util.UserDataHolder {
  CharSequence getImmutableCharSequence();

  default CharSequence getCharsSequence() { return getImmutableCharSequence(); }

  default String getText() { return getImmutableCharSequence().toString(); }

  default String getText(com.intellij.openapi.util.TextRange range) { return range.substring(getText()); }

  /** The guard that protects part of the range from edits; none here, since nothing guards a range. */
  default Object getRangeGuard(int start, int end) { return null; }

  /** A range that follows this document's edits. */
  default RangeMarker createRangeMarker(int startOffset, int endOffset) {
    throw new UnsupportedOperationException("this document keeps no range markers");
  }

  default RangeMarker createRangeMarker(com.intellij.openapi.util.TextRange range) {
    return createRangeMarker(range.getStartOffset(), range.getEndOffset());
  }

  /** A range that follows this document's edits and that the user may not edit. */
  default RangeMarker createGuardedBlock(int startOffset, int endOffset) {
    throw new UnsupportedOperationException("this document keeps no guarded blocks");
  }

  default int getTextLength() { return getImmutableCharSequence().length(); }

  /** Whether the document may be edited: this host makes no document read-only. */
  default boolean isWritable() { return true; }

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  /** The offset before the line break. */
  int getLineEndOffset(int line);

  void insertString(int offset, CharSequence text);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence text);

  default void setText(CharSequence text) { replaceString(0, getTextLength(), text); }

  /** Grows by one with each change. */
  long getModificationStamp();

  /** Guarded blocks are checked on edits from here on; no block is guarded here, so there is nothing to check. */
  default void startGuardedBlockChecking() { }

  default void stopGuardedBlockChecking() { }

  /** [listener] hears of each change of this document until [parentDisposable] ends. */
  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener, com.intellij.openapi.Disposable parentDisposable) {
    Document document = this;
    com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new com.intellij.openapi.editor.event.DocumentListener() {
      @Override public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent event) {
        if (event.getDocument() == document) listener.documentChanged(event);
      }
    }, parentDisposable);
  }

  /** [listener] hears of each change of this document (as of every document, from the editors' multicaster). */
  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) {
    Document document = this;
    com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new com.intellij.openapi.editor.event.DocumentListener() {
      @Override public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent event) {
        if (event.getDocument() == document) listener.documentChanged(event);
      }
    }, com.intellij.openapi.application.ApplicationManager.getApplication());
  }
}
