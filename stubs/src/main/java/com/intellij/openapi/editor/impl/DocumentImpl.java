// Stand-in for the platform's document implementation: a StringBuilder with a modification stamp; changes go to the
// document listeners.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

public class DocumentImpl extends com.intellij.openapi.util.UserDataHolderBase implements com.intellij.openapi.editor.ex.DocumentEx {
  private final StringBuilder text;
  private long stamp;

  private final java.util.List<Marker> markers = new java.util.ArrayList<>();

  /**
   * CRLF becomes LF and a lone CR is kept; the platform's document instead rejects any CR in text
   * it was not created to accept.
   */
  public DocumentImpl(CharSequence text) { this.text = new StringBuilder(text.toString().replace("\r\n", "\n")); }

  /** A document of the text; whether it forbids other line separators makes no difference to this stand-in. */
  public DocumentImpl(CharSequence text, boolean forUseInNonAWTThread) { this(text); }

  /** The same; whether it accepts a slash-r line separator makes no difference either. */
  public DocumentImpl(CharSequence text, boolean acceptSlashR, boolean forUseInNonAWTThread) { this(text); }

  @Override public synchronized com.intellij.openapi.editor.RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Marker marker = new Marker(startOffset, endOffset, false);
    markers.add(marker);
    return marker;
  }

  @Override public synchronized com.intellij.openapi.editor.RangeMarker createGuardedBlock(int startOffset, int endOffset) {
    Marker marker = new Marker(startOffset, endOffset, true);
    markers.add(marker);
    return marker;
  }

  @Override public synchronized java.util.List<com.intellij.openapi.editor.RangeMarker> getGuardedBlocks() {
    java.util.List<com.intellij.openapi.editor.RangeMarker> blocks = new java.util.ArrayList<>();
    for (Marker m : markers) if (m.guarded && m.valid) blocks.add(m);
    return blocks;
  }

  @Override public synchronized Object getRangeGuard(int start, int end) {
    for (Marker m : markers) {
      if (m.guarded && m.valid && m.start < end && start < m.end) return m;
    }
    return null;
  }

  @Override public boolean processRangeMarkersOverlappingWith(int start, int end, com.intellij.util.Processor<? super com.intellij.openapi.editor.RangeMarker> processor) {
    java.util.List<Marker> overlapping = new java.util.ArrayList<>();
    synchronized (this) {
      for (Marker m : markers) if (m.valid && m.start <= end && start <= m.end) overlapping.add(m);
    }
    for (Marker m : overlapping) if (!processor.process(m)) return false;
    return true;
  }

  /** The markers after text [start, end) became {@code length} characters: moved, stretched, cut, or dead when the edit took all of one. */
  private void moveMarkers(int start, int end, int length) {
    int delta = length - (end - start);
    for (Marker m : markers) {
      if (!m.valid) continue;
      if (end <= m.start && !(start == end && start == m.end)) { m.start += delta; m.end += delta; }
      else if (start >= m.end) { }
      else if (start >= m.start && end <= m.end) m.end += delta;
      else if (start <= m.start && end >= m.end) m.valid = false;
      else if (start < m.start) { m.start = start + length; m.end += delta; }
      else m.end = start;
    }
  }

  private final class Marker implements com.intellij.openapi.editor.RangeMarker {
    int start;
    int end;
    boolean valid = true;
    final boolean guarded;

    Marker(int start, int end, boolean guarded) { this.start = start; this.end = end; this.guarded = guarded; }

    @Override public Document getDocument() { return DocumentImpl.this; }
    @Override public int getStartOffset() { return start; }
    @Override public int getEndOffset() { return end; }
    @Override public boolean isGreedyToLeft() { return false; }
    @Override public boolean isGreedyToRight() { return false; }
    @Override public boolean isValid() { return valid; }
  }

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

  /**
   * Edits here need no write action and ignore guarded blocks; the platform's document asserts
   * write access and reports an edit inside a guarded block as a read-only fragment change.
   */
  @Override public void insertString(int offset, CharSequence s) { synchronized (this) { text.insert(offset, s); moveMarkers(offset, offset, s.length()); stamp++; } changed(offset, "", s); }

  @Override public void deleteString(int startOffset, int endOffset) {
    String old;
    synchronized (this) { old = text.substring(startOffset, endOffset); text.delete(startOffset, endOffset); moveMarkers(startOffset, endOffset, 0); stamp++; }
    changed(startOffset, old, "");
  }

  @Override public void replaceString(int startOffset, int endOffset, CharSequence s) {
    String old;
    synchronized (this) {
      old = text.substring(startOffset, endOffset);
      text.replace(startOffset, endOffset, s.toString());
      moveMarkers(startOffset, endOffset, s.length());
      stamp++;
    }
    changed(startOffset, old, s);
  }

  /** Document listeners hear of each change: at [offset], [old] replaced by [s]. */
  private void changed(int offset, CharSequence old, CharSequence s) {
    // Listeners are told only after the change and outside the lock; the platform also sends
    // beforeDocumentChange first.
    com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().documentChanged(new com.intellij.openapi.editor.event.DocumentEvent(this, offset, old, s.toString()));
  }

  @Override public synchronized long getModificationStamp() { return stamp; }

  @Override public String toString() { return "Document(" + text.length() + " chars)"; }
}
