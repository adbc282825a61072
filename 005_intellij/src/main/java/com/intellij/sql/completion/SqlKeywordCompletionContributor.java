/*
 * Offers SQL keyword completions by re-parsing the text of the current statement and collecting
 * what the grammar expects at the caret. The provider registered in the constructor takes the text
 * from the start of the enclosing statement up to the caret and appends closing parentheses to
 * balance it. It parses that text as a new file that carries a SqlCompletionState, and the
 * generated parser calls addItem on that state for each keyword it could accept at the completion
 * offset. addItem filters each candidate against the tokens already typed, weights it by usage
 * statistics and context, picks an insert handler, and adds the result to the shared
 * CompletionResultSet.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.StatisticsWeigher;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.Case;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.SyntaxTreeBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.DummyBlockType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.statistics.StatisticsManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.providers.SqlJoinSmartCompletionProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.SqlParameterList;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.text.CharSequenceSubSequence;
import com.intellij.util.text.matching.KeyboardLayoutUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered for basic completion in SQL files. fillCompletionVariants only runs the registered
 * provider when SqlCompletionUtil allows completion for the parameters.
 */
public final class SqlKeywordCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * Number of recorded uses at which a type suggestion is rebuilt without the trailing-whitespace
   * handler and gets a weight bonus of 1 (see the type branch in addItem).
   */
  public static final int USAGE_THRESHOLD = 2;

  /**
   * Marks a parser builder as having an unsure arguments list.
   */
  public static final Key<Boolean> FALLBACK_ARGUMENTS = Key.create("FALLBACK_ARGUMENTS");

  /**
   * The provider bails out early, and no keywords are offered, inside string tokens and comments,
   * and right after a qualifier period.
   */
  public SqlKeywordCompletionContributor() {
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inFile(StandardPatterns.instanceOf(SqlFile.class)),
           new CompletionProvider<CompletionParameters>() {
      @Override
      public void addCompletions(@NotNull CompletionParameters parameters,
                                 @NotNull ProcessingContext context,
                                 @NotNull CompletionResultSet resultSet) {
        PsiFile file = parameters.getOriginalFile();
        if (!(file instanceof SqlFile)) return;
        PsiElement position = parameters.getPosition();
        // Checks the completion copy's position, which is what the parser will see, instead of the
        // original file element.
        if (position instanceof SqlStringTokenElement || position instanceof PsiComment) return;

        // A period before the identifier means a qualified name such as schema.table, where
        // keywords cannot appear. DB2 dialects also treat a double period as a qualifier.
        PsiElement prevSibling = position.getParent().getPrevSibling();
        if (prevSibling instanceof ASTNode) {
          IElementType prevType = ((ASTNode)prevSibling).getElementType();
          if (prevType == SqlCommonTokens.SQL_PERIOD ||
              SqlImplUtil.getSqlDialectSafe(file).getDbms().isDb2() && prevType == SqlCommonTokens.SQL_DOUBLE_PERIOD) {
            return;
          }
        }

        // Case-insensitive matching lets a lowercase prefix such as "sel" match keyword texts
        // stored in upper case.
        CompletionResultSet result = resultSet.caseInsensitive();
        String prefix = result.getPrefixMatcher().getPrefix();
        SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(position.getContainingFile());
        Case prefixCase = Case.forString(prefix);
        // Each configured case that is MIXED is replaced by the case detected from the typed
        // prefix, so suggestions follow what the user is typing. Explicit settings always win.
        Case keywordCase = refineCase(settings != null ? settings.getKeywordCase() : Case.MIXED, prefixCase);
        Case typeCase =
          refineCase(settings != null ? settings.getBuiltInTypeCase() : Case.MIXED, prefixCase);
        Case identifierCase =
          refineCase(settings != null ? settings.getIdentifierCase() : Case.MIXED, prefixCase);
        suggestKeywords(result, position, parameters, typeCase, keywordCase, identifierCase);
      }
    });
  }

  @NotNull
  private static Case refineCase(@NotNull Case originalCase, @Nullable Case implicitCase) {
    // Falls back to originalCase when the prefix gives no case (implicitCase is null).
    return originalCase == Case.MIXED && implicitCase != null ? implicitCase : originalCase;
  }

  /**
   * Wraps prevHandler only for texts ending in " )", which addItem produces for items with an open
   * parenthesis. After insertion the caret is two characters before the end, i.e. just inside the
   * closing parenthesis. A space is inserted there unless one already precedes it, and the caret
   * is placed after that space. The original handler is replaced, not chained.
   */
  private static InsertHandler<LookupElement> wrapWithMoveIntoParenIfNeeded(String text, InsertHandler<LookupElement> prevHandler) {
    if (!StringUtil.endsWith(text, " )")) {
      return prevHandler;
    }
    return new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        int offset = context.getEditor().getCaretModel().getOffset() - 2;
        CharSequence charSequence = context.getDocument().getCharsSequence();
        // 'x' stands for "not a space" when there is no character before the offset, so that case
        // also takes the insert-space branch.
        char c = offset < 1 ? 'x' : charSequence.charAt(offset - 1);
        if (c != ' ') {
          context.getDocument().insertString(offset, " ");
          context.getEditor().getCaretModel().moveToOffset(offset + 1);
        } else {
          context.getEditor().getCaretModel().moveToOffset(offset);
        }
      }
    };
  }

  /**
   * Composes the parenthesis handler above with multi-word handling. For texts without spaces the
   * result is just the parenthesis wrapper, or prevHandler itself.
   */
  private static InsertHandler<LookupElement> wrapHandlerIfNeeded(String text, InsertHandler<LookupElement> prevHandler) {
    // wrap with move into parenthesis, if needed, and then wrap with multiword insertion, if needed
    InsertHandler<LookupElement> handler = wrapWithMoveIntoParenIfNeeded(text, prevHandler);
    // Remembers whether the parenthesis wrapper was applied, so that it still runs even after the
    // multi-word step has rewritten the document.
    final boolean braceHandler = handler != prevHandler;
    if (text.indexOf(' ') == -1) {
      return handler;
    }
    return new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        // The inner handler is skipped only when the multi-word step succeeded and no parenthesis
        // handling is needed.
        if (!handleMultiwordInsertion(context) || braceHandler) {
          handler.handleInsert(context, item);
        }
      }

      // On Tab completion, removes words after the inserted keyword that repeat its own later
      // words. Example: inserting "LEFT OUTER JOIN" before " OUTER JOIN x" matches OUTER and JOIN,
      // so " OUTER JOIN" is deleted and one copy remains. Returns true only when something was
      // deleted.
      private boolean handleMultiwordInsertion(@NotNull InsertionContext context) {
        // Only Tab (replace) completion can leave the old words behind. Other completion
        // characters leave the document as it is.
        if (context.getCompletionChar() != '\t') {
          return false;
        }
        int offset = context.getTailOffset();
        CharSequence docContent = context.getDocument().getCharsSequence();
        if (offset >= docContent.length()) {
          return false;
        }
        // The duplicated words must be separated from the inserted text by exactly this space.
        // Otherwise nothing is dropped.
        if (docContent.charAt(offset) != ' ') {
          return false;
        }
        offset++;
        // Word 0 is the part just inserted in place of the typed prefix, so matching starts at
        // word 1.
        List<String> parts = StringUtil.split(text, " ", true, true);
        int dropStart = -1;
        int dropEnd = -1;
        int mismatchCount = 0;
        // dropStart/dropEnd delimit the span of following words to delete. mismatchCount allows at
        // most one half-typed word inside it.
        for (int i = 1; i < parts.size(); i++) {
          String part = parts.get(i);
          // Stops when the document ends before the expected word would fit.
          if (offset + part.length() > docContent.length()) break;
          CharSequence word = docContent.subSequence(offset, offset + part.length());
          if (!StringUtil.equalsIgnoreCase(word, part)) {

            // want to handle half-typed tokens; e.g
            // ON DUP[LICATE KEY UPDATE]
            // but don't want to mess up with cases like
            // INNER [JOIN] JOIN
            if (i + 1 < parts.size() && offset + parts.get(i + 1).length() <= docContent.length() &&
                StringUtil.equalsIgnoreCase(parts.get(i + 1), docContent.subSequence(offset, offset + parts.get(i + 1).length()))) {
              // The document already shows the next keyword word here, so the current keyword word
              // is treated as missing from the document and the scan keeps the same document
              // offset.
              continue;
            }
            // skip only 1 mismatching word at maximum
            if (mismatchCount != 0) {
              break;
            }
            // The mismatching document word, up to the next space, is taken as a half-typed
            // keyword word and joins the drop span. The same keyword word is then tried again
            // against the following document word.
            mismatchCount += 1;
            // skip this word
            int nextWs = StringUtil.indexOf(docContent, ' ', offset + part.length());
            // A half-typed word at the very end of the document has no following space, so the
            // whole multi-word handling gives up.
            if (nextWs == -1) {
              return false;
            }
            if (dropStart == -1) {
              dropStart = offset;
            }
            offset = nextWs + 1;
            // continue loop on this word
            i--;
          }
          else {
            // A full match extends the drop span to the end of this word and moves past the single
            // separating character.
            if (dropStart == -1) {
              dropStart = offset;
            }
            dropEnd = offset + part.length();
            offset = dropEnd + 1;
          }
        }
        // Nothing is deleted unless at least one word fully matched after the drop start.
        if (dropStart <= 0 || dropEnd == -1 || dropStart >= dropEnd) {
          return false;
        }
        // The caret is moved before the deletion so that it ends up where the deleted span
        // started.
        context.getEditor().getCaretModel().moveToOffset(dropEnd);
        // dropStart - 1 also removes the space that separated the inserted keyword from the
        // dropped words.
        context.getDocument().deleteString(dropStart - 1, dropEnd);
        return true;
      }
    };
  }

  /**
   * Skips every registered provider when SqlCompletionUtil.isCompletionAllowed rejects the
   * parameters.
   */
  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    if (SqlCompletionUtil.isCompletionAllowed(parameters)) {
      super.fillCompletionVariants(parameters, result);
    }
  }

  /**
   * Keyword completion depends on a concrete grammar, so the generic SQL dialect is reported as
   * unsupported.
   */
  public static boolean isSupported(SqlLanguageDialect dialect) {
    return dialect != SqlDialects.getGenericDialect();
  }

  /**
   * Caches the per-dialect type usage map on the given element and keys it to that element, so it
   * is rebuilt when the file changes.
   */
  @NotNull
  private static Pair<Map<String, Integer>, Long> getTypeWeightMap(@NotNull PsiElement file, @NotNull Language dialect) {
    return CachedValuesManager.getCachedValue(file, () ->
      CachedValueProvider.Result.create(
        calcTypeWeightMap(file, dialect),
        file
      )
    );
  }

  /**
   * Builds a case-insensitive map from type name to its total count in the project-scoped
   * statistics index, together with the sum of all counts for this dialect. When the index is
   * disabled, it returns an empty map and a total of 0, which makes every type correction 0.
   */
  @NotNull
  private static Pair<Map<String, Integer>, Long> calcTypeWeightMap(@NotNull PsiElement file, @NotNull Language dialect) {
    if (!SqlTypesStatisticIndex.IS_ENABLED) return Pair.create(Collections.emptyMap(), 0L);
    String id = dialect.getID();
    FileBasedIndex index = FileBasedIndex.getInstance();
    Collection<String> keys = index.getAllKeys(SqlTypesStatisticIndex.NAME, file.getProject());
    Map<String, Integer> map = CollectionFactory.createCaseInsensitiveStringMap();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(file.getProject());
    long total = 0;
    for (String key : keys) {
      // Only keys prefixed with this dialect's ID belong to it. The name after the ID and a
      // two-character separator becomes the map key.
      if (!key.startsWith(id)) continue;
      List<Integer> values = index.getValues(SqlTypesStatisticIndex.NAME, key, scope);
      int subTotal = 0;
      for (Integer value : values) {
        subTotal += value;
      }
      total += subTotal;
      // Counts from all project files for the same key are summed into one entry.
      map.put(key.substring(id.length() + 2), subTotal);
    }
    return Pair.create(map, total);
  }

  /**
   * Whitespace, comments, parse errors and info tokens are ignored when comparing typed words with
   * keyword words.
   */
  private static boolean isInsignificant(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace ||
           element instanceof PsiComment ||
           element instanceof PsiErrorElement ||
           PsiUtilCore.getElementType(element) instanceof SqlInfoElementType;
  }

  /**
   * Walks back from the position to the nearest leaf that is significant, or stops at startLeaf.
   */
  @Nullable
  private static PsiElement skipInsignificantsBackward(@NotNull PsiElement startLeaf, @NotNull PsiElement position) {
    PsiElement p = PsiTreeUtil.prevLeaf(position);
    while (p != null && p != startLeaf && isInsignificant(p)) {
      p = PsiTreeUtil.prevLeaf(p);
    }
    return p;
  }

  /**
   * Returns the significant leaves from the start of the fragment up to the last one before the
   * caret. These are the words already typed, which SqlCompletionState.matchTokens compares with
   * each candidate keyword. The result is empty when the fragment starts at the position itself.
   */
  private static JBIterable<PsiElement> getElementsToMatch(@NotNull PsiElement startElement, @NotNull PsiElement position) {
    PsiElement startLeaf = PsiTreeUtil.firstChild(startElement);
    PsiElement last = skipInsignificantsBackward(startLeaf, position);
    if (startLeaf == position) {
      return JBIterable.empty();
    }
    return JBIterable.generate(startLeaf, e -> e != last ? PsiTreeUtil.nextLeaf(e) : null).filter(e -> !isInsignificant(e));
  }

  /**
   * Parses a fragment ending at the caret with a SqlCompletionState attached, so that the parser
   * reports keyword candidates into result. Callers pass cases already refined from the prefix.
   */
  public static void suggestKeywords(@NotNull CompletionResultSet result,
                                     @NotNull PsiElement position,
                                     @NotNull CompletionParameters parameters,
                                     @NotNull Case typeCase,
                                     @NotNull Case keywordCase,
                                     @NotNull Case identifierCase) {
    // The root is the enclosing code block, if there is one, otherwise the file. Code blocks can
    // use a language other than the file's.
    PsiElement root = getStatementsRoot(position);
    PsiElement originalPosition = parameters.getOriginalPosition();
    // The dialect comes from the original file when available, since the completion copy may not
    // carry the same language context.
    Language dialect = getLanguage(originalPosition != null ? getStatementsRoot(originalPosition) : root);
    // prefSuf.first is the element where the fragment starts. prefSuf.second is the run of ")"
    // needed to close parentheses left open before the caret.
    Pair<PsiElement, String> prefSuf = extractFragment(position, root, dialect);
    // Unescaping keeps injected SQL text in the form the SQL lexer expects.
    String fragment = InjectedLanguageUtilBase.getUnescapedText(root.getContainingFile(), prefSuf.first, position);
    String tailText = StringUtil.notNullize(InjectedLanguageUtilBase.getUnescapedLeafText(position, false));
    String tailTextTrimmed = StringUtil.trimEnd(tailText, "IntellijIdeaRulezzz"); // do not include IntellijIdeaRulezzz marker for tail
    fragment += tailTextTrimmed;
    boolean empty = StringUtil.isEmptyOrSpaces(fragment);
    // Blank fragments are parsed as empty text so that the parser sees the start of a statement.
    // The balancing parentheses follow the caret, so they do not change completionOffset.
    String text = empty ? "" : fragment + prefSuf.second;
    int offset = parameters.getOffset();
    // Maps the caret into the fragment. Example: for the prefix "SELECT * " plus tail "FR", with
    // the caret 2 characters into the position, the offset is 11 - (2 - 2) = 11, the end of "FR".
    int completionOffset = empty ? 0 : fragment.length() - (tailTextTrimmed.length() - (offset - position.getTextRange().getStartOffset()));


    IElementType rootElementType = PsiUtilCore.getElementType(root);
    // Code fragments and code blocks are re-created by their own factories so that they parse with
    // the same root element type. Anything else becomes a plain file in the chosen dialect.
    PsiFile file = root instanceof SqlCodeFragmentImpl ?
      new SqlCodeFragmentImpl((SqlCodeFragmentImpl)root, text) :
      rootElementType instanceof SqlCodeBlockElement.SqlCodeBlockElementType && dialect instanceof SqlLanguageDialect ?
      SqlPsiElementFactory.createFragmentFromText(text, (SqlLanguageDialect)dialect, rootElementType, root.getProject(), null) :
      PsiFileFactory.getInstance(root.getProject()).createFileFromText("a.sql", dialect, text, true, false);
    // Carries over whether the root is in procedural context, so that the fragment is parsed with
    // the same sub-dialect.
    SqlFileElementType.setPlSubDialect(file, SqlFileElementType.isInPl(root));

    JBIterable<PsiElement> elementsToMatch = getElementsToMatch(prefSuf.first, position);
    // The use counter reads how often a lookup element was chosen before at this completion
    // location. The new HashSet collects keyword texts already added, so duplicates are dropped.
    SqlCompletionState state = new SqlCompletionState(dialect, parameters, root, position, result, completionOffset, elementsToMatch,
                                                     typeCase, keywordCase, identifierCase,
                                                     e -> StatisticsManager.getInstance().getUseCount(
                                                       StatisticsWeigher.getBaseStatisticsInfo(e, new CompletionLocation(parameters))),
                                                     new HashSet<>());
    // The generated parser looks up this key and calls back into the state while it parses.
    file.putUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY, state);
    // Forcing the parse is what triggers the callbacks. Keywords reach the result set during this
    // call.
    TreeUtil.ensureParsed(file.getNode());

    PsiElement last = file.findElementAt(completionOffset);
    if (last != null) {
      PsiTreeUtil.prevVisibleLeaf(last);
    }
  }

  /**
   * Returns the outermost ancestor-or-self of type clazz strictly below ceil. The recursion
   * prefers the parent's answer, so higher matches win over lower ones. Returns null when element
   * is ceil or is not under it.
   */
  @Nullable
  private static <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> clazz, @NotNull PsiElement ceil) {
    if (ceil == element) {
      return null;
    }
    // Returns null when ceil is not an ancestor, because the recursion runs off the top of the
    // tree.
    return ObjectUtils.chooseNotNull(
      element == null ? null : getTopmostParentOfType(element.getParent(), clazz, ceil),
      ObjectUtils.tryCast(element, clazz)
    );

  }

  /**
   * Picks where the fragment starts and counts unclosed parentheses between that point and the
   * caret.
   */
  @NotNull
  private static Pair<PsiElement, String> extractFragment(@NotNull PsiElement position, @NotNull PsiElement root, @NotNull Language dialect) {
    // Prefers the start of the outermost statement under the root. findGoodStatement may move this
    // back to an earlier statement when a parse error separates the two.
    PsiElement loBound = getTopmostParentOfType(position, SqlStatement.class, root);
    if (loBound != null) {
      loBound = findGoodStatement(loBound, root);
    }
    if (loBound != null) {
      loBound = loBound.getFirstChild();
    }

    // Without an enclosing statement, the fragment starts after the previous statement separator,
    // or at the root.
    if (loBound == null) {
      loBound = ObjectUtils.chooseNotNull(getFragmentBorderElement(dialect, root, position, true), root);
    }
    SyntaxTraverser<PsiElement> s = SyntaxTraverser.psiTraverser(root);
    // Counts only leaves before the caret and skips quoted identifiers and strings, whose
    // parentheses are text rather than syntax.
    s = ScriptModelUtilCore.inRange(s, TextRange.create(loBound.getTextRange().getStartOffset(), position.getTextRange().getStartOffset()))
      .filter(e -> {
        LeafPsiElement leaf = ObjectUtils.tryCast(e, LeafPsiElement.class);
        return leaf != null && !DO_NOT_BALANCE.contains(leaf.getElementType());
      });
    // Example: "SELECT count(a, (b" leaves a balance of 2, so "))" is appended after the caret to
    // let the parser complete the call.
    int balance = 0;
    for (PsiElement element : s) {
      balance += getParenBalance(element.getText());
    }
    // A negative balance, with more closing parentheses than opening ones, adds nothing.
    return Pair.create(loBound, balance > 0 ? StringUtil.repeat(")", balance) : "");
  }

  /**
   * Finds the closest statement that ends before stmt in the same block. The reverse traversal
   * over [0, stmt offset) expands only the block and dummy blocks, so nested statements are not
   * picked.
   */
  @Nullable
  private static SqlStatement getPrevStatementSameLevel(@NotNull PsiElement stmt) {
    PsiElement parent = blockRoot(stmt);
    // The reverse traverser yields later elements first, so first() below is the closest previous
    // statement.
    SyntaxTraverser<PsiElement> s = ScriptModelUtilCore.inRange(SyntaxTraverser.revPsiTraverser().withRoot(parent), TextRange.create(0, stmt.getTextOffset()));
    return s.expandAndSkip(Conditions.or(Conditions.is(parent), Conditions.compose(s.api.TO_TYPE, Conditions.is(GeneratedParserUtilBase.DUMMY_BLOCK)))).filter(SqlStatement.class).first();
  }

  /**
   * Dummy blocks are grammar helpers, so the real block is the first ancestor that is not one.
   */
  @Nullable
  private static PsiElement blockRoot(@NotNull PsiElement stmt) {
    PsiElement parent = stmt.getParent();
    while (parent != null &&
           parent.getNode() != null &&
           parent.getNode().getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * Walks up the nested statements while they stay inside ceil. If a previous statement at any
   * level has a parse error between it and stmt, that statement is returned, because the error may
   * have split one intended statement in two. Otherwise stmt is returned.
   */
  @NotNull
  static PsiElement findGoodStatement(@NotNull PsiElement stmt, @NotNull PsiElement ceil) {
    for (PsiElement levelStatement = stmt;
         levelStatement != null && PsiTreeUtil.isContextAncestor(ceil, levelStatement, true);
         levelStatement = PsiTreeUtil.getParentOfType(levelStatement, SqlStatement.class)) {

      SqlStatement prev = getPrevStatementSameLevel(levelStatement);
      // The error is searched backward from stmt, not from levelStatement, so errors inside the
      // enclosing levels also count.
      if (prev != null && findError(prev, stmt) != null) {
        return prev;
      }
    }
    return stmt;
  }

  /**
   * Returns the first leaf before end that lies inside an error element. The backward scan stops
   * at the first non-blank, non-comment leaf that starts before stmt ends.
   */
  @Nullable
  private static PsiElement findError(@NotNull PsiElement stmt, @NotNull PsiElement end) {
    Set<PsiElement> checked = new HashSet<>();
    // The scan includes empty leaves (the false argument), since empty error elements mark where
    // parsing failed.
    for (PsiElement tmp = PsiTreeUtil.prevLeaf(end, false); tmp != null; tmp = PsiTreeUtil.prevLeaf(tmp, false)) {
      if (isError(tmp, checked)) {
        return tmp;
      }
      // Blank and comment leaves never end the scan, so an error after trailing whitespace is
      // still found.
      if (tmp instanceof PsiComment || StringUtil.isEmptyOrSpaces(tmp.getText())) {
        continue;
      }
      // A leaf that starts before stmt ends belongs to stmt. Errors further back are out of range.
      if (tmp.getTextRange().getStartOffset() < stmt.getTextRange().getEndOffset()) {
        break;
      }
    }
    return null;
  }

  /**
   * True if el or an ancestor is an error element. The checked set stops the climb at ancestors
   * already visited for an earlier leaf, since these were already found to have no error.
   */
  private static boolean isError(@NotNull PsiElement el, @NotNull Set<PsiElement> checked) {
    if (el instanceof PsiErrorElement) {
      return true;
    }
    PsiElement parent = el.getParent();
    // An ancestor seen before already led to a negative answer, because a positive one ends the
    // search.
    if (parent != null && !checked.contains(parent)) {
      checked.add(parent);
      return isError(parent, checked);
    }
    return false;
  }

  /**
   * Code blocks store their language as user data, falling back to plain text. Otherwise the SQL
   * dialect of the element is used.
   */
  @NotNull
  private static Language getLanguage(@NotNull PsiElement element) {
    if (element instanceof SqlCodeBlockElement) {
      Language language = ILazyParseableElementType.LANGUAGE_KEY.get(element, PlainTextLanguage.INSTANCE);
      assert language != null;
      return language;
    }
    SqlLanguageDialectEx sqlDialectSafe = SqlImplUtil.getSqlDialectSafe(element);
    assert sqlDialectSafe != null;
    return sqlDialectSafe;
  }

  /**
   * Returns the nearest enclosing code block, or the containing file when there is none.
   */
  @NotNull
  private static PsiElement getStatementsRoot(@NotNull PsiElement element) {
    SqlCodeBlockElement root = PsiTreeUtil.getParentOfType(element, SqlCodeBlockElement.class);
    PsiElement element1 = ObjectUtils.chooseNotNull(root, element.getContainingFile());
    assert element1 != null;
    return element1;

  }

  /**
   * Parser-side sink for keyword candidates. The generated parser calls addItem and prefixMatches
   * on the state attached to the fragment file. The state keeps the completion context and the
   * shared duplicate set that decide what reaches the result.
   */
  public static class SqlCompletionState extends GeneratedParserUtilBase.CompletionState {
    /**
     * While set, addItem ignores every candidate.
     */
    private boolean myErrorMode;
    /**
     * Shared with copies made by atOffset and filled by createKeywordLookupElement, so each
     * keyword text plus tail is added at most once per completion.
     */
    private final Set<String> myAddedKeywords;
    private final Case myTypeCase;
    private final Case myKeywordCase;
    private final Case myIdentifierCase;
    private final CompletionResultSet myResult;
    private final CompletionParameters myParameters;
    private final Language myDialect;
    private final PsiElement myPosition;
    /**
     * Returns the recorded use count of a lookup element. Only type suggestions use it.
     */
    private final Function<LookupElement, Integer> myUseCounter;
    private final PsiElement myRoot;
    /**
     * Typed words between the fragment start and the caret, in original-file leaves.
     */
    private final JBIterable<PsiElement> myElementsToMatch;
    /**
     * Keyed by lowercase type name. Deprecated types are struck out and weighted down by 1.
     */
    private final Map<String, DasTypeSystemBase.DeprecatedTypeInfo> myDeprecatedTypes;

    SqlCompletionState(@NotNull Language dialect,
                       @NotNull CompletionParameters parameters,
                       @NotNull PsiElement root, @NotNull PsiElement position,
                       @NotNull CompletionResultSet result,
                       int offset,
                       @NotNull JBIterable<PsiElement> elementsToMatch,
                       @NotNull Case typeCase,
                       @NotNull Case keywordCase,
                       @NotNull Case identifierCase,
                       @NotNull Function<LookupElement, Integer> useCounter,
                       @NotNull Set<String> addedKeywords) {
      super(offset);
      myTypeCase = typeCase;
      myKeywordCase = keywordCase;
      myIdentifierCase = identifierCase;
      myResult = result;
      myDialect = dialect;
      myPosition = position;
      myParameters = parameters;
      myUseCounter = useCounter;
      myRoot = root;
      myElementsToMatch = elementsToMatch;
      myAddedKeywords = addedKeywords;
      // Only extended dialects provide a type system. Other languages report no deprecated types.
      myDeprecatedTypes = dialect instanceof SqlLanguageDialectEx
                          ? ((SqlLanguageDialectEx)dialect).getTypeSystem().getDeprecatedTypes(parameters.getOriginalFile())
                          : Collections.emptyMap();
    }

    /**
     * The parser's mode flag. While it is true, addItem suggests nothing.
     */
    public boolean isErrorMode() {
      return myErrorMode;
    }

    public void setErrorMode(boolean value) {
      myErrorMode = value;
    }

    /**
     * Copies the state for another completion offset. The added-keyword set is shared, so a
     * keyword offered through one copy is not offered again through another.
     */
    public SqlCompletionState atOffset(int offset) {
      return new SqlCompletionState(myDialect, myParameters, myRoot, myPosition, myResult, offset, myElementsToMatch, myTypeCase, myKeywordCase, myIdentifierCase, myUseCounter, myAddedKeywords);
    }

    /**
     * Returns null for items that cannot be keyword text, so the parser treats them as having no
     * completion.
     */
    @Override
    public String convertItem(Object o) {
      Object keywordItem = transformKeywordItem(o);
      return keywordItem != null ? super.convertItem(keywordItem) : null;
    }

    /**
     * Keeps strings and keyword tokens, maps the two parenthesis tokens to "(" and ")", and
     * returns null for any other single token. For an array the items are converted until the
     * first unconvertible one. The original array is returned only when every item converted and
     * none was a parenthesis. Otherwise the result is an Object[] of the converted leading items.
     */
    private static Object transformKeywordItem(Object o) {
      if (o instanceof String || o instanceof SqlKeywordTokenType) return o;

      if (o == SqlCommonTokens.SQL_LEFT_PAREN) return "(";
      if (o == SqlCommonTokens.SQL_RIGHT_PAREN) return ")";

      if (o instanceof IElementType[]) {
        List<Object> types = new ArrayList<>(((IElementType[])o).length);
        boolean hasParens = false;
        for (IElementType elementType : (IElementType[])o) {
          Object item = transformKeywordItem(elementType);
          // The array is cut at the first element that is not a keyword, so only the keyword run
          // before it is suggested.
          if (item == null) break;
          if (item instanceof String) hasParens = true;

          types.add(item);
        }
        // Example: [SQL_LEFT_PAREN, a keyword] contains a parenthesis and becomes an Object[] of
        // "(" and the keyword token.
        return !hasParens && types.size() == ((IElementType[])o).length ? o : ContainerUtil.toArray(types, Object[]::new);
      }

      return null;
    }

    /**
     * Case-insensitive, so "NULL" and "null" both match.
     */
    private static Set<String> createKeywordsSet(@NotNull String... elements) {
      return CollectionFactory.createCaseInsensitiveStringSet(Arrays.asList(elements));
    }

    /**
     * Literal words that normally end an expression, so they are inserted without trailing
     * whitespace.
     */
    private static final Set<String> literalItemsNoWs = createKeywordsSet("default", "true", "false", "null", "unknown");
    private static final Set<String> frameTrailingWords = createKeywordsSet(
      "preceding",
      "following"
    );

    /**
     * True where a suggestion is inserted without the whitespace handler: types, built-in type
     * elements, privileges, the literals above, and PRECEDING/FOLLOWING in frame clauses.
     */
    private static boolean skipWhitespace(@Nullable String frameName, @NotNull String itemText) {
      return "<type>".equals(frameName) || "<builtin type element>".equals(frameName) ||
             "<privilege>".equals(frameName) || "<literal>".equals(frameName) && literalItemsNoWs.contains(itemText) ||
             "<frame clause>".equals(frameName) && frameTrailingWords.contains(itemText);
    }

    /**
     * For Microsoft dialects only, suppresses statement keywords when the caret is on the same
     * line as an expression just before it. The check looks back from the original position over
     * same-line whitespace and comments and expects an SqlExpression.
     */
    private boolean isStatementInsideExpression(@Nullable String frameName) {
      if (! (myDialect instanceof SqlLanguageDialect)) {
        return false;
      }
      // check only Microsoft dialects
      if (!((SqlLanguageDialect)myDialect).getDbms().isMicrosoft()) {
        return false;
      }
      if (frameName == null || !frameName.contains("statement")) {
        return false;
      }
      PsiElement originalPosition = myParameters.getOriginalPosition();
      if (originalPosition == null) {
        return false;
      }
      // Starts from the sibling before the caret's parent, matching how the provider looks for a
      // preceding period.
      PsiElement prev = originalPosition.getParent().getPrevSibling();

      // A newline between the expression and the caret allows a new statement, so the check
      // answers false.
      while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) {
        if (prev.getText().contains("\n")) {
          return false;
        }
        prev = prev.getPrevSibling();
      }
      return prev instanceof SqlExpression;
    }

    /**
     * Checks that the words typed between the parser's current token and the caret match the
     * leading words of itemText, ignoring case. Returns true when nothing was typed.
     */
    private boolean matchTokens(@NotNull PsiBuilder builder, @NotNull String itemText) {
      PsiElement start = myElementsToMatch.first();

      if (start == null) {
        return true;
      }
      PsiElement chameleon = SqlLazyElementTypeImpl.getContextElement(builder);
      int chameleonOffset = chameleon != null ? chameleon.getTextRange().getStartOffset() : 0;
      int parserOffset = builder.rawTokenTypeStart(0);
      // Maps the parser's position back to the original file. The fragment text begins at the
      // first element to match, and lazily parsed children are offset by their chameleon's start.
      int offset = start.getTextRange().getStartOffset() + parserOffset + chameleonOffset;
      // Drops typed words that lie before the parser's position, since those are already consumed
      // by the grammar.
      List<PsiElement> elements = myElementsToMatch.skipWhile(e -> e.getTextRange().getStartOffset() < offset).toList();

      List<String> tokens = StringUtil.split(itemText, " ");
      int j = 0;
      // Example: typed [LEFT] with item "LEFT OUTER JOIN" matches. Typed [ORDER, BY] with item
      // "ORDER" fails because a typed word is left over.
      for (int i = 0; i < tokens.size() && j < elements.size(); i++, j++) {
        String text = elements.get(j).getText();
        if (!text.isEmpty() && !StringUtil.equalsIgnoreCase(tokens.get(i), text)) {
          return false;
        }
      }
      // All typed words must be covered. A keyword shorter than the typed text can't be the word
      // being completed.
      return j >= elements.size();
    }

    /**
     * True if any frame on the parser stack is an ORDER BY clause, so ASC and DESC can be ranked
     * first.
     */
    private static boolean isParsingOrderBy(@NotNull PsiBuilder builder) {
      for (GeneratedParserUtilBase.Frame frame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame; frame != null; frame = frame.parentFrame) {
        if (frame.elementType == SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE) {
          return true;
        }
      }
      return false;
    }

    /**
     * Text of the GROUP BY item. Only this item gets a generated column tail.
     */
    public static final String GROUP_BY = "GROUP BY";

    /**
     * Entry point used by the parser, with no tail text.
     */
    public void addItem(@NotNull PsiBuilder builder, @NotNull String itemText) {
      addItem(builder, itemText, null);
    }

    /**
     * Filters and weights one candidate, then adds it to the result. Each early return drops the
     * candidate: error mode, an error already reported at this token, typed words that do not
     * match, the item after "*" in an expression, statement keywords after an expression, the item
     * glued to an identifier, a prefix mismatch, or an item made only of parentheses.
     */
    private void addItem(@NotNull PsiBuilder builder, @NotNull String itemText, @Nullable String tail) {
      if (isErrorMode()) return;

      // If the parser already reported an error at the current token, offering a keyword there
      // would follow a failed branch.
      int errorAt = findReportedError(builder, itemText);
      if (errorAt >= 0 && errorAt == builder.rawTokenIndex()) return;

      String frameName = frameName(builder);

      // Must come before the special cases below, which re-enter addItem with longer texts that go
      // through the same check.
      if (!matchTokens(builder, itemText)) return;

      // After "*" in an expression, keywords would read as multiplication operands, so none are
      // offered.
      PsiElement last = myElementsToMatch.last();
      if (PsiUtilCore.getElementType(last) == SqlCommonTokens.SQL_ASTERISK && "<expression>".equals(frameName)) {
        return;
      }

      if (isStatementInsideExpression(frameName)) {
        return;
      }

      if (isMergedWithPreviousToken(builder)) {
        return;
      }

      // IS inside expressions also adds its common full forms as separate items.
      if (itemText.equals("IS") && "<expression>".equals(frameName)) {
        addItem(builder, "IS NULL");
        addItem(builder, "IS NOT NULL");
      }

      if (itemText.equals("INSERT") && ("<insert_statement>".equals(frameName) || "<insert statement>".equals(frameName))) {
        addItem(builder, "INSERT INTO");
      }

      // Only the first call generates the tail, so the recursive call with a tail does not repeat
      // it. An empty tail means there are no ungrouped columns and no extra item.
      if (itemText.equals(GROUP_BY) && tail == null) {
        // generate GROUP BY col1 [, col2, ...]
        String groupByTail = getGroupByTail();
        if (!groupByTail.isEmpty()) {
          addItem(builder, itemText, groupByTail);
        }
      }

      // Type names use the type case, and PL directive clauses use the identifier case. Everything
      // else uses the keyword case.
      boolean type = "<type>".equals(frameName) || "<builtin type element>".equals(frameName);
      boolean funArg = "<function call expression>".equals(frameName);
      String trimForCorrection = trimForCorrection(itemText);
      // The base weight: type usage share, or 0.1 for favoured phrases. Later steps adjust it.
      double correction = correction(type, trimForCorrection, tail);
      final Case mode;
      if (type) mode = myTypeCase;
      else if (Objects.equals(frameName, "<pl_directive_clause>")) mode = myIdentifierCase;
      else mode = myKeywordCase;
      PrefixMatcher prefixMatcher = myResult.getPrefixMatcher();
      // Matches the cased text without a trailing "(" against the typed prefix.
      if (!prefixMatcher.prefixMatches(mode.apply(trimForCorrection))) return;

      // Typing part of a JOIN keyword also asks the join provider for complete join clauses,
      // except for NATURAL joins and when the prefix is empty.
      if ("<join>".equals(frameName) && itemText.contains("JOIN") && !itemText.contains("NATURAL") &&
          !prefixMatcher.getPrefix().isEmpty() &&
          (itemText.equals("JOIN") || prefixMatcher.isStartMatch(itemText))) {
        SqlJoinSmartCompletionProvider.suggestForPredictedJoin(mode.apply(itemText), myParameters, myResult);
      }

      // Adds 1000 so that sort directions outrank everything else inside ORDER BY.
      if ((itemText.equals("ASC") || itemText.equals("DESC")) && isParsingOrderBy(builder)) {
        correction += 1000.0;
      }

      boolean isDeprecated = type && myDeprecatedTypes.containsKey(StringUtil.toLowerCase(itemText));

      // Text from the parser's current token to the caret, limited to that distance. It feeds
      // multi-word keyword splitting and the parenthesis check below.
      String completionPrefix = StringUtil.notNullize(buildSearchText(builder, Math.max(offset - builder.getCurrentOffset(), 0)));

      // Example: "CAST(" becomes "CAST( )" unless "CAST" was already typed, in which case the
      // closing part is left out.
      int lastParen = itemText.lastIndexOf('(');
      if (lastParen != -1 && !StringUtil.contains(completionPrefix, itemText.substring(0, lastParen))) {
        itemText += " )";
      }
      // Candidates that are only parentheses, such as "(" or "( )", are not offered.
      if (StringUtil.isEmptyOrSpaces(StringUtil.trimEnd(StringUtil.trimStart(itemText, "("), ')'))) {
        return;
      }

      // Argument lists marked as uncertain by FALLBACK_ARGUMENTS rank slightly lower.
      if (Boolean.TRUE.equals(FALLBACK_ARGUMENTS.get(builder))) {
        correction -= 0.1;
      }

      if (isDeprecated) {
        correction -= 1.0;
      }
      LookupElement element = createKeywordLookupElement(
        mode, completionPrefix, itemText, tail, myDialect, builder, frameName, !skipWhitespace(frameName, itemText),
        correction + (funArg ? 1 : 0), isDeprecated, myAddedKeywords, myPosition, myParameters.getEditor()
      );
      if (element == null) {
        return;
      }
      // Types the user has picked USAGE_THRESHOLD or more times are rebuilt without the whitespace
      // handler and with a bonus of 1. A fresh set is passed because the first call already
      // recorded the key in myAddedKeywords.
      if (type) {
        int count = myUseCounter.fun(element);
        // Example: a type chosen 2 times meets the threshold of 2.
        if (count >= USAGE_THRESHOLD) {
          element = createKeywordLookupElement(
            mode, completionPrefix, itemText, tail, myDialect, builder, frameName, false, correction + 1, isDeprecated, new HashSet<>(),
            myPosition, myParameters.getEditor()
          );
        }
      }
      assert element != null;
      myResult.addElement(element);
    }

    /**
     * Builds the column list for a generated "GROUP BY a, b" item. It collects resolved names of
     * non-aggregate column references in the enclosing query that are not already grouped. Returns
     * "" when there is no query or no such column.
     */
    @NotNull
    private String getGroupByTail() {
      PsiElement queryAnchor = myPosition;
      // Inside an error element the position may not be under the query, so the search starts from
      // the previous code leaf.
      if (myPosition.getParent() instanceof PsiErrorElement) {
        queryAnchor = PsiTreeUtil.prevCodeLeaf(queryAnchor);
      }
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(queryAnchor, SqlQueryExpression.class);
      if (query == null) return "";
      // Column names are resolved with the dialect's database rules, or the generic dialect for
      // other languages.
      JBIterable<String> names = JBIterable.from(SqlImplUtil.getNonAggregateColumnRefs(query)).flatMap(
        ref -> {
          DatabaseDialectEx dialect = myDialect instanceof SqlLanguageDialectEx ? ((SqlLanguageDialectEx)myDialect).getDatabaseDialect()
                                                                                : DatabaseDialects.getGenericDialect();
          return SqlImplUtil.getResolvesNotInGroupBy(ref, null).transform(element -> SqlImplUtil.getResolvedColumnName(dialect, ref, element));
        }
      );
      String s = StringUtil.join(names, ", ");
      assert s != null;
      return s;
    }

    /**
     * True when the closest earlier identifier production ends exactly where the latest production
     * starts, i.e. the candidate would be glued to an identifier. An AS expression or variable
     * definition found first means the answer is false.
     */
    private static boolean isMergedWithPreviousToken(@NotNull PsiBuilder builder) {
      List<? extends SyntaxTreeBuilder.Production> productions = builder.getProductions();
      if (productions.isEmpty()) {
        return false;
      }
      SyntaxTreeBuilder.Production lastMarker = ContainerUtil.getLastItem(productions);
      int index = lastMarker.getStartIndex();
      // Scans earlier productions from the most recent one backward. The last production itself is
      // the anchor.
      for (int i = productions.size() - 2; i >= 0; i--) {
        SyntaxTreeBuilder.Production marker = productions.get(i);
        IElementType tokenType = marker.getTokenType();
        // An alias or variable definition comes first here, so the identifier is not treated as
        // merged.
        if (tokenType == SqlCompositeElementTypes.SQL_AS_EXPRESSION || tokenType == SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION) {
          return false;
        }
        if (tokenType == SqlCompositeElementTypes.SQL_IDENTIFIER) {
          return marker.getEndIndex() == index;
        }
      }
      return false;
    }

    /**
     * Drops a trailing "(" and surrounding spaces. Example: "COUNT (" becomes "COUNT", for prefix
     * matching and weighting.
     */
    @NotNull
    private static String trimForCorrection(@NotNull String itemText) {
      return StringUtil.endsWithChar(itemText, '(') ? itemText.substring(0, itemText.length() - 1).trim() : itemText;
    }

    /**
     * Lowercase phrases that get a weight of 0.1 in correction.
     */
    private static final Set<String> RAISE_PRIORITY = Set.of(
      "left join",
      "right join",
      "not null"
    );

    /**
     * Returns the token index where the parser already reported an error for the current frame
     * chain, or -1. Returns -1 early when the last completed node starts at an identifier ending
     * at the caret that is a prefix of itemText, because that "error" is just the half-typed
     * keyword.
     */
    private int findReportedError(PsiBuilder builder, @NotNull String itemText) {
      LighterASTNode lastNode = builder.getLatestDoneMarker();
      if (lastNode instanceof SyntaxTreeBuilder.Production) {
        // Steps is zero or negative, looking back from the current raw token to where the last
        // done production started.
        int steps = ((SyntaxTreeBuilder.Production)lastNode).getStartIndex() - builder.rawTokenIndex();
        IElementType tokenType = builder.rawLookup(steps);
        int startOffset = builder.rawTokenTypeStart(steps);
        int endOffset = builder.rawTokenTypeStart(steps + 1);
        String tokenText = builder.getOriginalText().subSequence(startOffset, endOffset).toString();
        // Example: a typed "SEL" ending at the caret with item "SELECT" means no real error.
        if (tokenType == SqlTokens.SQL_IDENT && endOffset == offset && StringUtil.startsWithIgnoreCase(itemText, tokenText)) {
          return -1;
        }
      }

      // Walks frames outward from the current one. Only the current frame, or ancestors that
      // started before it, count.
      GeneratedParserUtilBase.Frame lastFrame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame;
      GeneratedParserUtilBase.Frame frame = lastFrame;
      if (frame == null) return -1;
      int frameOffset = frame.offset;
      for (; frame != null; frame = frame.parentFrame) {
        if (frame.errorReportedAt != -1 && (frame == lastFrame || frame.offset < frameOffset)) {
          return frame.errorReportedAt;
        }
      }
      return -1;
    }

    /**
     * Weight for a candidate. A type gets its share of recorded type usage, e.g. 30 uses out of
     * 120 gives 0.25. The GROUP BY item with a tail, RAISE_PRIORITY phrases, and LIKE with a
     * non-empty prefix get 0.1. Everything else gets 0.
     */
    private double correction(boolean type, @NotNull String text, @Nullable String tail) {
      if (type) {
        Pair<Map<String, Integer>, Long> map = getTypeWeightMap(myRoot, myDialect);
        Integer count = map.first.get(text);
        // A total of 0 gives 0 for every type.
        return count == null || map.second == 0L ? 0 : 1d * count / map.second;
      }
      if (text.equals(GROUP_BY) && tail != null) {
        return 0.1;
      }
      String textToCheck = StringUtil.toLowerCase(text);
      if (RAISE_PRIORITY.contains(textToCheck)) {
        return 0.1;
      }
      if ("like".equals(textToCheck) && !myResult.getPrefixMatcher().getPrefix().isEmpty()) {
        return 0.1;
      }
      return 0;
    }

    /**
     * Collects the text from the parser's current token up to the caret, starting at the first
     * token that can be keyword text. It returns "" when the parser is at the caret and null when
     * the text reaches maxLength before the caret, which means it is too long to be a prefix of
     * the candidate.
     */
    @Nullable
    private String buildSearchText(@NotNull PsiBuilder builder, int maxLength) {
      int builderOffset = builder.getCurrentOffset();
      // The parser is at the caret, so every candidate matches.
      if (offset == builderOffset) return "";
      StringBuilder compText = new StringBuilder();
      // The loop ends at the caret, at a token past it, or at the end of input.
      for (int i = 0; ; i++) {
        IElementType type = builder.rawLookup(i);
        int tokenStart = builder.rawTokenTypeStart(i);
        // The caret lies before this token, so the typed words are complete and a trailing space
        // marks the last one as finished.
        if (tokenStart > offset || type == null) {
          compText.append(" ");
          break;
        }
        if (!GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
          int tokenEnd = Math.min(builder.rawTokenTypeStart(i + 1), offset);
          CharSequence token = builder.getOriginalText().subSequence(tokenStart, tokenEnd);
          // Leading tokens that are not keyword items are left out, so matching starts at the
          // first word a keyword can cover.
          if (!compText.isEmpty() || convertItem(type) != null) {
            if (!compText.isEmpty()) {
              compText.append(" ");
            }
            compText.append(token);
          }
          // Example: maxLength 6 for "SELECT" and text "SELECT a" already reaching 6 before the
          // caret gives null.
          if (compText.length() >= maxLength && tokenEnd != offset) {
            return null;
          }
          if (tokenEnd == offset) {
            break;
          }
        }
      }
      // Returns "" when no token was collected.
      return !compText.isEmpty() ? compText.toString() : "";
    }

    /**
     * Called by the parser to test candidate text. An empty search text accepts any candidate, and
     * null rejects it. Other text is mapped to ASCII first, so that typing with another keyboard
     * layout still matches.
     */
    public boolean prefixMatches(@NotNull PsiBuilder builder, @NotNull String text) {
      String searchText = buildSearchText(builder, text.length());
      return searchText != null && (searchText.isEmpty() || super.prefixMatches(convertLayout(searchText), text));
    }

    /**
     * Replaces each character with the ASCII one on the same key, where KeyboardLayoutUtil knows a
     * mapping, and leaves the rest unchanged.
     */
    private static String convertLayout(String s) {
      char[] alternatePattern = new char[s.length()];
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        Character newC = KeyboardLayoutUtil.getAsciiForChar(c);
        alternatePattern[i] = newC == null ? c : newC;
      }
      return new String(alternatePattern);
    }

    /**
     * The closest named frame on the parser stack, or null. Names such as "<type>" or "<join>"
     * choose case, handlers and filters in addItem.
     */
    @Nullable
    private static String frameName(@NotNull PsiBuilder builder) {
      for (GeneratedParserUtilBase.Frame frame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame; frame != null; frame = frame.parentFrame) {
        if (!StringUtil.isEmpty(frame.name)) return frame.name;
      }
      return null;
    }
  }

  /**
   * Builds one lookup element or returns null. It returns null for a duplicate keyword text plus
   * tail, and for text starting with "(". When part of a multi-word keyword is already typed, only
   * the remaining words are the lookup string, and no aliases are added.
   */
  @Nullable
  private static LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                          @NotNull String filePrefix,
                                                          @NotNull String str,
                                                          @Nullable String tail,
                                                          @NotNull Language dialect,
                                                          @NotNull PsiBuilder builder,
                                                          @Nullable String frameName,
                                                          boolean addWhitespace,
                                                          double correction,
                                                          boolean strikeout,
                                                          @NotNull Set<String> addedKeywords,
                                                          @NotNull PsiElement position,
                                                          @NotNull Editor editor) {
    // Example: filePrefix "LEFT OUTER " and str "LEFT OUTER JOIN" give "JOIN".
    String k = findMultiWordKeyword(filePrefix, str);

    InsertHandler<LookupElement> customHandler = findCustomInsertHandler(str, builder, frameName, dialect, position, editor);
    // A context-specific handler wins. Otherwise the whitespace handler is used unless the caller
    // asked for no whitespace.
    InsertHandler<LookupElement> handler = customHandler != null
                                           ? customHandler
                                           : addWhitespace ? wrapHandlerIfNeeded(str, SqlInsertHandlers.WHITESPACE_PROTECTED) : null;
    // The set also counts entries from earlier calls of this completion, so a keyword offered by
    // several grammar branches appears once.
    if (!addedKeywords.add((k == null ? str : k) + (tail != null ? " " + tail : ""))) {
      return null;
    }
    String keyword = k != null ? k : str;
    if (StringUtil.startsWithChar(keyword, '(')) {
      return null;
    }
    // Aliases such as "left_join" and "LEFT_JOIN" let users type multi-word keywords with
    // underscores.
    Collection<String> aliases = k != null
                                 ? ContainerUtil.emptyList()
                                 : Arrays.asList(StringUtil.toLowerCase(str).replaceAll(" ", "_"), str.replaceAll(" ", "_"));
    return SqlCompletionUtil.createKeywordLookupElement(keywordCase, keyword, tail, handler, correction, aliases, strikeout);
  }

  /**
   * True if any frame on the parser stack is an analytic clause.
   */
  private static boolean isInsideAnalyticClause(@NotNull PsiBuilder builder) {
    GeneratedParserUtilBase.Frame currentFrame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame;
    for (GeneratedParserUtilBase.Frame frame = currentFrame; frame != null; frame = frame.parentFrame) {
      if (frame.elementType == SqlCompositeElementTypes.SQL_ANALYTIC_CLAUSE) {
        return true;
      }
    }
    return false;
  }

  /**
   * Chooses an insert handler by keyword and context. Inside analytic clauses it returns null,
   * leaving the default.
   */
  @Nullable
  private static InsertHandler<LookupElement> findCustomInsertHandler(@NotNull String str,
                                                                      @NotNull PsiBuilder builder,
                                                                      @Nullable String frameName,
                                                                      @NotNull Language dialect,
                                                                      @NotNull PsiElement position,
                                                                      @NotNull Editor editor) {
    if (isInsideAnalyticClause(builder)) return null;
    // These items, and any item in a frame whose name ends with "paren argument list>", get
    // SqlInsertHandlers.DUMMY_HANDLER.
    if (str.equalsIgnoreCase("AUTO_INCREMENT") ||
               frameName != null && frameName.endsWith("paren argument list>")) {
      return SqlInsertHandlers.DUMMY_HANDLER;
    }
    // Character types get parentheses with the caret inside for a length, except for the dialects
    // listed below, unknown ones, and Oracle inside a parameter list.
    if (str.equalsIgnoreCase("VARCHAR") || str.equalsIgnoreCase("VARCHAR2") || str.equalsIgnoreCase("NVARCHAR")) {
      Dbms dbms = dialect instanceof SqlLanguageDialect ? ((SqlLanguageDialect)dialect).getDbms() : Dbms.UNKNOWN;
      if (dbms == Dbms.UNKNOWN ||
               (dbms.isCassandra() || dbms.isH2() || dbms.isHive() || dbms == Dbms.MARIA ||
                dbms.isPostgres() || dbms.isSnowflake() || dbms.isTransactSql() || dbms.isVertica()) ||
               dbms.isOracle() && PsiTreeUtil.getParentOfType(position, SqlParameterList.class) != null) {
        return null;
      }
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }
    // Keywords other than WHERE, FROM, ON and JOIN keywords in a join frame get no custom handler,
    // except GO, which is inserted with a new line.
    if (!str.equalsIgnoreCase("WHERE") && !str.equalsIgnoreCase("FROM") &&
        !str.equalsIgnoreCase("ON") &&
        (!StringUtil.endsWithIgnoreCase(str, "JOIN") || !"<join>".equals(frameName))) {
      return str.equalsIgnoreCase("GO") ? SqlInsertHandlers.NEW_LINE_INSERT_HANDLER : null;
    }
    else {
      // Uses the plain whitespace-protected handler during a live template or when query text
      // follows the caret. Otherwise it uses the popup variant. Both are wrapped for parentheses
      // and multi-word handling.
      return wrapHandlerIfNeeded(str, isTemplateOrHasFollowingTail(editor, position) ? SqlInsertHandlers.WHITESPACE_PROTECTED : SqlInsertHandlers.WHITESPACE_POPUP_PROTECTED);
    }
  }

  /**
   * True when a live template is active in the editor, or when the next leaf after the position is
   * still inside the enclosing query expression.
   */
  private static boolean isTemplateOrHasFollowingTail(@NotNull Editor editor, @NotNull PsiElement position) {
    if (TemplateManager.getInstance(position.getProject()).getActiveTemplate(editor) != null) {
      return true;
    }
    SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(position, SqlQueryExpression.class);
    PsiElement nextLeaf = PsiTreeUtil.nextLeaf(position);
    return nextLeaf != null && PsiTreeUtil.isAncestor(queryExpression , nextLeaf, false);
  }

  /**
   * Returns the words of str that remain after those already typed at the end of filePrefix, or
   * null when str is a single word or no overlap is found. The longest overlap is tried first. A
   * partially typed last word stays in the result. Example: "LEFT OU" with "LEFT OUTER JOIN" gives
   * "OUTER JOIN".
   */
  @Nullable
  public static String findMultiWordKeyword(@NotNull String filePrefix, @NotNull String str) {
    List<CharSequence> kwSeq = splitSpaces(str);

    if (kwSeq == null) return null;

    List<CharSequence> fileSeq = splitSpaces(filePrefix);
    if (fileSeq == null) fileSeq = Collections.singletonList(filePrefix);

    // Starts with the largest possible overlap, so the longest match wins.
    for (int i = Math.min(kwSeq.size(), fileSeq.size()); i > 0; i--) {
      ThreeState comparison = compareFileSuffixWithKwPrefix(fileSeq, kwSeq, i);
      if (comparison != ThreeState.NO) {
        // UNSURE means the last typed word is only a prefix, so that word is kept in the returned
        // remainder.
        int matched = comparison == ThreeState.UNSURE ? i - 1 : i;
        return StringUtil.join(kwSeq.subList(matched, kwSeq.size()), " ");
      }
    }
    return null;
  }

  /**
   * Compares the last size typed words with the first size keyword words. All but the last must be
   * equal, ignoring case. The last typed word must be a prefix of the matching keyword word. YES
   * means an exact word, UNSURE a partial one, NO no match.
   */
  private static ThreeState compareFileSuffixWithKwPrefix(@NotNull List<CharSequence> fileSeq, @NotNull List<CharSequence> kwSeq, int size) {
    assert size > 0;

    // size is at least 1, so end is at least 0 and the last-word check always runs.
    int end = size - 1;
    for (int i = 0; i < end; i++) {
      CharSequence fileWord = fileSeq.get(fileSeq.size() - size + i);
      CharSequence keyWord = kwSeq.get(i);
      if (!StringUtil.equalsIgnoreCase(fileWord, keyWord)) return ThreeState.NO;
    }
    // process last word
    CharSequence fileWord = fileSeq.get(fileSeq.size() - 1);
    CharSequence keyWord = kwSeq.get(size - 1);
    // An empty last typed word, produced by trailing whitespace, is a prefix of any keyword word
    // and gives UNSURE.
    if (keyWord.length() < fileWord.length() ||
        !StringUtil.equalsIgnoreCase(fileWord, keyWord.subSequence(0, fileWord.length()))) {
      return ThreeState.NO;
    }
    // Example: typed "OU" against "OUTER" gives UNSURE, and "OUTER" against "OUTER" gives YES.
    return keyWord.length() == fileWord.length() ? ThreeState.YES : ThreeState.UNSURE;
  }

  // finds the fragment border by walking the tree around the position, without resolving references
  @Nullable
  private static PsiElement getFragmentBorderElement(@NotNull Language dialect, PsiElement root, PsiElement position,
                                                     boolean backward) {
    // Walks siblings (backward here) and climbs to parents when the siblings run out, until it
    // finds a statement boundary. A statement that ends with a separator yields the element after
    // it. A statement without one yields the statement itself. A separator leaf yields the element
    // after it. Batch and dummy blocks are entered through their deepest last leaf. Reaching root
    // returns null.
    int count = 0;
    for (PsiElement cur = position; cur != null && cur != root; count++) {
      PsiElement next = backward ? cur.getPrevSibling() : cur.getNextSibling();

      if (next instanceof SqlStatement) {
        return backward && isStatementClosingToken(dialect, next.getLastChild()) ? getNextElement(next) : next;
      }
      else if (next instanceof SqlBatchBlock || next instanceof DummyBlockType.DummyBlock) {
        // Checks the block's last leaf for a separator. If it is not one, the walk continues from
        // that leaf.
        next = backward ? PsiTreeUtil.getDeepestLast(next) : PsiTreeUtil.getDeepestFirst(next);
        if (backward && isStatementClosingToken(dialect, next)) {
          return getNextElement(next);
        }
      }
      else if (next == null) {
        // With no more siblings, the walk continues from the parent, so it can leave nested
        // elements.
        next = cur.getParent();
      }
      else if (isStatementClosingToken(dialect, next)) {
        return getNextElement(next);
      }
      cur = next;
    }
    return null;
  }

  /**
   * Returns the next sibling of the element or of its closest ancestor that has one. If none
   * exists, the element itself is returned.
   */
  private static PsiElement getNextElement(PsiElement next) {
    for (PsiElement e = next; e != null; e = e.getParent()) {
      PsiElement p = e.getNextSibling();
      if (p != null) return p;
    }

    return next;
  }

  /**
   * True only for leaves whose type is one of the SQL dialect's statement separators. Non-SQL
   * languages have no separators.
   */
  private static boolean isStatementClosingToken(@NotNull Language dialect, PsiElement child) {
    return dialect instanceof SqlLanguageDialect &&
           child instanceof LeafPsiElement &&
           ((SqlLanguageDialect)dialect).getStatementSeparators().contains(((LeafPsiElement)child).getElementType());
  }

  /**
   * Parentheses inside these tokens are part of text, not syntax, so they are not balanced.
   */
  private static final TokenSet DO_NOT_BALANCE =
    TokenSet.create(SqlTokens.SQL_IDENT_DELIMITED, SqlTokens.SQL_STRING_TOKEN, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);

  /**
   * Counts '(' as +1 and ')' as -1, e.g. "f(a, (b)" gives 1. Extra closing parentheses make it
   * negative.
   */
  private static int getParenBalance(@NotNull CharSequence text) {
    int count = 0;
    int len = text.length();
    for (int i = 0; i < len; i++) {
      char c = text.charAt(i);
      if (c == '(') count++;
      if (c == ')') count--;
    }
    return count;
  }

  /**
   * Includes the non-breaking space, which \s does not match by default.
   */
  private static final Pattern WHITESPACES = Pattern.compile("[\\u00A0\\s]+");

  /**
   * Splits at runs of whitespace into subsequence views of input. Returns null when there is no
   * whitespace at all. Leading or trailing whitespace produces an empty first or last word.
   * Example: "LEFT OUTER " gives [LEFT, OUTER, ""].
   */
  private static List<CharSequence> splitSpaces(CharSequence input) {
    List<CharSequence> res = null;
    Matcher matcher = WHITESPACES.matcher(input);
    // A text with no whitespace is a single word. Callers treat that separately.
    if (!matcher.find()) return null;
    int start = 0, end = matcher.start();
    while (true) {
      if (res == null) res = new SmartList<>();
      res.add(new CharSequenceSubSequence(input, start, end));
      // The last word ends at the end of input, possibly as an empty word after trailing
      // whitespace.
      if (end == input.length()) {
        return res;
      }
      start = matcher.end();
      end = matcher.find() ? matcher.start() : input.length();
    }
  }
}
