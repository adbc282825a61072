// Stand-in for the platform's Comment with Line Comment action: comments the caret's line in the editor of the event with
// the commenter registered for the file's language (point com.intellij.lang.commenter), or uncomments a commented line,
// and prints the line after it.
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.generation.CommenterDataHolder;
import com.intellij.codeInsight.generation.SelfManagingCommenter;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.text.CharArrayUtil;

public class CommentByLineCommentAction extends AnAction {
  private static final LanguageExtension<Commenter> COMMENTERS = new LanguageExtension<>("com.intellij.lang.commenter");

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && CommonDataKeys.EDITOR.getData(e.getDataContext()) != null);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override public void actionPerformed(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    VirtualFile file = editor == null || e.getProject() == null ? null : editor.getVirtualFile();
    PsiFile psi = file == null ? null : PsiManager.getInstance(e.getProject()).findFile(file);
    // the file's language: its PSI's, else its file type's (a file no parser definition reads has no PSI here)
    Language language = psi != null ? psi.getLanguage()
      : file != null && FileTypeManager.getInstance().getFileTypeByFileName(file.getName()) instanceof LanguageFileType type ? type.getLanguage() : null;
    Commenter commenter = language == null ? null : COMMENTERS.forLanguage(language);
    if (commenter == null) {
      System.out.println("[host] no commenter registered for " + (language == null ? "the file" : language.getID()));
      return;
    }
    Document document = editor.getDocument();
    // Only the caret's line is handled here, unlike the platform action, which comments every line
    // of the selection and works at each caret.
    int line = document.getLineNumber(editor.getCaretModel().getOffset());
    int offset = document.getLineStartOffset(line);
    CharSequence text = document.getCharsSequence();
    while (offset < document.getLineEndOffset(line) && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    if (commenter instanceof SelfManagingCommenter self) {
      CommenterDataHolder data = self.createLineCommentingState(line, line, document, psi);
      if (data == null) data = new CommenterDataHolder();
      if (self.isLineCommented(line, offset, document, data)) self.uncommentLine(line, offset, document, data);
      else self.commentLine(line, document.getLineStartOffset(line), document, data);
    }
    else {
      String found = null;
      for (String prefix : commenter.getLineCommentPrefixes()) {
        if (CharArrayUtil.regionMatches(text, offset, prefix)) { found = prefix; break; }
      }
      if (found != null) document.deleteString(offset, offset + found.length());
      else document.insertString(document.getLineStartOffset(line), commenter.getLineCommentPrefix());
    }
    // Printing the changed line is this stub's own; the platform action prints nothing.
    System.out.println("[host] " + commenter.getClass().getSimpleName() + ": line " + (line + 1) + " is now '" +
                       document.getText().substring(document.getLineStartOffset(line), document.getLineEndOffset(line)) + "'");
  }
}
