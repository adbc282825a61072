// Stand-in for the platform's document implementation: a StringBuilder with a modification stamp; changes go to the
// document listeners.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl extends com.intellij.openapi.util.UserDataHolderBase implements Document {
  private final StringBuilder text;
  private long stamp;

  public DocumentImpl(CharSequence text) { this.text = new StringBuilder(text.toString().replace("\r\n", "\n")); }

  @Override public synchronized CharSequence getImmutableCharSequence() { return text.toString(); }

  @Override public synchronized int getLineCount() {
    int count = 1;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') count++;
    return count;
  }

  @Override public synchronized int getLineNumber(int offset) {
    if (offset < 0 || offset > text.length()) throw new IndexOutOfBoundsException("offset " + offset + " of " + text.length());
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  @Override public synchronized int getLineStartOffset(int line) {
    if (line == 0) return 0;
    int seen = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n' && ++seen == line) return i + 1;
    }
    throw new IndexOutOfBoundsException("line " + line + " of " + getLineCount());
  }

  @Override public synchronized int getLineEndOffset(int line) {
    int end = text.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? text.length() : end;
  }

  @Override public void insertString(int offset, CharSequence s) { synchronized (this) { text.insert(offset, s); stamp++; } changed(); }

  @Override public void deleteString(int startOffset, int endOffset) { synchronized (this) { text.delete(startOffset, endOffset); stamp++; } changed(); }

  @Override public void replaceString(int startOffset, int endOffset, CharSequence s) {
    synchronized (this) {
      text.replace(startOffset, endOffset, s.toString());
      stamp++;
    }
    changed();
  }

  /** Document listeners hear of each change. */
  private void changed() { com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().documentChanged(this); }

  @Override public synchronized long getModificationStamp() { return stamp; }

  @Override public String toString() { return "Document(" + text.length() + " chars)"; }
}
