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

  public Document getDocument() { return (Document)getSource(); }
}
