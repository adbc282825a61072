// Stand-in for the platform's AddSpaceInsertHandler: after an item, a space (or the caret past one already there),
// unless the item was chosen with one of the given characters; the completion popup again when asked.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final AddSpaceInsertHandler INSTANCE = new AddSpaceInsertHandler(false);

  private final String ignoreOnChars;
  private final boolean triggerAutoPopup;

  public AddSpaceInsertHandler(boolean triggerAutoPopup) {
    this("", triggerAutoPopup);
  }

  public AddSpaceInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
    this.ignoreOnChars = ignoreOnChars;
    this.triggerAutoPopup = triggerAutoPopup;
  }

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    if (ignoreOnChars.indexOf(context.getCompletionChar()) >= 0) return;
    Editor editor = context.getEditor();
    Document document = editor.getDocument();
    int tail = context.getTailOffset();
    if (tail < document.getTextLength() && document.getCharsSequence().charAt(tail) == ' ' && shouldOverwriteExistingSpace(editor)) {
      editor.getCaretModel().moveToOffset(tail + 1);
    }
    else {
      document.insertString(tail, " ");
      editor.getCaretModel().moveToOffset(tail + 1);
    }
    if (triggerAutoPopup) AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(editor, null);
  }

  /** Whether a space already after the item is stepped over rather than doubled. */
  protected boolean shouldOverwriteExistingSpace(Editor editor) { return true; }
}
