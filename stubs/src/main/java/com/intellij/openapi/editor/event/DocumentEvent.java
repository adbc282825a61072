// Stand-in for the platform's DocumentEvent: a change of a document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

public class DocumentEvent extends java.util.EventObject {
  private final int offset;
  private final CharSequence oldFragment;
  private final CharSequence newFragment;

  public DocumentEvent(Document document) { this(document, 0, "", ""); }

  /** At [offset], [oldFragment] was replaced by [newFragment]. */
  public DocumentEvent(Document document, int offset, CharSequence oldFragment, CharSequence newFragment) {
    super(document);
    this.offset = offset;
    this.oldFragment = oldFragment;
    this.newFragment = newFragment;
  }

  public int getOffset() { return offset; }

  public CharSequence getOldFragment() { return oldFragment; }

  public CharSequence getNewFragment() { return newFragment; }

  public int getOldLength() { return oldFragment.length(); }

  public int getNewLength() { return newFragment.length(); }

  /** The document's modification stamp before the change (the event of the host's document does not keep it: 0). */
  public long getOldTimeStamp() { return 0; }

  /** Whether the change replaced the whole text. */
  public boolean isWholeTextReplaced() { return false; }

  public Document getDocument() { return (Document)getSource(); }
}
