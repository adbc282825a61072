/*
 * Handles commenting and uncommenting for MySQL, where a line comment can start with "#" or "-- ".
 * New line comments always get "# ", while uncommenting and detection accept any entry of
 * PREFIXES, tried in array order at the given document offset. Block commenting is passed to
 * SelfManagingCommenterUtil with the block prefix and suffix inherited from SqlCommenter. Both
 * state factories return null and every method ignores its data argument, so calls share no state.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.codeInsight.generation.CommenterDataHolder;
import com.intellij.codeInsight.generation.SelfManagingCommenter;
import com.intellij.codeInsight.generation.SelfManagingCommenterUtil;
import com.intellij.database.sql.common.core.psi.impl.support.SqlCommenter;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.text.CharArrayUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlCommenter extends SqlCommenter implements SelfManagingCommenter {
  public static final String SHARP_LINE_PREFIX = "# ";
  public static final String SHARP_LINE_PREFIX_NO_SPACE = "#";

  /**
   * Order matters, because the first match wins. "# " comes before "#", so "# x" becomes "x"
   * rather than " x".
   */
  public static final String[] PREFIXES = {SHARP_LINE_PREFIX, "-- ", SHARP_LINE_PREFIX_NO_SPACE};

  @Override
  public String getLineCommentPrefix() {
    return SHARP_LINE_PREFIX;
  }

  @Override
  public @NotNull List<String> getLineCommentPrefixes() {
    // Arrays.asList gives a fixed-size list backed by the public PREFIXES array.
    return Arrays.asList(PREFIXES);
  }

  @Override
  public IElementType getLineCommentTokenType() {
    return SqlTokens.MYSQL_LINE_COMMENT;
  }

  @Override
  public @Nullable CommenterDataHolder createLineCommentingState(int startLine,
                                                                 int endLine,
                                                                 @NotNull Document document,
                                                                 @NotNull PsiFile file) {
    // No per-operation state is needed, since the line methods read only the document and offset.
    return null;
  }

  @Override
  public @Nullable CommenterDataHolder createBlockCommentingState(int selectionStart,
                                                                  int selectionEnd,
                                                                  @NotNull Document document,
                                                                  @NotNull PsiFile file) {
    return null;
  }

  @Override
  public void commentLine(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    // Always inserts "# " at the offset, whichever prefix the line used before.
    document.insertString(offset, SHARP_LINE_PREFIX);
  }

  @Override
  public void uncommentLine(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    if (offset == 0 && line > 0) return;

    // Deletes at most one prefix, the first that matches. For example, "#-- x" fails "# " and "--
    // ", then matches "#", and becomes "-- x".
    for (String p : PREFIXES) {
      if (CharArrayUtil.regionMatches(document.getCharsSequence(), offset, p)) {
        document.deleteString(offset, offset + p.length());
        break;
      }
    }
  }

  @Override
  public boolean isLineCommented(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    CharSequence sequence = document.getCharsSequence();
    for (String p : PREFIXES) {
      // Since "#" is in the list, any line with "#" at the offset counts as commented, even
      // without a space after it.
      if (CharArrayUtil.regionMatches(sequence, offset, p)) return true;
    }
    return false;
  }

  @Override
  public @Nullable String getCommentPrefix(int line, @NotNull Document document, @NotNull CommenterDataHolder data) {
    return getLineCommentPrefix();
  }

  @Override
  public @Nullable TextRange getBlockCommentRange(int selectionStart,
                                                  int selectionEnd,
                                                  @NotNull Document document,
                                                  @NotNull CommenterDataHolder data) {
    // Finds the block range using the inherited block delimiters. The selection and document are
    // passed on unchanged.
    return SelfManagingCommenterUtil.getBlockCommentRange(selectionStart, selectionEnd, document, getBlockCommentPrefix(),
                                                          getBlockCommentSuffix());
  }

  @Override
  public @Nullable String getBlockCommentPrefix(int selectionStart, @NotNull Document document, @NotNull CommenterDataHolder data) {
    return getBlockCommentPrefix();
  }

  @Override
  public @Nullable String getBlockCommentSuffix(int selectionEnd, @NotNull Document document, @NotNull CommenterDataHolder data) {
    return getBlockCommentSuffix();
  }

  @Override
  public void uncommentBlockComment(int startOffset,
                                    int endOffset,
                                    Document document,
                                    CommenterDataHolder data) {
    SelfManagingCommenterUtil.uncommentBlockComment(startOffset, endOffset, document, getBlockCommentPrefix(), getBlockCommentSuffix());
  }

  @Override
  public @NotNull TextRange insertBlockComment(int startOffset,
                                               int endOffset,
                                               Document document,
                                               CommenterDataHolder data) {
    return SelfManagingCommenterUtil.insertBlockComment(startOffset, endOffset, document, getBlockCommentPrefix(), getBlockCommentSuffix());
  }

}
