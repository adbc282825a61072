// Stand-in for the platform's Reformat Code action: lays out the file of the event (in its editor's document, else in the
// file's) with the formatting model builder registered for its language (point com.intellij.lang.formatter), the
// project's code style and the host's layout engine (FormatterEx), and prints the text after it.
package com.intellij.codeInsight.actions;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.FormatTextRanges;
import com.intellij.formatting.FormatterEx;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.LanguageFormatting;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class ReformatCodeAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(file(e) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    PsiFile file = file(e);
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forContext(file.getLanguage(), file);
    if (builder == null) {
      System.out.println("[host] no formatting model builder registered for " + file.getLanguage().getID());
      return;
    }
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    FormattingModel model = builder.createModel(FormattingContext.create(file, settings));
    FormatTextRanges ranges = new FormatTextRanges();
    ranges.add(file.getTextRange(), true);
    FormatterEx.getInstance().format(model, settings, settings.getIndentOptions(file.getFileType()), ranges);
    System.out.println("[host] " + builder.getClass().getSimpleName() + " reformatted " + file.getName() + ":\n" +
                       model.getDocumentModel().getDocument().getText());
  }

  private static PsiFile file(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    VirtualFile file = editor != null ? editor.getVirtualFile() : CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    return file == null || e.getProject() == null ? null : PsiManager.getInstance(e.getProject()).findFile(file);
  }
}
