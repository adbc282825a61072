// Stand-in for the platform's Reformat Code action: hands the file of the event to the registered external formatter
// active for it (com.intellij.externalFormatProcessor), else runs the registered pre-format processors on it
// (com.intellij.preFormatProcessor), then lays it out (in its editor's document, else in the file's) with the formatting
// model builder registered for its language (point com.intellij.lang.formatter), the project's code style and the host's
// layout engine (FormatterEx), and prints the text after it.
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
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.testFramework.LightVirtualFile;

public class ReformatCodeAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(file(e) != null); }

  @Override public void actionPerformed(AnActionEvent e) {
    PsiFile file = file(e);
    com.intellij.psi.codeStyle.ExternalFormatProcessor external = com.intellij.psi.codeStyle.ExternalFormatProcessor.activeExternalFormatProcessor(file);
    if (external != null) {
      com.intellij.openapi.application.ApplicationManager.getApplication().runWriteAction(
        (com.intellij.openapi.util.Computable<TextRange>)() -> external.format(file, file.getTextRange(), false, true, true, -1));
      Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
      System.out.println("[host] external formatter " + external.getId() + " reformatted " + file.getName() + ":\n" + (document != null ? document.getText() : file.getText()));
      return;
    }
    FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forContext(file.getLanguage(), file);
    if (builder == null) {
      System.out.println("[host] no formatting model builder registered for " + file.getLanguage().getID());
      return;
    }
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    // the pre-format processors run in the reformat's write action, as the platform runs them
    TextRange range = com.intellij.openapi.application.ApplicationManager.getApplication().runWriteAction((com.intellij.openapi.util.Computable<TextRange>)() -> {
      TextRange r = file.getTextRange();
      for (PreFormatProcessor processor : PreFormatProcessor.EP_NAME.getExtensionList()) r = processor.process(file.getNode(), r);
      return r;
    });
    // the document a pre-format processor changed is committed: the PSI is parsed again from its text
    PsiFile formatted = document == null || document.getText().equals(file.getText()) ? file :
      PsiManager.getInstance(file.getProject()).findFile(new LightVirtualFile(file.getName(), file.getLanguage(), document.getText()));
    FormattingModel model = builder.createModel(FormattingContext.create(formatted, settings));
    FormatTextRanges ranges = new FormatTextRanges();
    ranges.add(range, true);
    FormatterEx.getInstance().format(model, settings, settings.getIndentOptions(file.getFileType()), ranges);
    String text = model.getDocumentModel().getDocument().getText();
    if (document != null && !document.getText().equals(text)) document.setText(text);
    System.out.println("[host] " + builder.getClass().getSimpleName() + " reformatted " + file.getName() + ":\n" + text);
  }

  private static PsiFile file(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    VirtualFile file = editor != null ? editor.getVirtualFile() : CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    return file == null || e.getProject() == null ? null : PsiManager.getInstance(e.getProject()).findFile(file);
  }
}
