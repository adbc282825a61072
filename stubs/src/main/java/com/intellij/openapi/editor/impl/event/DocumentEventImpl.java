// Stand-in for the platform's DocumentEventImpl: a document change that also keeps the stamp before it and whether it
// replaced the whole text.
package com.intellij.openapi.editor.impl.event;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;

public class DocumentEventImpl extends DocumentEvent {
  private final long oldTimeStamp;
  private final boolean wholeTextReplaced;

  public DocumentEventImpl(Document document, int offset, CharSequence oldFragment, CharSequence newFragment, long oldTimeStamp,
                           boolean wholeTextReplaced) {
    super(document, offset, oldFragment, newFragment);
    this.oldTimeStamp = oldTimeStamp;
    this.wholeTextReplaced = wholeTextReplaced;
  }

  @Override public long getOldTimeStamp() { return oldTimeStamp; }

  @Override public boolean isWholeTextReplaced() { return wholeTextReplaced; }
}
