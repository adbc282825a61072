/*
 * Builds the code-folding regions for SQL files and the short placeholder text shown when a region
 * is collapsed. buildLanguageFoldRegions walks the SQL tree and picks candidate elements,
 * shouldFold filters them, and addFoldingDescriptor records each range that passes. When a region
 * collapses, getLanguagePlaceholderText regroups long integer literals with underscores. Other
 * nodes are summarized from their leading keywords and the first tokens in a fixed window,
 * followed by an ellipsis, a count of hidden items, an operator or a query or object name. Only
 * long-number folds can start collapsed, and a folding setting decides that.
 */
package com.intellij.database.sql.common.core.editor;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.editor.SqlCodeBlockProviderUtils;
import com.intellij.sql.editor.SqlFoldingSettings;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlNAryExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlFoldingBuilder extends CustomFoldingBuilder implements DumbAware {
  /**
   * An expression list folds only when it holds at least this many expressions, so "(a, b)" never
   * folds but "(a, b, c)" can.
   */
  private static final int EXPRESSION_LIST_FOLD_MIN = 3;
  /**
   * Non-literal ranges this long or shorter never fold, and the placeholder window spans this many
   * characters from the range start.
   */
  private static final int RANGE_LENGTH_TO_FOLD = 12;
  /**
   * Minimum digit count of an integer literal, after its radix prefix and suffix are stripped, for
   * it to fold.
   */
  private static final int MIN_FOLDABLE_NUMBER_LENGTH = 6;

  @Override
  protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors,
                                          @NotNull PsiElement root,
                                          @NotNull Document document,
                                          boolean quick) {
    // Any root other than an SQL file yields no regions.
    if (!(root instanceof SqlFile)) {
      return;
    }

    CharSequence charSequence = document.getCharsSequence();

    for (PsiElement e : SqlImplUtil.sqlTraverser(root)) {
      // Statements other than SELECT fold, and so do routines, named queries, lazily parsed
      // blocks, result-set expressions that are not parenthesized, block comments (not line
      // comments), expression lists and literals; shouldFold then filters each one.
      if (e instanceof SqlStatement && !(e instanceof SqlSelectStatement) ||
          e instanceof SqlProcedureDefinitionImpl || e instanceof SqlNamedQueryDefinitionImpl ||
          e instanceof SqlLazyParseablePsiElement ||
          e instanceof SqlResultSetExpression && !(e instanceof SqlParenthesizedExpression) ||
          e instanceof PsiComment && ((PsiComment)e).getTokenType() == SqlTokens.SQL_BLOCK_COMMENT ||
          e instanceof SqlExpressionList ||
          e instanceof SqlLiteralExpression) {
        addFoldingDescriptor(e, charSequence, descriptors);
      }
    }
  }

  private static void addFoldingDescriptor(@NotNull PsiElement element,
                                           @NotNull CharSequence charSequence,
                                           @NotNull List<FoldingDescriptor> result) {
    TextRange range = element.getTextRange();
    if (!shouldFold(element, range, charSequence)) return;
    // The end offset is clamped to the document length so the tree and the document may disagree
    // in length; for a range [10,30) in a 25-character document lastCharIndex is 24.
    int lastCharIndex = Math.min(range.getEndOffset(), charSequence.length()) - 1;
    // Only logs diagnostics when the index is bad; execution continues into the charAt call below.
    checkLastIndexInRange(element, charSequence, range, lastCharIndex);
    // A trailing newline is left outside the fold so the line after the element is not pulled onto
    // the placeholder line.
    boolean leaveLastNewLine = '\n' == charSequence.charAt(lastCharIndex);
    TextRange realRange = leaveLastNewLine ? new TextRange(range.getStartOffset(), lastCharIndex) : range;
    // Block statements fold the range of their content element rather than realRange, so the
    // trimmed newline range is unused here.
    if (PsiUtilCore.getElementType(element) == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT) {
      PsiElement content = SqlImplUtil.getBlockContentElement(element);
      if (content != null) {
        result.add(new FoldingDescriptor(content, content.getTextRange()));
      }
      else {
        // Without a content element, the fold runs from the text offset of the first child to the
        // end of the last child.
        PsiElement[] children = element.getChildren();
        if (children.length > 0) {
          PsiElement firstItem = children[0];
          PsiElement lastItem = children[children.length - 1];
          if (firstItem != null && lastItem != null) {
            result.add(new FoldingDescriptor(element, new TextRange(firstItem.getTextOffset(), lastItem.getTextRange().getEndOffset())));
          }
        }
      }
    }
    else {
      result.add(new FoldingDescriptor(element, realRange));
    }
  }

  /**
   * Checks run in a fixed order: literals are decided by canFoldLiteral alone and skip the length
   * test, then short ranges are rejected, expression lists are decided by their size, and only
   * then are multi-line text and injection hosts tested.
   */
  private static boolean shouldFold(@NotNull PsiElement element, @NotNull TextRange range, @NotNull CharSequence charSequence) {
    if (element instanceof SqlLiteralExpression) return canFoldLiteral(element);
    if (range.getLength() <= RANGE_LENGTH_TO_FOLD) return false;

    if (element instanceof SqlExpressionList) return ((SqlExpressionList)element).getExpressionList().size() >= EXPRESSION_LIST_FOLD_MIN;

    // A CR or LF anywhere in the range makes the element multi-line, which is enough to fold it.
    if (StringUtil.indexOfAny(charSequence, "\r\n", range.getStartOffset(), range.getEndOffset()) != -1) return true;

    // Single-line text still folds when the element sits inside an injection host.
    if (InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element) != null) return true;

    return false;
  }

  /**
   * Only literals whose first child is an integer token qualify; "0x1A2B3C4D" has prefix 2 and
   * suffix 0, leaving 8 digits, so it folds, while "12345" has 5 digits and does not.
   */
  private static boolean canFoldLiteral(@NotNull PsiElement element) {
    PsiElement integerToken = element.getFirstChild();
    if (PsiUtilCore.getElementType(integerToken) != SqlTokens.SQL_INTEGER_TOKEN) return false;
    String literalText = element.getText().trim();
    int length = literalText.length();
    int prefixSize = getIntPrefixSize(literalText);
    int postfixSize = getIntPostfixSize(literalText);
    // Guards the substring below when the prefix and suffix counts overlap, as when the text has
    // no digits and both counts cover the whole string.
    if (prefixSize + postfixSize > length) return false;
    String value = literalText.substring(prefixSize, length - postfixSize);
    return value.length() >= MIN_FOLDABLE_NUMBER_LENGTH;
  }

  private static void checkLastIndexInRange(@NotNull PsiElement element, @NotNull CharSequence charSequence, TextRange range, int lastCharIndex) {
    // The index must also lie strictly after the range start, so a one-character range counts as
    // out of range.
    boolean inRange = lastCharIndex >= 0 && lastCharIndex < charSequence.length() && lastCharIndex > range.getStartOffset();
    if (!inRange) {
      PsiFile containingFile = element.getContainingFile();
      FileViewProvider viewProvider = containingFile.getViewProvider();
      // docInfo stays empty when the file is no longer valid, so no document lookup happens for
      // it.
      String docInfo = "";
      if (containingFile.isValid()) {
        PsiDocumentManager docManager = PsiDocumentManager.getInstance(containingFile.getProject());
        Document document = docManager.getDocument(containingFile);
        boolean committed = document != null && docManager.isCommitted(document);
        docInfo = (document != null ? "Committed: " + committed + ", doc.length: " + document.getTextLength() + ", " : "") +
                  "document: " + document + ",\n";
      }
      SqlDialectImplUtilCore.LOG.error("Length: " + charSequence.length() +", Range: " + range + ",\n" + docInfo +
                "element: " + element.getClass() + ",\n" +
                "containingFile: " + containingFile + ", file.length: " + containingFile.getText().length() + ", valid: " + containingFile.isValid() + ",\n" +
                "viewProvider: " + viewProvider);
    }
  }

  @Override
  @NotNull
  protected String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
    StringBuilder sb = new StringBuilder();
    if (node.getPsi() instanceof SqlLiteralExpression) {
      appendIntLiteral(node, sb);
    }
    else {
      // The window ends RANGE_LENGTH_TO_FOLD characters after the fold start; appendPlaceholder
      // stops at the first non-keyword token lying wholly outside it.
      appendPlaceholder(node, range.getStartOffset(), range.getStartOffset() + RANGE_LENGTH_TO_FOLD, sb);
    }
    // Trimming drops the trailing space that "... " and whitespace leaves can leave behind.
    return sb.toString().trim();
  }

  private static int getIntPrefixSize(@NotNull String value) {
    // "0x", "0X" and "0b" count as a two-character prefix; any other text counts its leading
    // non-digits, so "-1234567" has prefix 1.
    if (value.startsWith("0x") || value.startsWith("0X") || value.startsWith("0b")) {
      return 2;
    }
    int length = 0;
    while (length < value.length() && !StringUtil.isDecimalDigit(value.charAt(length))) { length++; }
    return length;
  }

  /**
   * Counts trailing characters that are not digits; for hex literals hex letters count as digits,
   * so "123L" gives 1 and "0xFF" gives 0.
   */
  private static int getIntPostfixSize(@NotNull String value) {
    boolean isHex = value.startsWith("0x") || value.startsWith("0X");
    int length = 0;
    for (int i = value.length() - 1; i >= 0; i--) {
      char c = value.charAt(i);
      if ((isHex && StringUtil.isHexDigit(c)) || StringUtil.isDecimalDigit(c)) break;
      length++;
    }
    return length;
  }

  private static void appendIntLiteral(@NotNull ASTNode node, @NotNull StringBuilder builder) {
    String literalText = node.getText().trim();
    int prefixSize = getIntPrefixSize(literalText);
    int postfixSize = getIntPostfixSize(literalText);
    String value = literalText.substring(prefixSize, literalText.length() - postfixSize);
    String prefix = literalText.substring(0, prefixSize);
    String postfix = literalText.substring(literalText.length() - postfixSize);
    // Hex and binary digits are grouped by four and decimal digits by three.
    int groupSize = prefix.equalsIgnoreCase("0x") || prefix.equals("0b") ? 4 : 3;
    if (!prefix.isEmpty()) builder.append(prefix);
    // The head group takes the remainder: "1234567" gives head "1", then "_234" and "_567",
    // producing "1_234_567"; "0x1A2B3C" gives "0x1A_2B3C".
    int headSize = value.length() % groupSize;
    if (headSize > 0) builder.append(value, 0, headSize);
    for (int i = headSize; i < value.length(); i += groupSize) {
      // The i > 0 test stops a leading underscore when the digit count divides evenly, so "123456"
      // becomes "123_456".
      if (i > 0) builder.append('_');
      builder.append(value, i, i + groupSize);
    }
    if (!postfix.isEmpty()) builder.append(postfix);
  }

  private static void appendPlaceholder(@NotNull ASTNode node, int startOffset, int limitOffset, @NotNull StringBuilder builder) {
    PsiElement psi = node.getPsi();
    // Leaves are visited depth-first in text order.
    JBIterable<PsiElement> leaves = SqlImplUtil.sqlTraverser(psi).traverse(TreeTraversal.LEAVES_DFS);
    boolean hadNonWs = false;
    boolean keywordsDone = false;
    boolean hadFrom = false;
    PsiElement last = null;
    PsiElement first = null;

    for (PsiElement leaf : leaves) {
      if (leaf instanceof PsiComment) continue;
      // The first leaf that is not a LeafPsiElement ends the scan.
      if (!(leaf instanceof LeafPsiElement)) break;
      if (leaf instanceof PsiWhiteSpace) {
        // Each whitespace leaf becomes one space, and whitespace before the first token is
        // dropped.
        if (hadNonWs) builder.append(' ');
        continue;
      }

      hadNonWs = true;
      IElementType elementType = ((LeafPsiElement)leaf).getElementType();
      if (elementType == SqlCommonKeywords.SQL_FROM) hadFrom = true;

      // Leading keywords and asterisks are always copied whatever their offset; once another token
      // appears, keywordsDone stays true and every later token is checked against the window.
      if (keywordsDone ||
        (elementType != SqlTokens.SQL_KEYWORD_TOKEN && elementType != SqlCommonTokens.SQL_ASTERISK)) {
        keywordsDone = true;
        TextRange textRange = leaf.getTextRange();
        // A token lying wholly outside [startOffset, limitOffset] ends the scan; if it is the FROM
        // of a query, "FROM name" is appended first.
        if (textRange.getEndOffset() < startOffset || textRange.getStartOffset() > limitOffset) {
          if (elementType
            == SqlCommonKeywords.SQL_FROM && psi instanceof SqlQueryExpression) {
            appendQueryName(builder, findNameElement(psi), (SqlQueryExpression)psi);
          }
          break;
        }
      }

      builder.append(leaf.getText());
      last = leaf;
      if (first == null) {
        first = leaf;
      }
    }

    // lastLeave is the final leaf of the whole element, which may lie well beyond the last leaf
    // that was copied.
    PsiElement lastLeave = leaves.last();
    String ellipsis = getEllipsis(psi, last);
    boolean hadEllipsis = false;
    boolean endsWithClosingElement = isClosingElement(first, lastLeave);
    // When the text is not a matched pair, a leading "(" is dropped so the placeholder shows no
    // unmatched parenthesis.
    if (!endsWithClosingElement && !builder.isEmpty() && builder.charAt(0) == '(') builder.replace(0, 1, "");
    if (endsWithClosingElement) {
      // A matched pair keeps its closer, giving for example "BEGIN ... END" or "(SELECT a... )".
      builder.append(ellipsis);
      builder.append(lastLeave.getText());
    }

    NavigationItem nameElement = findNameElement(psi);
    if (nameElement instanceof SqlElement) {
      // A query whose FROM was not reached gets an ellipsis and then "FROM name", and hadEllipsis
      // stops a second ellipsis below.
      if (psi instanceof SqlQueryExpression && !hadFrom) {
        if (!endsWithClosingElement) {
          builder.append(ellipsis);
          hadEllipsis = true;
        }
        appendQueryName(builder, nameElement, (SqlQueryExpression)psi);
      }
      else if (((SqlElement)nameElement).getTextOffset() >= limitOffset) {
        builder.append(getQueryName(nameElement));
      }

      // A name reaching the element's end counts as a closing element, so no trailing ellipsis is
      // added.
      if (((SqlElement)nameElement).getTextRange().getEndOffset() >= psi.getTextRange().getEndOffset()) {
        endsWithClosingElement = true;
      }
    }

    if (!endsWithClosingElement && !hadEllipsis) {
      builder.append(ellipsis);
    }

    if (psi instanceof SqlNAryExpression) {
      PsiElement singleSign = ((SqlNAryExpression)psi).getOpSignElement();
      // An n-ary expression whose operator lies beyond the window shows that operator followed by
      // "... ".
      if (singleSign != null && singleSign.getTextOffset() >= limitOffset) {
        builder.append(singleSign.getText());
        builder.append("... ");
      }
    }
  }

  private static String getQueryName(@NotNull NavigationItem nameElement) {
    String name = nameElement.getName();
    // An alias from an AS expression is shown in brackets, for example "[t]".
    return nameElement instanceof SqlAsExpression ? "[" + name + "]" : name;
  }

  private static void appendQueryName(@NotNull StringBuilder builder,
                                      NavigationItem nameElement,
                                      @NotNull SqlQueryExpression query) {
    // The FROM keyword text is copied from the source, keeping its case; a query with no FROM
    // clause gets only the name, and a null name appends nothing.
    SqlTableExpression tableExpression = query.getTableExpression();
    SqlFromClause fromClause = tableExpression != null ? tableExpression.getFromClause() : null;
    PsiElement fromKeyword = fromClause != null ? fromClause.getFirstChild() : null;
    if (nameElement != null) {
      if (fromKeyword != null) {
        builder.append(fromKeyword.getText()).append(" ");
      }
      builder.append(getQueryName(nameElement));
    }
  }

  private static boolean isClosingElement(PsiElement first, PsiElement lastLeave) {
    // True only when the element runs from "(" to ")", or from a block-start keyword in STARTERS
    // to END.
    if (!(lastLeave instanceof LeafPsiElement) || !(first instanceof LeafPsiElement)) return false;
    IElementType lastElementType = ((LeafPsiElement)lastLeave).getElementType();
    IElementType firstElementType = ((LeafPsiElement)first).getElementType();
    if (lastElementType == SqlCommonTokens.SQL_RIGHT_PAREN) {
      return firstElementType == SqlCommonTokens.SQL_LEFT_PAREN;
    }
    else if (lastElementType == SqlCommonKeywords.SQL_END) {
      return SqlCodeBlockProviderUtils.STARTERS.contains(firstElementType);
    }
    else return false;
  }

  @NotNull
  private static String getEllipsis(@Nullable PsiElement psi, @Nullable PsiElement last) {
    // Lists and declare statements count the items after the last copied leaf; a list of 10 with 3
    // shown gives "...[7 more]", and 0 hidden items gives an empty string.
    if (last != null && psi instanceof SqlExpressionList) {
      return getMoreText(SqlImplUtil.sqlChildren(psi).filter(SqlExpression.class), last);
    }
    else if (last != null && psi instanceof SqlDeclareStatement) {
      return getMoreText(SqlImplUtil.sqlChildren(psi).filter(SqlDefinition.class), last);
    }
    return "... ";
  }

  @NotNull
  private static String getMoreText(@NotNull JBIterable<? extends PsiElement> items, @NotNull PsiElement last) {
    TextRange lastTextRange = last.getTextRange();
    // An item counts only if it starts strictly after the end of the last copied leaf.
    long count = items.filter(item -> item.getTextRange().getStartOffset() > lastTextRange.getEndOffset()).size();
    return count == 0 ? "" : "...[" + count + " more]";
  }


  @Nullable
  private static NavigationItem findNameElement(@Nullable PsiElement psi) {
    // N-ary expressions take their name from the left operand, recursing through nested operators,
    // so "a = b" is named by "a".
    if (psi instanceof SqlNAryExpression) {
      return findNameElement(((SqlNAryExpression)psi).getLOperand());
    }
    else if (psi instanceof SqlDefinition) {
      return ((SqlDefinition)psi).getNameElement();
    }
    else if (psi instanceof SqlAlterStatement) {
      return ((SqlAlterStatement)psi).getAlterTargetReference();
    }
    else if (psi instanceof SqlQueryExpression) {
      SqlTableExpression tableExpression = ((SqlQueryExpression)psi).getTableExpression();
      return findNameNode(tableExpression);
    }
    return null;
  }

  @Nullable
  private static NavigationItem findNameNode(@Nullable PsiElement element) {
    // In a table expression, the first AS alias in the FROM clause wins; otherwise the first name
    // element anywhere in the element is used.
    if (element instanceof SqlTableExpression) {
      SqlFromClause fromClause = ((SqlTableExpression)element).getFromClause();
      SqlAsExpression asExpression = SyntaxTraverser.psiTraverser(fromClause).filter(SqlAsExpression.class).first();
      if (asExpression != null) {
        return asExpression;
      }
    }
    return SyntaxTraverser.psiTraverser(element).filter(SqlNameElement.class).first();
  }

  @Override
  protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
    // Long-number folds start collapsed according to the COLLAPSE_LONG_NUMBERS setting; all other
    // regions start expanded.
    if (node.getPsi() instanceof SqlLiteralExpression) {
      return SqlFoldingSettings.getInstance().COLLAPSE_LONG_NUMBERS;
    }
    return false;
  }

  @Override
  protected boolean isCustomFoldingRoot(@NotNull ASTNode node) {
    // Custom region markers are searched only under nodes whose type is the SQL file element type.
    return node.getElementType() instanceof SqlFileElementType;
  }
}
