/*
 * Builds an editor highlighting pass for SQL files that highlights the keywords of the code block
 * around the caret, coloring them as matched or unmatched braces. The factory creates a pass only
 * for SqlFile instances. The platform calls doCollectInformation first, which runs findPair at the
 * caret offset to fill myRanges and myIsMatched. doApplyInformationToEditor then reads both fields
 * and replaces this pass's highlighters across the whole file. A block counts as matched when an
 * END keyword follows at least one other block element, or when isMatchingRequired decides, from
 * dialect rules, that the keyword at the caret needs no END.
 */
package com.intellij.sql.psi.impl.support;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.Dbms;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlCodeBlockProviderUtils;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlElseClause;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlExceptionWhenClause;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class SqlBlockHighlighterFactory implements TextEditorHighlightingPassFactory,
                                                         TextEditorHighlightingPassFactoryRegistrar {
  /**
   * Matched keywords get symbol-level severity with matched-brace colors; unmatched ones get error
   * severity with unmatched-brace colors.
   */
  private static final HighlightInfoType MATCHED =
    new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY, CodeInsightColors.MATCHED_BRACE_ATTRIBUTES);
  private static final HighlightInfoType UNMATCHED =
    new HighlightInfoType.HighlightInfoTypeImpl(HighlightSeverity.ERROR, CodeInsightColors.UNMATCHED_BRACE_ATTRIBUTES);

  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar,
                                              @NotNull Project project) {
    // Null means no other pass has to finish before this one; -1 leaves the pass id for the
    // registrar to assign.
    registrar.registerTextEditorHighlightingPass(this, null, new int[]{4}, false, -1);
  }

  @Override
  public @Nullable TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile psiFile, @NotNull Editor editor) {
    // Returning null for non-SQL files means no pass runs for them.
    return psiFile instanceof SqlFile ? new SqlBlockHighlightingPass(psiFile, editor) : null;
  }

  public static final class SqlBlockHighlightingPass extends TextEditorHighlightingPass {
    private final PsiFile myFile;
    private final Editor myEditor;
    /**
     * Written by findPair and read by doApplyInformationToEditor, so the collect phase must run
     * before the apply phase.
     */
    private final List<TextRange> myRanges = new ArrayList<>();
    private boolean myIsMatched;

    public SqlBlockHighlightingPass(PsiFile file, Editor editor) {
      super(file.getProject(), editor.getDocument(), false);
      myFile = file;
      myEditor = editor;
    }

    @Override
    public void doCollectInformation(@NotNull ProgressIndicator progress) {
      findPair(myEditor.getCaretModel().getOffset());
    }

    /**
     * Returns false when the keyword at the caret may stand without a closing END, so a missing
     * END is not flagged; languages that are not SQL dialects always require matching.
     */
    private boolean isMatchingRequired(int caretOffset) {
      SqlLanguageDialect dialect = ObjectUtils.tryCast(myFile.getLanguage(), SqlLanguageDialect.class);
      if (dialect == null) return true;
      Dbms dbms = dialect.getDbms();

      PsiElement element = myFile.findElementAt(caretOffset);
      IElementType type = PsiUtilCore.getElementType(element);
      // WHEN and THEN inside an exception WHEN clause never require an END.
      if (isExceptionWhenClauseAnchor(element, type)) {
        return false;
      }

      // For Microsoft dialects, IF and WHILE are exempt, and so is an ELSE whose clause belongs to
      // an IF statement.
      if (dbms.isMicrosoft()) {
        if (type == SqlCommonKeywords.SQL_IF || type == SqlCommonKeywords.SQL_WHILE) return false;
        if (type == SqlCommonKeywords.SQL_ELSE) {
          SqlElseClause elseClause = ObjectUtils.tryCast(element.getParent(), SqlElseClause.class);
          if (elseClause != null && elseClause.getParent() instanceof SqlIfStatement) return false;
        }
      }
      else if (dbms.isSybase()) {
        // For Sybase, WHILE is exempt, and IF or ELSE need matching only when the IF's first THEN
        // clause contains an actual THEN keyword.
        if (type == SqlCommonKeywords.SQL_WHILE) return false;
        if (type == SqlCommonKeywords.SQL_IF || type == SqlCommonKeywords.SQL_ELSE) {
          SqlIfStatement ifStatement;
          if (type == SqlCommonKeywords.SQL_ELSE) {
            SqlElseClause elseClause = ObjectUtils.tryCast(element.getParent(), SqlElseClause.class);
            ifStatement = elseClause == null ? null : ObjectUtils.tryCast(elseClause.getParent(), SqlIfStatement.class);
            // An ELSE that is not part of an IF statement still requires matching.
            if (ifStatement == null) return true;
          }
          else {
            ifStatement = ObjectUtils.tryCast(element.getParent(), SqlIfStatement.class);
          }
          SqlThenClause thenClause = ifStatement == null ? null : ifStatement.getBranches().filter(SqlThenClause.class).first();
          return SqlImplUtil.getChildOfType(thenClause, SqlCommonKeywords.SQL_THEN) != null;
        }
      }
      return true;
    }

    /**
     * True for WHEN whose parent is an exception WHEN clause, or THEN whose THEN clause sits in
     * one.
     */
    private static boolean isExceptionWhenClauseAnchor(PsiElement element, IElementType type) {
      if (type == SqlCommonKeywords.SQL_WHEN && element.getParent() instanceof SqlExceptionWhenClause) {
        return true;
      }

      if (type == SqlCommonKeywords.SQL_THEN) {
        SqlThenClause thenClause = ObjectUtils.tryCast(element.getParent(), SqlThenClause.class);
        if (thenClause != null && thenClause.getParent() instanceof SqlExceptionWhenClause) return true;
      }

      return false;
    }

    /**
     * Example: block elements BEGIN, an exception clause, END give three ranges (BEGIN, the
     * EXCEPTION keyword, END) with endIdx 2, so the block is matched; END alone gives endIdx 0 and
     * is unmatched unless exempt.
     */
    public void findPair(int caretOffset) {
      // Clearing stops ranges from an earlier caret position piling up when the pass runs again.
      myRanges.clear();
      int endIdx = -1;
      for (PsiElement element : SqlCodeBlockProviderUtils.processBlock(myFile, caretOffset)) {
        if (PsiUtilCore.getElementType(element) == SqlCommonKeywords.SQL_END) {
          // Taken before the add, so endIdx is the index END's range is about to get; with several
          // ENDs the last one wins.
          endIdx = myRanges.size();
        }
        if (element instanceof SqlExceptionClause) {
          // Only the clause's keyword is highlighted, not the whole clause; if the keyword is
          // null, nothing is added for it.
          element = ((SqlExceptionClause)element).getKeyword();
        }
        if (element != null) {
          myRanges.add(element.getTextRange());
        }
      }
      // endIdx >= 1 demands at least one block element before END.
      myIsMatched = !isMatchingRequired(caretOffset) || endIdx >= 1;
    }

    @TestOnly
    public List<TextRange> getRanges() {
      return myRanges;
    }

    @Override
    public void doApplyInformationToEditor() {
      List<HighlightInfo> infos;
      // An empty list is still applied so that highlights left by an earlier run are removed.
      if (myRanges.isEmpty()) {
        infos = Collections.emptyList();
      }
      else {
        infos = new ArrayList<>();
        // All ranges share one type, so either every keyword looks matched or every keyword is
        // marked as an error.
        HighlightInfoType type = isMatched() ? MATCHED : UNMATCHED;
        for (TextRange range : myRanges) {
          ContainerUtil.addIfNotNull(infos, HighlightInfo.newHighlightInfo(type).range(range).create());
        }
      }
      // Covers offsets 0 to the file length under this pass's id, replacing all highlighters this
      // pass set before.
      UpdateHighlightersUtil.setHighlightersToSingleEditor(myFile.getProject(), myEditor, 0, myFile.getTextLength(), infos,
                                                           getColorsScheme(), getId());
    }

    public boolean isMatched() {
      return myIsMatched;
    }
  }
}
