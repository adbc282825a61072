/*
 * Hooks SQL completion into the platform. The constructor registers six basic providers and one
 * smart join provider for any position inside an SqlFile. fillCompletionVariants hands each
 * request to them after a gating check and a prefix fix-up. Before a basic completion runs,
 * beforeCompletion picks the dummy identifier placed at the caret and adjusts where the completed
 * item ends, using the tokens around the caret and the DBMS quoting rules. Two static helpers
 * resolve a reference expression to a variable's table type or to a database table, following
 * synonyms.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.providers.SqlBinaryExpressionCompletionProvider;
import com.intellij.sql.completion.providers.SqlColumnListCompletionProvider;
import com.intellij.sql.completion.providers.SqlExperimentalNameCompletionProvider;
import com.intellij.sql.completion.providers.SqlJoinSmartCompletionProvider;
import com.intellij.sql.completion.providers.SqlParameterNamesCompletionProvider;
import com.intellij.sql.completion.providers.SqlReferenceExpressionCompletionProvider;
import com.intellij.sql.completion.providers.SqlValuesCompletionProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * Each entry is registered in the constructor for BASIC completion, in list order.
   */
  private final static Collection<CompletionProvider<CompletionParameters>> BASIC_PROVIDERS = Arrays.asList(
    new SqlColumnListCompletionProvider(),
    new SqlValuesCompletionProvider(),
    new SqlParameterNamesCompletionProvider(),
    new SqlBinaryExpressionCompletionProvider(),
    new SqlExperimentalNameCompletionProvider(),
    new SqlReferenceExpressionCompletionProvider()
  );

  /**
   * Only the join provider is bound to SMART completion.
   */
  private final static Collection<CompletionProvider<CompletionParameters>> SMART_PROVIDERS = Collections.singletonList(new SqlJoinSmartCompletionProvider());

  public SqlCompletionContributor() {
    for (CompletionProvider<CompletionParameters> provider : BASIC_PROVIDERS) {
      extend(CompletionType.BASIC, PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)), provider);
    }

    for (CompletionProvider<CompletionParameters> provider : SMART_PROVIDERS) {
      extend(CompletionType.SMART, PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)), provider);
    }
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    // Smart completion and files that are not SqlFile leave the context untouched.
    if (context.getCompletionType() == CompletionType.SMART) return;
    final PsiFile file = context.getFile();
    if (!(file instanceof SqlFile)) return;
    int offset = context.getStartOffset();
    @Nullable PsiElement element = file.findElementAt(offset);

    SqlImplUtil.getSqlDialectSafe(file);
    // The naming service of the file's DBMS supplies the opening quotes and their closing
    // counterparts used below.
    final NamingService service = NamingServices.getNamingService(SqlImplUtil.getDbms(file));

    // When the leaf before the caret is whitespace, a plain identifier or an identifier-like
    // keyword, the check moves one leaf further back, so a lone quote just before the space or
    // word being typed is still seen. prevLeafType keeps the type of the original leaf.
    PsiElement prevElement = offset > 0 ? file.findElementAt(offset - 1) : null;
    IElementType prevLeafType = prevElement instanceof LeafPsiElement
                                ? ((LeafPsiElement)prevElement).getElementType() : null;

    prevElement = prevElement instanceof PsiWhiteSpace || prevLeafType == SqlTokens.SQL_IDENT || prevLeafType instanceof SqlIdentifierKeywordTokenType ?
                  PsiTreeUtil.prevLeaf(prevElement) : prevElement;

    // patch dummy identifier on unclosed quoted string
    String prevElementText;
    // Example: after typing a quote and then ab, the leaf before the caret is an unclosed token
    // whose first character is an opening quote. The dummy identifier becomes that quote's closing
    // counterpart, or the same character when none is defined, so the completion copy gets a
    // closed quoted name instead of the default dummy text.
    if (prevLeafType == SqlTokens.SQL_UNCLOSED_TOKEN ||
        prevElement != null &&
        (prevElementText = prevElement.getText()) != null &&
        prevElementText.length() == 1 && service.getOpeningQuotes().contains(prevElementText)) {
      final char currentQuote = prevElement == null ? service.getOpeningQuote() : prevElement.getText().charAt(0);
      char closingQuote = ObjectUtils.notNull(service.closingQuoteFor(currentQuote), currentQuote);
      context.setDummyIdentifier(String.valueOf(closingQuote));
    }
    else if (element != null) {
      ASTNode node = element.getNode();
      final IElementType type = node != null ? node.getElementType() : null;

      // Patching is skipped for a reserved keyword at the caret. It is also skipped for a token
      // that is not a delimited identifier and has a reference at the caret, when the caret is
      // past the token's start or the token's parent is an SqlIdentifier.
      boolean doNotPatch = type instanceof SqlKeywordTokenType && ((SqlFile)file).getSqlLanguage().isReservedKeyword(type);
      // the reference lookup is only done after the cheaper checks pass
      doNotPatch = doNotPatch ||
            (element.getTextRange().getStartOffset() != offset ||
             element.getParent() instanceof SqlIdentifier) &&
            type != SqlTokens.SQL_IDENT_DELIMITED &&
            file.findReferenceAt(offset) != null;

      // we are at the beginning of identifier (a.b|c)
      final SqlPrefixedElement prefixed = PsiTreeUtil.getParentOfType(element, SqlPrefixedElement.class, false);
      // An empty dummy identifier inserts nothing into the completion copy. The replacement offset
      // is tuned below whether or not patching was turned off.
      if (doNotPatch || prefixed != null && prefixed.getNamePrefix() != null) {
        context.setDummyIdentifier(""); // do not patch
      }
      tuneReplacementOffset(context, element);
    }
  }

  /**
   * Only delimited identifiers are changed. With the caret at the token start, the whole token is
   * replaced, including its closing delimiter. Otherwise the selection end and identifier end are
   * placed one before the token end, on the closing delimiter. For example, a token spanning 10 to
   * 15 with the caret at 12 gets both offsets set to 14.
   */
  private static void tuneReplacementOffset(@NotNull CompletionInitializationContext context, @NotNull PsiElement element) {
    final ASTNode node = element.getNode();
    int offset = context.getStartOffset();
    final IElementType type = node != null ? node.getElementType() : null;
    final TextRange elementRange = element.getTextRange();
    // for delimited identifiers, replace up to the end of the identifier
    if (type == SqlTokens.SQL_IDENT_DELIMITED && offset == elementRange.getStartOffset()) {
      context.setReplacementOffset(elementRange.getEndOffset());
    }
    if (type == SqlTokens.SQL_IDENT_DELIMITED && offset != elementRange.getStartOffset()) {
      context.getOffsetMap().addOffset(CompletionInitializationContext.SELECTION_END_OFFSET, elementRange.getEndOffset() - 1);
      context.getOffsetMap().addOffset(CompletionInitializationContext.IDENTIFIER_END_OFFSET, elementRange.getEndOffset() - 1);
    }
  }

  /**
   * For references whose target kind is VARIABLE, returns the table type of the first valid
   * resolve target that is a variable definition with a table-typed DasType. Any other input
   * returns null. multiResolve(true) asks for results on incomplete code as well.
   */
  public static SqlTableType retrieveTableTypeForVariable(@Nullable PsiElement e) {
    // todo extract for generic usage
    if (!(e instanceof SqlReferenceExpression)) return null;
    ObjectKind kind = ((SqlReferenceExpression)e).getReferenceElementType().getTargetKind();
    if (kind == ObjectKind.VARIABLE) {
      for (ResolveResult result : ((SqlReferenceExpression)e).multiResolve(true)) {
        if (result.isValidResult() && result.getElement() instanceof SqlVariableDefinition) {
          DasType type = ((SqlVariableDefinition)result.getElement()).getDasType();
          if (type instanceof SqlTableType) {
            return (SqlTableType)type;
          }
        }
      }
    }

    return null;
  }

  @Nullable
  public static DasTable retrieveTable(@Nullable PsiElement e) {
    // todo extract for generic usage
    if (!(e instanceof SqlReferenceExpression)) return null;

    ObjectKind kind = ((SqlReferenceExpression)e).getReferenceElementType().getTargetKind();

    if (kind != ObjectKind.TABLE) return null;

    for (ResolveResult result : ((SqlReferenceExpression)e).multiResolve(true)) {
      if (result.isValidResult()) {
        Object target = result.getElement();
        if (target instanceof DasSynonym) target = DasUtil.resolveFinalTarget((DasSynonym)target);
        if (target instanceof DasTable) {
          return (DasTable)target;
        }
      }
    }

    return null;
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    if (!SqlCompletionUtil.isCompletionAllowed(parameters)) {
      return;
    }

    final SqlPrefixedElement prefixed = PsiTreeUtil.getParentOfType(parameters.getPosition(), SqlPrefixedElement.class, false);
    // The name prefix of the nearest enclosing prefixed element, or an empty string when there is
    // none.
    final String prefix = StringUtil.notNullize(prefixed == null ? null : prefixed.getNamePrefix());

    // drop an opening quote that follows the name prefix from the matcher prefix
    String searchPrefix = result.getPrefixMatcher().getPrefix();
    // Example: with name prefix a. and matcher prefix a. followed by a quote and b, if that quote
    // is an opening quote for the DBMS the matcher prefix becomes a.b. Only a quote right after
    // the name prefix is removed.
    if (searchPrefix.length() > prefix.length()) {
      char quote = searchPrefix.charAt(prefix.length());
      if (NamingServices.getNamingService(SqlImplUtil.getDbms(parameters.getPosition())).getOpeningQuotes().indexOf(quote) != -1) {
        result = result.withPrefixMatcher(prefix + result.getPrefixMatcher().getPrefix().substring(prefix.length() + 1));
      }
    }

    super.fillCompletionVariants(parameters, result);
  }
}
