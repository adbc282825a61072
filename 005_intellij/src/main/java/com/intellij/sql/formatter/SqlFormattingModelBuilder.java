/*
 * Builds SQL formatting models either for an editor formatting request or for standalone text.
 * Standalone text is loaded into an in-memory document whose read-only chunks become guarded
 * blocks; a read-only SQL file is created from the same text and linked to that document through
 * user data. Both routes end in makeModel, which resolves settings, text, range and the settings
 * class, has SqlFormattingModelMaker build the root block from the file node, then wraps it in a
 * document-based model when a document is given, or a PSI-file model when it is not.
 */
package com.intellij.sql.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.database.util.TextWithRanges;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingMode;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.model.SqlFormattingModelMaker;
import com.intellij.sql.formatter.model.SqlRootBlock;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlFormattingModelBuilder implements FormattingModelBuilder {

  @Override
  @NotNull
  public FormattingModel createModel(@NotNull FormattingContext formattingContext) {
    // The editor route passes no document, so makeModel reads text from the PSI file and returns a
    // PSI-file model; the context's range is forwarded as the range of interest.
    return makeModel(
      formattingContext.getPsiElement(),
      formattingContext.getFormattingMode(),
      null,
      formattingContext.getFormattingRange(),
      formattingContext.getCodeStyleSettings()
    );
  }

  @NotNull
  public static FormattingModel createDocumentFormattingModel(@NotNull Project project,
                                                              @NotNull SqlLanguageDialect dialect,
                                                              @NotNull TextWithRanges textWithRanges,
                                                              @Nullable CodeStyleSettings settings) {
    Document document = new DocumentImpl(textWithRanges.toString(), true);
    // index is a running offset, and each chunk covers [oldIndex, index); for chunks "SELECT "
    // (editable) and "x" (read-only) the guarded block is 7..8. The offsets line up only if
    // toString joins the chunk texts in order.
    int index = 0;
    for (TextWithRanges.Chunk chunk : textWithRanges.getChunks()) {
      int oldIndex = index;
      index += chunk.getText().length();

      if (chunk.readonly()) {
        document.createGuardedBlock(oldIndex, index);
      }
    }

    String text = textWithRanges.toString();
    // The PSI file and the document are both built from toString, so their offsets match.
    return createModel(project, dialect, text, document, settings);
  }

  @NotNull
  public static FormattingModel createModel(@NotNull Project project,
                                            @NotNull SqlLanguageDialect dialect,
                                            @NotNull CharSequence text,
                                            @NotNull Document document,
                                            @Nullable CodeStyleSettings settings) {
    // The file is parsed from the text rather than from the document, so the two must hold the
    // same characters.
    SqlFile file = SqlPsiFacade.getInstance(project).createROFile(dialect, text);
    // This hard reference is how SqlPreFormatProcessor later finds a document for this file, which
    // has no physical backing.
    file.putUserData(FileDocumentManagerBase.HARD_REF_TO_DOCUMENT_KEY, document);
    // Standalone formatting always uses REFORMAT and no range of interest, so makeModel falls back
    // to the text range of the file itself, i.e. the whole text.
    return makeModel(file, FormattingMode.REFORMAT, document, null, settings);
  }

  @NotNull
  static FormattingModel makeModel(@NotNull PsiElement element,
                                   @NotNull FormattingMode mode,
                                   @Nullable Document document,
                                   @Nullable TextRange interestingRange,
                                   @Nullable CodeStyleSettings settings) {
    PsiFile file = element.getContainingFile();
    // Explicit settings take precedence; otherwise the settings that apply to the file are used.
    final CodeStyleSettings codeStyleSettings = settings != null ? settings : CodeStyle.getSettings(file);
    // When a document is given, the maker sees its characters rather than the PSI text.
    CharSequence text = document != null ? document.getCharsSequence() : file.getText();
    Class<? extends SqlCodeStyleSettings> settingsClass = getSettingsClassConsideringInheritance(file.getLanguage(), codeStyleSettings);
    // A null range defaults to the element's own range; for a file element that is the whole file.
    TextRange range = interestingRange == null ? element.getTextRange() : interestingRange;
    SqlFormattingModelMaker maker = new SqlFormattingModelMaker(text, file, codeStyleSettings, settingsClass, mode, range);

    ASTNode node = file.getNode();
    SqlRootBlock rootBlock = maker.makeModel(node);
    // With a document, the model is bound to it, its project, file type and file; without one the
    // platform's PSI-file model is used.
    if (document != null) {
      return new DocumentBasedFormattingModel(rootBlock,
                                              document,
                                              file.getProject(),
                                              codeStyleSettings,
                                              file.getFileType(),
                                              file);
    }
    return FormattingModelProvider.createFormattingModelForPsiFile(file, rootBlock, codeStyleSettings);
  }

  @NotNull
  private static Class<? extends SqlCodeStyleSettings> getSettingsClassConsideringInheritance(@NotNull Language language,
                                                                                              @NotNull CodeStyleSettings settings) {
    // The base class is returned as is. For a dialect class, the dialect's custom settings decide:
    // USE_GENERAL_STYLE true gives the base class, so the dialect's own options are ignored, and
    // false keeps the dialect class.
    final Class<? extends SqlCodeStyleSettings> settingsClass = SqlCodeStyles.getSettingsClass(language);
    if (settingsClass == SqlCodeStyleSettings.class) {
      return settingsClass;
    }

    final SqlCodeStyleSettings customSettings = settings.getCustomSettings(settingsClass);
    //noinspection deprecation
    return customSettings.USE_GENERAL_STYLE ? SqlCodeStyleSettings.class : settingsClass;
  }
}
