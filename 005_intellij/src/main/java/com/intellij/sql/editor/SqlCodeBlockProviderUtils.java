/*
 * Works out which keywords of one SQL code block belong together, starting from an editor offset.
 * processBlock reacts only to a keyword in ACTIVATORS, climbs to the enclosing block with getBlock
 * and accepts it only if isGoodBlock passes. collectRanges then walks the block's direct children,
 * looking through then/else/when-style clause nodes, and keeps the starter and branch keywords
 * around an END. The TokenSets and conditions declared first drive every one of these filters.
 */
package com.intellij.sql.editor;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCaseExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlExceptionWhenClause;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlLoopStatement;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class SqlCodeBlockProviderUtils {
  private SqlCodeBlockProviderUtils() {
  }

  /**
   * Keywords that open a block or a branch; their elements are kept by collectRanges.
   */
  public static final TokenSet STARTERS = TokenSet.create(SqlCommonKeywords.SQL_BEGIN, SqlCommonKeywords.SQL_IF, SqlCommonKeywords.SQL_LOOP,
                                                          SqlCommonKeywords.SQL_REPEAT, SqlCommonKeywords.SQL_FOR, SqlCommonKeywords.SQL_WHILE,
                                                          SqlCommonKeywords.SQL_CASE, SqlCommonKeywords.SQL_WHEN);
  public static final Condition<PsiElement> STARTERS_C = new Condition<PsiElement>() {
    @Override
    public boolean value(PsiElement element) {
      return STARTERS.contains(PsiUtilCore.getElementType(element));
    }
  };

  /**
   * Clause node types that traversal looks through, so their keywords count as children of the
   * enclosing statement.
   */
  public static final TokenSet EXPAND = TokenSet.create(
    SqlCompositeElementTypes.SQL_THEN_CLAUSE,
    SqlCompositeElementTypes.SQL_WHEN_CLAUSE,
    SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE,
    SqlCompositeElementTypes.SQL_ELSE_CLAUSE,
    SqlCompositeElementTypes.SQL_ELSEIF_CLAUSE,
    SqlCompositeElementTypes.SQL_EXCEPTION_CLAUSE);
  /**
   * Branch keywords, plus the exception clause node itself, which is kept whole when a block
   * statement's clauses are not expanded.
   */
  public static final TokenSet EXTRA = TokenSet.create(SqlCommonKeywords.SQL_THEN, SqlCommonKeywords.SQL_ELSE, SqlCommonKeywords.SQL_WHEN,
                                                       SqlCommonKeywords.SQL_ELSIF, SqlCommonKeywords.SQL_ELSEIF,
                                                       SqlCommonKeywords.SQL_EXCEPTION,
                                                       SqlCompositeElementTypes.SQL_EXCEPTION_CLAUSE);

  public static final TokenSet ACTIVATORS = TokenSet.orSet(STARTERS, EXTRA, TokenSet.create(SqlCommonKeywords.SQL_END));

  public static final Condition<PsiElement> EXTRA_C = new Condition<PsiElement>() {
    @Override
    public boolean value(PsiElement element) {
      return EXTRA.contains(PsiUtilCore.getElementType(element));
    }
  };
  /**
   * Everything collectRanges keeps except END, so END is added only once, explicitly.
   */
  public static final Condition<PsiElement> NOT_END_C = Conditions.or(EXTRA_C, STARTERS_C);

  public static JBIterable<PsiElement> processBlock(PsiFile file, int offset) {
    PsiElement elementAt = file.findElementAt(offset);
    IElementType type = PsiUtilCore.getElementType(elementAt);
    // A caret on any other token, or between tokens, yields an empty result.
    if (type != null && ACTIVATORS.contains(type)) {
      PsiElement block = getBlock(elementAt);
      if (isGoodBlock(block)) {
        // For an END that has a further END after it in the same block, only that END is returned.
        if (type == SqlCommonKeywords.SQL_END && !isLastEnd(block, elementAt)) return JBIterable.of(elementAt);

        return collectRanges(block);
      }
    }

    return JBIterable.empty();
  }

  // Finds the nearest enclosing block, skipping over then/when/else-like clauses;
  // a block statement reached through such clauses counts only for an EXCEPTION keyword.
  private static PsiElement getBlock(PsiElement elementAt) {
    boolean prevIsExpandable = false;
    for (PsiElement parent : SqlImplUtil.sqlParents(elementAt)) {
      if (parent == elementAt) continue;

      boolean isExpandable = EXPAND.contains(PsiUtilCore.getElementType(parent));
      // Once any clause has been passed on the way up, the flag stays set for all outer parents.
      prevIsExpandable |= isExpandable;
      if (isExpandable) continue;

      if (prevIsExpandable && parent instanceof SqlBlockStatementImpl) {
        if (PsiUtilCore.getElementType(elementAt) == SqlCommonKeywords.SQL_EXCEPTION) return parent;
        else return null;
      }
      else {
        return parent;
      }
    }
    return null;
  }

  private static SyntaxTraverser<PsiElement> childrenOfBlock(PsiElement block, boolean partial) {
    // The block itself is always expanded and skipped. Clause nodes are expanded only outside
    // block statements. Other children, such as nested statements, come back whole, so their inner
    // END keywords are never seen.
    return (partial ? SqlImplUtil.sqlRevTraverser(block) : SqlImplUtil.sqlTraverser(block)).expandAndSkip(e -> e == block ||
                                                                                       !(block instanceof SqlBlockStatementImpl) &&
                                                                                       EXPAND.contains(PsiUtilCore.getElementType(e)));
  }

  public static JBIterable<PsiElement> collectRanges(@NotNull PsiElement block) {
    // END is searched on the traverser chosen for partial walks, while the keywords are gathered
    // from the ordinary walk.
    PsiElement end = findEnd(childrenOfBlock(block, true).traverse());
    JBIterable<PsiElement> all = childrenOfBlock(block, false).traverse();
    JBIterable<PsiElement> beforeEnd = all.skipWhile(Conditions.not(STARTERS_C));
    if (end == null) {
      // With no END, every starter and branch keyword from the first starter on is returned.
      return beforeEnd.skipWhile(Conditions.not(STARTERS_C)).filter(NOT_END_C);
    }
    else {
      JBIterable<PsiElement> res = beforeEnd.takeWhile(e -> e != end).filter(NOT_END_C);
      PsiElement f = res.first();
      // If the first kept keyword starts after END, the keywords before END are dropped, so the
      // result never begins after END.
      if (f != null && f.getTextRange().getStartOffset() > end.getTextRange().getStartOffset()) {
        res = JBIterable.empty();
      }

      // For children IF, cond, THEN, stmt, ELSE, stmt, END, IF, the result is IF, THEN, ELSE, then
      // END, then the trailing IF. The END itself is filtered out of the tail.
      return res.append(end).append(all.skipWhile(e -> e != end).filter(NOT_END_C));
    }
  }

  @Contract("null->false")
  public static boolean isGoodBlock(PsiElement block) {
    return block instanceof SqlBlockStatementImpl ||
           block instanceof SqlIfStatement ||
           PsiUtilCore.getElementType(block) == SqlCompositeElementTypes.SQL_CASE_STATEMENT ||
           block instanceof SqlCaseExpression ||
           block instanceof SqlExceptionWhenClause ||
           block instanceof SqlExceptionClause ||
           block instanceof SqlLoopStatement ||
           SqlImplUtil.isBodyLazyBlock(block) ||
           block instanceof SqlFile;
  }

  private static boolean isLastEnd(PsiElement block, PsiElement elementAt) {
    // Looks only at children strictly overlapping the text after this END. For a block at 0–100
    // with END at 50–53, that range is 53–100.
    TextRange rest = TextRange.create(elementAt.getTextRange().getEndOffset(), block.getTextRange().getEndOffset());
    return findEnd(childrenOnRange(block, rest)) == null;
  }

  private static PsiElement findEnd(JBIterable<PsiElement> all) {
    return all.find(e -> PsiUtilCore.getElementType(e) == SqlCommonKeywords.SQL_END);
  }

  @NotNull
  private static JBIterable<PsiElement> childrenOnRange(PsiElement block, TextRange range) {
    return childrenOfBlock(block, true).onRange(e -> e.getTextRange().intersectsStrict(range)).traverse();
  }
}
