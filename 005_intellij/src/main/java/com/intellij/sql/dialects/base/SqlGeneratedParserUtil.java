/*
 * Supplies the external rules, predicates and post-processing hooks that a grammar-generated SQL
 * parser calls by name, on top of GeneratedParserUtilBase. adapt_builder_ wraps the incoming
 * PsiBuilder in a SqlBuilder that carries an ErrorState and the dialect SqlParser. Most helpers
 * then either delegate to that parser through getParser, or read and rewrite ErrorState frames and
 * the latest done marker to retype nodes after the fact. Named parsing modes live in the builder's
 * user data as per-name bit stacks, so pushes from setOn/setOff must be matched by clears, while
 * withImpl restores the stack itself. The Hook constants run when a generated rule exits and may
 * replace, retype or drop the marker that rule produced.
 */
package com.intellij.sql.dialects.base;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.SqlKeywordCompletionContributor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  /**
   * Routes to the dialect parser's function-call tail; parseArgumentListTail runs it through
   * exposeFunctionRef so the tail can see the reference node completed just before it.
   */
  public static final Parser PARSE_FUNCTION_CALL_TAIL = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return getParser(builder).parseFunctionCallTail(builder, level);
    }
  };

  /**
   * Hooks without a parameter; each receives the marker a rule just finished and returns the
   * marker that should stand for that rule afterwards, which may be a new marker, the same one
   * already dropped, or null.
   */
  public static final Hook<Void> COLLAPSE = (builder, marker, param) -> {return collapseMarker(builder, marker, param);};
  public static final Hook<Void> UNWRAP_IF_SINGLE = (builder, marker, param) -> {return unwrapIfSingleMarker(builder, marker, param);};
  public static final Hook<Void> UNWRAP_WITH_STMT = (builder, marker, param) -> {return unwrapWithStmtMarker(builder, marker, param);};
  public static final Hook<Void> ATTACH_LABEL_IF_NEEDED = (builder, marker, param) -> {return attachLabelIfNeeded(builder, marker, param);};
  public static final Hook<Void> UNWRAP_ASSIGNMENT = (builder, marker, param) -> {return unwrapAssignmentMarker(builder, marker, param);};
  /**
   * Edge binders for SQL_DUMMY_BLOCK nodes built in parseBlockContent, so leading and trailing
   * comments end up inside the block rather than outside it.
   */
  private final static WhitespacesAndCommentsBinder BLOCK_LEFT_BINDER = WhitespacesBinders.leadingCommentsBinder(SqlTokens.COMMENT_TOKENS);
  private final static WhitespacesAndCommentsBinder BLOCK_RIGHT_BINDER = WhitespacesBinders.trailingCommentsBinder(SqlTokens.COMMENT_TOKENS);

  /**
   * Offset recorded by consumeNonWsUpTo at the start of a run; isWhiteSpace treats this exact
   * offset as not preceded by whitespace, so the first token of the run is always accepted.
   */
  private static final Key<Integer> POS_MARK = Key.create("POS_MARK");

  /**
   * Per-builder map from mode name to a long used as a bit stack, bit 0 being the current state;
   * names never set read as 0, meaning off with nothing pushed.
   */
  private static final Key<Object2LongMap<String>> MODES_KEY = Key.create("MODES_KEY");
  /**
   * Hooks taking a mode name that pop a mode stack, or drop the last split-reference marker, when
   * the rule using them finishes.
   */
  public static final Hook<String> CLEAR_OFF = (builder, marker, param) -> {return clearOffMarker(builder, marker, param);};
  public static final Hook<String> CLEAR_ON = (builder, marker, param) -> {return clearOnMarker(builder, marker, param);};
  public static final Hook<String> CLEAR_IF_ON = (builder, marker, param) -> {return clearIfOnMarker(builder, marker, param);};
  public static final Hook<String> DROP_LAST_IN_SPLIT_REF = (builder, marker, param) -> {return dropLastInSplitRefMarker(builder, marker, param);};

  /**
   * Holds the reference node made visible to a nested tail parser; it is set and then restored
   * around each call by exposeFunctionRef.
   */
  private static final Key<LighterASTNode> EXPOSED_REF_KEY = Key.create("EXPOSED_REF_KEY");

  /**
   * Generated extends sets plus one extra set grouping the type-element variants, so ErrorState
   * treats those three types as related when matching frames; adapt_builder_ merges caller sets in
   * front of these.
   */
  private static final TokenSet[] EXTENDS_SETS = ArrayUtil.prepend(
    TokenSet.create(
      SqlCompositeElementTypes.SQL_TYPE_ELEMENT,
      SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT,
      SqlCompositeElementTypes.SQL_TYPE_ELEMENT_EXT
    ),
    SqlGeneratedParser.EXTENDS_SETS_
  );

  /**
   * Flag in builder user data; only a stored Boolean.TRUE counts, so an absent value means error
   * mode is off.
   */
  private static final Key<Boolean> ERROR_MODE = Key.create("ERROR_MODE");

  public static boolean isErrorMode(@NotNull PsiBuilder builder) {
    return builder.getUserData(ERROR_MODE) == Boolean.TRUE;
  }

  /**
   * Builds the ErrorState with the merged extends sets and installs SQL brace pairs, alternative
   * mode and the SQL token advancer before wrapping the builder. When reparsing a lazy chameleon
   * element the builder text starts at that element, so the completion offset is shifted to be
   * relative to it: a caret at 120 inside a chameleon starting at 100 becomes offset 20.
   */
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] tokenSets) {
    TokenSet[] combinedTokenSets = tokenSets == null ? EXTENDS_SETS : ArrayUtil.mergeArrays(tokenSets, EXTENDS_SETS);
    ErrorState errorState = new ErrorState();
    ErrorState.initState(errorState, builder, root, combinedTokenSets);

    PsiElement chameleon = SqlLazyElementTypeImpl.getContextElement(builder);
    if (chameleon != null) {
      SqlKeywordCompletionContributor.SqlCompletionState state =
        ObjectUtils.tryCast(errorState.completionState, SqlKeywordCompletionContributor.SqlCompletionState.class);
      if (state != null) {
        errorState.completionState = state.atOffset(state.offset - chameleon.getTextRange().getStartOffset());
      }
    }

    errorState.braces = SqlImplUtil.TokenSets.BRACE_PAIRS;
    errorState.altMode = true;
    // Recovery steps use sqlAdvanceToken, which skips a whole external parameter as one node
    // instead of splitting it token by token.
    errorState.tokenAdvancer = SqlGeneratedParserUtil::sqlAdvanceToken;
    return new SqlBuilder(builder, errorState, parser);
  }

  /**
   * Valid only for builders produced by adapt_builder_ or another Builder whose parser is a
   * SqlParser; any other builder makes the cast throw.
   */
  protected static SqlParser getParser(@NotNull PsiBuilder builder) {
    return (SqlParser)((Builder)builder).parser;
  }

  /**
   * Tries first to consume an external parameter as one SQL_PARAMETER_REFERENCE node; otherwise
   * advances one token. Returns false only at end of input when no parameter was found.
   */
  protected static boolean sqlAdvanceToken(final PsiBuilder builder, final int level) {
    if (!parseUserParameter(builder, true, true)) {
      if (builder.eof()) return false;
      builder.advanceLexer();
    }
    return true;
  }

  /**
   * Collapses everything from the start quote through the end quote into one SQL_IDENT_DELIMITED
   * leaf. The loop stops at end of input or before the end quote, and the advance after the loop
   * consumes that end quote.
   */
  public static boolean consumeDelimited(PsiBuilder builder, SqlTokenType startQuote, SqlTokenType endQuote) {
    if(nextTokenIsFast(builder, startQuote)) {
      final PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      while(!builder.eof() && !nextTokenIsFast(builder, endQuote)) {
        builder.advanceLexer();
      }
      builder.advanceLexer();
      m.collapse(SqlTokens.SQL_IDENT_DELIMITED);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Widens generated token sets: a set naming SQL_EXPRESSION or SQL_BINARY_EXPRESSION also gets
   * the reference and literal expression types, and a set naming SQL_STATEMENT also gets
   * SQL_USE_SCHEMA_STATEMENT, which convertToUseStatement can remap statement frames to.
   */
  public static TokenSet create_token_set_(IElementType... tokenTypes_) {
    TokenSet set = TokenSet.create(tokenTypes_);
    if(set.contains(SqlCompositeElementTypes.SQL_EXPRESSION) || set.contains(SqlCompositeElementTypes.SQL_BINARY_EXPRESSION)) {
      set = TokenSet.orSet(set, TokenSet.create(
        SqlCompositeElementTypes.SQL_EXPRESSION, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE, SqlCompositeElementTypes.SQL_ARGUMENT_REFERENCE, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE,
        SqlCompositeElementTypes.SQL_COLUMN_REFERENCE, SqlCompositeElementTypes.SQL_STRING_LITERAL,
        SqlCompositeElementTypes.SQL_STRING_LITERAL_CONCATENATION, SqlCompositeElementTypes.SQL_SPECIAL_LITERAL));
    }

    if(set.contains(SqlCompositeElementTypes.SQL_STATEMENT)) {
      set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT));
    }
    return set;
  }

  /**
   * Walks frames outward to the nearest one whose type extends SQL_STATEMENT and replaces only
   * that frame's type. Stub-based statement types are left as they are, except
   * SQL_ALTER_STATEMENT. Always returns true so it can sit in a grammar sequence without changing
   * the result.
   */
  public static boolean remapStatementType(PsiBuilder builder, int level, IElementType statementType) {
    ErrorState state = ErrorState.get(builder);
    for(Frame frame = state.currentFrame; frame != null; frame = frame.parentFrame) {
      if(state.typeExtends(frame.elementType, SqlCompositeElementTypes.SQL_STATEMENT)) {
        if(frame.elementType instanceof IStubElementType && frame.elementType != SqlCompositeElementTypes.SQL_ALTER_STATEMENT) return true;
        frame.elementType = statementType;
        return true;
      }
    }
    return true;
  }

  public static boolean convertToUseStatement(PsiBuilder builder, int level) {
    return remapStatementType(builder, level, SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT);
  }

  /**
   * Returns the reference exposed by an enclosing exposeFunctionRef call, falling back to the
   * latest done marker when none is exposed.
   */
  public static LighterASTNode getExposedFunctionRef(PsiBuilder builder) {
    LighterASTNode ref = EXPOSED_REF_KEY.get(builder);
    if (ref == null) {
      ref = builder.getLatestDoneMarker();
    }
    return ref;
  }

  /**
   * Exposes the latest done marker for the duration of the nested parse and then restores the
   * previous value, so nested calls each see their own reference. When that marker is already
   * exposed, the parse runs without touching the key.
   */
  public static boolean exposeFunctionRef(PsiBuilder builder, int level, Parser parser) {
    LighterASTNode prev = EXPOSED_REF_KEY.get(builder);
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (prev == marker) return parser.parse(builder, level);
    EXPOSED_REF_KEY.set(builder, marker);
    boolean result = parser.parse(builder, level);
    EXPOSED_REF_KEY.set(builder, prev);
    return result;
  }

  /**
   * Creates the mode map on first use and stores it in the builder, so every later mode call on
   * this builder shares it.
   */
  private static Object2LongMap<String> getParsingModes(PsiBuilder builder) {
    Object2LongMap<String> userData = builder.getUserData(MODES_KEY);
    if (userData == null) builder.putUserData(MODES_KEY, userData = new Object2LongOpenHashMap<>());
    return userData;
  }

  /**
   * Clears the _COLLAPSE_ modifier on the enclosing frame; when the current frame is an _AND_
   * lookahead, its parent frame is the one changed. Always returns true.
   */
  public static boolean doNotCollapse(PsiBuilder builder, int level) {
    Frame frame = ErrorState.get(builder).currentFrame;
    if (frame != null && (frame.modifiers & _AND_) != 0) frame = frame.parentFrame;
    if (frame != null) frame.modifiers &= ~_COLLAPSE_;
    return true;
  }

  public static boolean setOn(PsiBuilder builder, int level, String mode) {
    return setMode(builder, level, mode, true);
  }

  public static boolean setOff(PsiBuilder builder, int level, String mode) {
    return setMode(builder, level, mode, false);
  }

  /**
   * Pushes one state onto the stack for this mode. Example: a stack of 0b1 becomes 0b11 after
   * setOn and 0b10 after setOff. Only 64 levels fit in the long; older bits are shifted out.
   */
  public static boolean setMode(PsiBuilder builder, int level, String mode, boolean val) {
    Object2LongMap<String> map = getParsingModes(builder);
    // each mode is kept as a bit stack, the lowest bit being the current state
    map.put(mode, (map.getLong(mode) << 1) | (val ? 1 : 0));
    return true;
  }

  /**
   * Reads only bit 0, the most recently pushed state.
   */
  public static boolean isOn(PsiBuilder builder, int level, String mode) {
    Object2LongMap<String> map = getParsingModes(builder);
    return (map.getLong(mode) & 1L) != 0;
  }

  /**
   * True when any bit in the stack is set. Example: 0b10 (on, then off pushed) gives wasOn true
   * but isOn false; pushing off onto an empty stack leaves 0, which reads as never on.
   */
  public static boolean wasOn(PsiBuilder builder, int level, String mode) {
    Object2LongMap<String> map = getParsingModes(builder);
    return map.getLong(mode) != 0;
  }

  /**
   * The FORBID_QUALIFICATION mode makes parseArgumentListAfterReference and remapReference choose
   * the short column reference type.
   */
  public static boolean isQualificationForbidden(PsiBuilder builder, int level) {
    return isOn(builder, level, "FORBID_QUALIFICATION");
  }

  public static boolean forbidQualification(PsiBuilder builder, int level, Parser parser) {
    return withOn(builder, level, "FORBID_QUALIFICATION", parser);
  }

  public static boolean clearOn(PsiBuilder builder, int level, String mode) {
    return clearMode(builder, level, mode, true);
  }

  public static boolean clearOff(PsiBuilder builder, int level, String mode) {
    return clearMode(builder, level, mode, false);
  }

  /**
   * Pops one level only when the current bit equals the expected state; otherwise an error is
   * placed at the current position and the stack is unchanged. Returns true in both cases, so a
   * mismatch never fails the rule.
   */
  public static boolean clearMode(PsiBuilder builder, int level, String mode, boolean expected) {
    Object2LongMap<String> map = getParsingModes(builder);
    long prev = map.getLong(mode);
    boolean cur = (prev & 1L) == 1L;
    if (cur == expected) {
      map.put(mode, prev >> 1L);
    } else {
      builder.error(DatabaseBundle.message("parsing.error.could.clear.inactive.mode.at.offset", mode, builder.getCurrentOffset()));
    }
    return true;
  }

  /**
   * Pops one level only when the mode is currently on, and returns whether it popped, so it can
   * serve as a grammar condition.
   */
  public static boolean clearIfOn(PsiBuilder builder, int level, String mode) {
    Object2LongMap<String> map = getParsingModes(builder);
    boolean result = (map.getLong(mode) & 1L) != 0;
    if (result) {
      map.put(mode, map.getLong(mode) >> 1);
    }
    return result;
  }

  /**
   * After the nested parse, whatever its result, resets the whole stack for this mode to 0,
   * discarding outer pushed levels as well.
   */
  public static boolean withClearedAfter(PsiBuilder builder, int level, String mode, Parser parser) {
    boolean result = parser.parse(builder, level);
    Object2LongMap<String> map = getParsingModes(builder);
    map.put(mode, 0);
    return result;
  }

  /**
   * Compares the raw token index at which the parent of the current frame began with the current
   * index, so it is true once any raw token was consumed since then; with no parent frame it is
   * true.
   */
  public static boolean notEmpty(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    frame = frame == null ? null : frame.parentFrame;
    if (frame == null) return true;
    return frame.position != builder.rawTokenIndex();
  }

  public static boolean withOn(PsiBuilder builder, int level, String mode, Parser parser) {
    return withImpl(builder, level, mode, true, parser, parser);
  }

  public static boolean withOff(PsiBuilder builder, int level, String mode, Parser parser) {
    return withImpl(builder, level, mode, false, parser, parser);
  }

  public static boolean withCleared(PsiBuilder builder, int level, String mode, Parser whenOn, Parser whenOff) {
    return withImpl(builder, level, mode, false, whenOn, whenOff);
  }

  /**
   * A change happens when the current bit differs from the requested state; then one level is
   * pushed, whenOn runs, and the exact previous long is put back afterwards. When the mode already
   * has the requested state, whenOff runs and the stack is not touched. Example: withOn on stack 0
   * pushes 1, parses, restores 0; withCleared while the mode is on pushes 0 and runs whenOn.
   */
  private static boolean withImpl(PsiBuilder builder, int level, String mode, boolean onOff, Parser whenOn, Parser whenOff) {
    Object2LongMap<String> map = getParsingModes(builder);
    long prev = map.getLong(mode);
    boolean change = ((prev & 1L) == 0) == onOff;
    if (change) map.put(mode, (prev << 1) | (onOff ? 1 : 0));
    boolean result = (change ? whenOn : whenOff).parse(builder, level);
    if (change) map.put(mode, prev);
    return result;
  }

  /**
   * Restores the current frame's lastVariantAt after the nested parse, so variants recorded inside
   * it do not move the frame's position. Requires a current frame.
   */
  public static boolean withProtectedLastVariantPos(PsiBuilder builder, int level, Parser parser) {
    ErrorState state = ErrorState.get(builder);
    int prev = state.currentFrame.lastVariantAt;
    boolean result = parser.parse(builder, level);
    state.currentFrame.lastVariantAt = prev;
    return result;
  }

  /**
   * Parses content that is valid syntax but not expected here, then wraps it in an error element
   * naming contentName. The error is added only when the frame has not already reported an error
   * at or after the current raw token. Completion runs in error mode during the nested parse, and
   * the frame's variants are cleared so the content adds no expected-token hints.
   */
  public static boolean parseAndMarkError(PsiBuilder builder, int level, String contentName, Parser parser) {
    ErrorState state = ErrorState.get(builder);

    SqlKeywordCompletionContributor.SqlCompletionState completionState =
      ObjectUtils.tryCast(state.completionState, SqlKeywordCompletionContributor.SqlCompletionState.class);
    boolean report = state.currentFrame.errorReportedAt < builder.rawTokenIndex();
    PsiBuilder.Marker m = enter_section_(builder, level, _NONE_, null);
    if (completionState != null) completionState.setErrorMode(true);

    boolean parse = parser.parse(builder, level);

    if (completionState != null) completionState.setErrorMode(false);
    state.clearVariants(state.currentFrame);
    if (parse && report) {
      // precede puts the error marker before the section start, so the message covers the whole
      // parsed content.
      m.precede().error(DatabaseBundle.message("parsing.error.unexpected", contentName));
    }

    exit_section_(builder, level, m, null, true, false, null);
    return parse;
  }

  /**
   * Negative lookahead: the _AND_ section lets exit_section_ roll the consumed tokens back, and
   * the result is true only when the guarded parser fails.
   */
  public static boolean otherBranchGuard(PsiBuilder builder, int level, Parser parser) {
    PsiBuilder.Marker mark = enter_section_(builder, level, _AND_);
    boolean result = !withProtectedLastVariantPos(builder, level, parser);
    exit_section_(builder, level, mark, result, false, null);
    return result;
  }

  /**
   * The strict check accepts only the generic semicolon, while the fast variants below ask the
   * dialect for its statement separators.
   */
  public static boolean commaParenSemicolonStrict(PsiBuilder builder, int level) {
    IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_COMMA || tokenType == SqlTokens.SQL_RIGHT_PAREN || tokenType == SqlTokens.SQL_SEMICOLON;
  }

  public static boolean commaParenSemicolonFast(PsiBuilder builder, int level) {
    IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_COMMA
           || tokenType == SqlTokens.SQL_RIGHT_PAREN
           || getParser(builder).getLanguage().getStatementSeparators().contains(tokenType);
  }

  public static boolean commaAngleSemicolonFast(PsiBuilder builder, int level) {
    IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_COMMA
           || tokenType == SqlTokens.SQL_OP_GT
           || getParser(builder).getLanguage().getStatementSeparators().contains(tokenType);
  }

  public static boolean parenSemicolonFast(PsiBuilder builder, int level) {
    IElementType tokenType = builder.getTokenType();
    return tokenType == SqlTokens.SQL_RIGHT_PAREN
           || getParser(builder).getLanguage().getStatementSeparators().contains(tokenType);
  }

  public static boolean statementRecover(PsiBuilder builder, int level, Parser prefixParser) {
    return getParser(builder).statementRecover(builder, level, prefixParser);
  }

  public static boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return getParser(builder).statementRecoverPrefixParser(builder, level);
  }

  /**
   * True when the caret lies at the start or end of the current token. Example: token "sel" at
   * offset 10 and a caret at 13 give 10 + 3 == 13, so true.
   */
  public static boolean isCompletionHere(PsiBuilder builder, int level) {
    CompletionState completionState = ErrorState.get(builder).completionState;
    String txt = builder.getTokenText();
    int offset = builder.getCurrentOffset();
    int tokLen = txt == null ? 0 : txt.length();
    return completionState != null && (offset + tokLen == completionState.offset || offset == completionState.offset);
  }

  /**
   * Clears variants of the parent of the current frame, which is the frame of the rule calling
   * this predicate.
   */
  public static boolean clearVariants(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    state.clearVariants(state.currentFrame == null ? null : state.currentFrame.parentFrame);
    return true;
  }

  /**
   * Asks the parser whether the token is reserved at this position; reservedKeywordCondition below
   * only asks the dialect whether a keyword token is reserved at all.
   */
  public static boolean reservedKeywordHereCondition(PsiBuilder builder, int level) {
    return getParser(builder).isReservedKeywordHere(builder, builder.getTokenType());
  }

  public static boolean reservedKeywordCondition(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType instanceof SqlKeywordTokenType && getParser(builder).getLanguage().isReservedKeyword(tokenType);
  }

  public static boolean reservedKeywordConditionPL(PsiBuilder builder, int level) {
    final IElementType tokenType = builder.getTokenType();
    return tokenType instanceof SqlKeywordTokenType && getParser(builder).getLanguage().isReservedKeywordPL(tokenType);
  }

  /**
   * Passes false as the case-sensitivity flag, so the text matches in any letter case.
   */
  public static boolean consumeTokenIgnoreCase(PsiBuilder builder, int level, String text) {
    return consumeToken(builder, text, false);
  }

  /**
   * builder.eof() skips leading whitespace so the element starts at a real token. The tokens are
   * wrapped in SQL_GENERIC_ELEMENT, with TOKEN_ADVANCER as the item parser and the given parser as
   * the condition; when canBeEmpty is set, the rule succeeds even if nothing was consumed.
   */
  public static boolean consumeAllTokensUpTo(PsiBuilder builder, int level, Parser parser, boolean canBeEmpty) {
    builder.eof();
    boolean res = parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, TOKEN_ADVANCER, parser);
    return canBeEmpty || res;
  }

  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser parser) {
    return parseBlockContent(builder, level, parser, parser);
  }

  public static boolean consumeStringTokenSilently(PsiBuilder builder, int level) {
    if (builder.getTokenType() == SqlTokens.SQL_STRING_TOKEN) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeStringToken(PsiBuilder builder, int level) {
    return getParser(builder).consumeStringToken(builder, true);
  }

  /**
   * The head runs at level + 1 and the body only after a successful head. When the head fails,
   * everything is rolled back and the result is false. When it succeeds, the block is finished as
   * SQL_DUMMY_BLOCK with comment binders even if the body fails, and the result is true.
   */
  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser headParser, Parser parser) {
    PsiBuilder.Marker m = builder.mark();
    boolean r = headParser.parse(builder, level + 1);
    boolean p = r;
    r = r && parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, TRUE_CONDITION);
    if (!r && !p) {
      m.rollbackTo();
    }
    else {
      m.done(SqlElementTypes.SQL_DUMMY_BLOCK);
      m.setCustomEdgeTokenBinders(BLOCK_LEFT_BINDER, BLOCK_RIGHT_BINDER);
    }
    return r || p;
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, IElementType element, boolean checkParens, Parser advancer, Parser condition) {
    return parseAsTree(ErrorState.get(builder), builder, level, element, checkParens, advancer, condition);
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, Parser parser) {
    return parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, TRUE_CONDITION);
  }

  /**
   * Accepts statements of the first kind followed by statements of the second kind: once stmt2
   * succeeds, the two flag stops any later stmt1. The flag belongs to the anonymous parser, so
   * each call starts fresh.
   */
  public static boolean parseTwoPartStatementList(final PsiBuilder builder,
                                                  int level,
                                                  Parser stmt1,
                                                  final Parser stmt2,
                                                  Parser stmtPreCheck,
                                                  Parser stmtRecover) {

    return parseStatementList(builder, level, new Parser() {
      boolean two = false;

      @Override
      public boolean parse(PsiBuilder b, int l) {
        PsiBuilder.Marker m = enter_section_(b, l, 0);
        boolean r;
        if (stmt2.parse(b, l)) {
          two = true;
          r = true;
        }
        else {
          r = !two && stmt1.parse(b, l);
        }
        // Failed statements are handled by stmtRecover inside exit_section_; returning true keeps
        // the surrounding list loop going.
        exit_section_(b, l, m, r, true, stmtRecover);
        return true;//anything goes
      }
    }, stmtPreCheck);
  }

  /**
   * Tells the parser a separator was seen, so the next statement may follow without one.
   */
  public static boolean allowNoSeparator(PsiBuilder builder, int level) {
    getParser(builder).statementSeparatorParsed(builder);
    return true;
  }

  /**
   * eof() realigns to the next real token; the raw token just before it must exist and not be
   * whitespace, so the current token is glued to the previous one. At the start of input it is
   * false.
   */
  public static boolean withoutSpace(PsiBuilder builder, int level) {
    builder.eof();
    IElementType prev = builder.rawLookup(-1);
    return prev != null && !SqlTokens.WS_TOKENS.contains(prev);
  }

  public static boolean parseStatementList(PsiBuilder builder, int level, Parser stmt, Parser stmtPreCheck) {
    return getParser(builder).parseStatementBlockBody(builder, false, stmt, stmtPreCheck);
  }

  public static boolean parseBlockBody(PsiBuilder builder, int level, Parser stmt, Parser stmtPreCheck, Parser sep, String name) {
    return getParser(builder).parseGenericBlockBody(builder, stmt, stmtPreCheck, sep, true, name);
  }

  /**
   * The first item is parsed with report_error_ so its failure is reported; the rest run as a tree
   * with the separator as condition. Succeeds when either part succeeds.
   */
  public static boolean parseListAsTree(PsiBuilder builder, int level, Parser parser, Parser separator) {
    boolean result = report_error_(builder, parser.parse(builder, level));
    return parseAsTree(ErrorState.get(builder), builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, parser, separator) || result;
  }

  /**
   * Always succeeds so the top-level script rule never fails, whatever the statements contain.
   */
  public static boolean parseScript(PsiBuilder builder, int level, Parser parser) {
    parseAsTree(builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, true, parser, TRUE_CONDITION);
    return true;
  }

  /**
   * Records an operator or reference placeholder as the expected variant for completion and error
   * messages before delegating.
   */
  public static boolean parseReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    addVariant(builder, type == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE ? "<operator>" : "<reference>");
    return getParser(builder).parseReferenceExpressionOrVariable(builder, type);
  }

  /**
   * When the expression turned out to be a bare numeric literal, such as the 2 in ORDER BY 2, it
   * is wrapped as SQL_POSITIONAL_REFERENCE: precede plus drop replaces the literal's marker with
   * one covering the same range. Returns true whether or not it remapped.
   */
  public static boolean remapToPositionalRef(PsiBuilder builder, int level, Parser expressionParser) {
    if (!expressionParser.parse(builder, level)) return false;
    final LighterASTNode marker = builder.getLatestDoneMarker();
    if (marker != null && marker.getTokenType() == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
      PsiBuilder.Marker newMarker = ((PsiBuilder.Marker)marker).precede();
      ((PsiBuilder.Marker)marker).drop();
      newMarker.done(SqlCompositeElementTypes.SQL_POSITIONAL_REFERENCE);
    }
    return true;
  }

  /**
   * True only when the latest done node is a production marker of exactly the given type; a leaf
   * token or any other type gives false.
   */
  public static boolean checkReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    return marker instanceof PsiBuilderImpl.ProductionMarker && marker.getTokenType() == type;
  }

  public static boolean parseIdentifierInner(PsiBuilder builder, int level) {
    addVariant(builder, "<identifier>");
    return getParser(builder).parseIdentifierInner(builder, true, true, false, null);
  }

  /**
   * Rejects an identifier followed by a period so dotted names are left to the reference rules;
   * noDotAhead is a _NOT_ lookahead, so the period is never consumed.
   */
  public static boolean parseIdentifier(final PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<identifier>");
    boolean r = parseIdentifierInner(b, l+1) && noDotAhead(b, l);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Consumes a dotted identifier chain such as a.b.c. A trailing period without an identifier
   * fails the whole chain, and parseMultiIdentifier's section then rolls it back.
   */
  private static boolean parseMultiIdentifierInner(final PsiBuilder b, int l) {
    SqlParser parser = getParser(b);
    if (!parser.consumeIdentifier(b)) return false;
    while (true) {
      if (!consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD)) break;
      if (!parser.consumeIdentifier(b)) return false;
    }
    return true;
  }

  public static boolean parseMultiIdentifier(final PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SqlCompositeElementTypes.SQL_IDENTIFIER, null);
    boolean r = parseMultiIdentifierInner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean noDotAhead(final PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeTokenFast(b, SqlCommonTypes.SQL_PERIOD);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean consumeIdentifier(PsiBuilder builder, int level) {
    addVariant(builder, "<identifier>");
    return getParser(builder).consumeIdentifier(builder);
  }

  public static boolean consumeDelimitedIdentifier(PsiBuilder builder, int level) {
    return consumeTokenFast(builder, SqlTokens.SQL_IDENT_DELIMITED);
  }

  public static boolean parseReferenceOrFunction(PsiBuilder builder, int level) {
    return getParser(builder).parseReferenceOrFunction(builder, level, true);
  }

  public static boolean parseFunctionCallExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseJdbcFunctionCallExpression(builder, level);
  }

  public static boolean parseLValueExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseLValueExpression(builder, level);
  }

  public static boolean parseOdbcSequence(PsiBuilder builder, int level) {
    return getParser(builder).parseOdbcSequence(builder);
  }

  public static boolean parseStringLiteral(PsiBuilder builder, int level) {
    return getParser(builder).parseStringLiteral(builder, level);
  }

  public static boolean parseValueExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseValueExpression(builder, level, true);
  }

  /**
   * Consumes the dialect's split-identifier opening token and pushes SPLIT_REF on, which
   * dropLastInSplitRefMarker checks later.
   */
  public static boolean parseSplitIdentifierStart(PsiBuilder builder, int level) {
    boolean result = consumeTokenFast(builder, getParser(builder).getSplitIdentifierStart());
    if (result) setOn(builder, 0, "SPLIT_REF");
    return result;

  }

  /**
   * Pushes SPLIT_REF off rather than popping, then reports an error if the closing token is
   * absent; it returns true either way.
   */
  public static boolean parseSplitIdentifierEnd(PsiBuilder builder, int level) {
    setOff(builder, 0, "SPLIT_REF");
    report_error_(builder, consumeTokenFast(builder, getParser(builder).getSplitIdentifierEnd()));
    return true;
  }

  /**
   * Parses one qualifier part with column reference as the expected type, then lets
   * remapCurrentReference retype the frame if it is the last part.
   */
  public static boolean parseQualificationItem(PsiBuilder builder, int level) {
    if (!getParser(builder).parseIdentifierOrAsteriskInner(builder, true, true, false, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE)) return false;
    return remapCurrentReference(builder, level);
  }

  /**
   * A frame with no type is treated as SQL_REFERENCE. When no period follows, the current part is
   * the last one, so the frame becomes SQL_COLUMN_REFERENCE; with no frame nothing changes.
   */
  public static boolean remapCurrentReference(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    IElementType type = state.currentFrame == null ? null : ObjectUtils.chooseNotNull(state.currentFrame.elementType, SqlCompositeElementTypes.SQL_REFERENCE);
    if (type == SqlCompositeElementTypes.SQL_REFERENCE && !nextTokenIsFast(builder, SqlCommonTypes.SQL_PERIOD)) {
      state.currentFrame.elementType = SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
    }
    return true;
  }

  /**
   * A reserved keyword is rejected as an identifier unless the dialect lists its text as a
   * supported function or the raw next token is a period. Example: a reserved word that is not a
   * function and is followed by a space gives false.
   */
  public static boolean identifierCondition(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    SqlParser parser = getParser(builder);
    SqlLanguageDialectEx language = parser.getLanguage();
    boolean skipFunction = parser.isReservedKeywordHere(builder, type) &&
                           !language.getSupportedFunctions().contains(builder.getTokenText()) &&
                           builder.rawLookup(1) != SqlCommonTypes.SQL_PERIOD;
    return !skipFunction;
  }

  /**
   * A split reference is detected from its raw shape: the split start token, one token, then a
   * period at raw offset 2. Only then is the column reference wrapped in an explicit SQL_REFERENCE
   * marker; otherwise parsing goes through parseSimpleRefOrFunction.
   */
  public static boolean parsePossiblySplitSimpleRefOrFunction(PsiBuilder builder, int level) {
    SqlParser parser = getParser(builder);
    IElementType type = builder.getTokenType();
    boolean allowSplit = parser.allowIdentifierSplit(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    boolean isSplitRef = allowSplit && parser.getSplitIdentifierStart() == type && builder.rawLookup(2) == SqlCommonTypes.SQL_PERIOD;
    if (!isSplitRef) {
      return parseSimpleRefOrFunction(builder, level, null);
    }

    PsiBuilder.Marker marker = builder.mark();
    boolean result = parseReference(builder, level, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    if (!result) {
      marker.drop();
      return false;
    }
    marker.done(SqlCompositeElementTypes.SQL_REFERENCE);

    parseArgumentListAfterReference(builder, level, null);
    return true;
  }

  /**
   * The optional extra parser must also succeed before the SQL_REFERENCE section is closed; after
   * that, an argument list may turn the reference into a function call.
   */
  public static boolean parseSimpleRefOrFunction(PsiBuilder builder, int level, Parser extra) {
    if (!identifierCondition(builder, level)) return false;

    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, SqlCompositeElementTypes.SQL_REFERENCE, null);
    boolean result = getParser(builder).parseIdentifierOrAsteriskInner(builder, true, true, false,
                                                                       SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    result = result && (extra == null || extra.parse(builder, level));
    exit_section_(builder, level, marker, result, false, null);
    if (!result) return false;

    parseArgumentListAfterReference(builder, level, marker);
    return true;
  }

  public static boolean parseArgumentListTail(PsiBuilder builder, int level) {

    return exposeFunctionRef(builder, level, PARSE_FUNCTION_CALL_TAIL);
  }

  public static boolean parseString(PsiBuilder builder, int level) {
    addVariant(builder, "<string>");
    return getParser(builder).parseStringLiteralOrParameter(builder);
  }

  /**
   * Requires a done marker, which the caller has just produced. When an argument tail follows, the
   * given marker, or the reference itself, is wrapped in SQL_FUNCTION_CALL, and a generic
   * reference followed by non-empty text becomes SQL_ANY_CALLABLE_REFERENCE. When no tail and no
   * period follow, the reference is final and becomes a column reference, in short form if
   * qualification is forbidden.
   */
  private static void parseArgumentListAfterReference(PsiBuilder builder, int level, PsiBuilder.Marker marker) {
    PsiBuilderImpl.ProductionMarker refMarker = Objects.requireNonNull((PsiBuilderImpl.ProductionMarker)builder.getLatestDoneMarker());
    if (marker == null) marker = (PsiBuilder.Marker)refMarker;
    int offset = builder.getCurrentOffset();
    if (parseArgumentListTail(builder, level)) {
      marker.precede().done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
      if (offset != builder.getCurrentOffset() &&
          refMarker.getTokenType() == SqlCompositeElementTypes.SQL_REFERENCE) {
        refMarker.remapTokenType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
      }
    }
    else if (!nextTokenIsFast(builder, SqlCommonTypes.SQL_PERIOD)) {
      SqlReferenceElementType refType = isQualificationForbidden(builder, level)
                                        ? SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
                                        : SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
      refMarker.remapTokenType(refType);
    }
  }

  public static boolean parseNumber(PsiBuilder builder, int level) {
    addVariant(builder, "<number>");
    return getParser(builder).parseNumberLiteralOrParameter(builder, false);
  }

  public static boolean parseFloat(PsiBuilder builder, int level) {
    addVariant(builder, "<number>");
    return getParser(builder).parseNumberLiteralOrParameter(builder, true);
  }

  /**
   * Accepts either an integer or a float token.
   */
  public static boolean consumeNumericToken(PsiBuilder builder, int level) {
    return consumeToken(builder, SqlTokens.SQL_INTEGER_TOKEN) || consumeToken(builder, SqlTokens.SQL_FLOAT_TOKEN);
  }

  /**
   * Runs the parser only when the dialect says the previous node's type can be called. A reference
   * type other than method reference is then retyped by whether the tail consumed text: nothing
   * gives SQL_REFERENCE, something gives SQL_ANY_CALLABLE_REFERENCE. For any other node the rule
   * succeeds only if the tail consumed text.
   */
  public static boolean parseAndRemapToCallable(PsiBuilder builder, int level, Parser parser) {
    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null : refMarker.getTokenType();
    int offset = builder.getCurrentOffset();
    boolean result = getParser(builder).canBeCalled(type) && parser.parse(builder, level);
    if (result) {
      boolean empty = offset == builder.getCurrentOffset();
      if (type instanceof SqlReferenceElementType && type != SqlCompositeElementTypes.SQL_METHOD_REFERENCE) {
        refMarker.remapTokenType(empty ? SqlCompositeElementTypes.SQL_REFERENCE : SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
      }
      else {
        result = !empty;
      }
    }
    return result;
  }

  /**
   * After the parse, whatever its result, a reference-typed latest node is retyped to the generic
   * SQL_REFERENCE.
   */
  public static boolean parseAndRemapToGenericReference(PsiBuilder builder, int level, Parser parser) {
    boolean result = parser.parse(builder, level);
    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null : refMarker.getTokenType();
    if (type instanceof SqlReferenceElementType) {
      refMarker.remapTokenType(SqlCompositeElementTypes.SQL_REFERENCE);
    }
    return result;
  }

  /**
   * Maps only the column reference to its short form; every other type is returned unchanged.
   */
  public static SqlReferenceElementType shorten(SqlReferenceElementType ref) {
    if (ref == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE) return SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
    return ref;
  }

  /**
   * A qualified target type is shortened when qualification is forbidden. The bracket check
   * happens before the parse, so retyping happens only when a subscript started right after a
   * generic SQL_REFERENCE and the parser succeeded.
   */
  public static boolean remapReference(PsiBuilder builder, int level, IElementType ref, Parser parser) {
    SqlReferenceElementType refType = ObjectUtils.tryCast(ref, SqlReferenceElementType.class);
    if (refType != null && refType.isQualified() && isQualificationForbidden(builder, level)) {
      ref = shorten(refType);
    }

    PsiBuilderImpl.ProductionMarker refMarker = ObjectUtils.tryCast(builder.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    IElementType type = refMarker == null ? null : refMarker.getTokenType();
    boolean subscript = nextTokenIsFast(builder, SqlTokens.SQL_LEFT_BRACKET);
    boolean result = parser.parse(builder, level);
    if (result && type == SqlCompositeElementTypes.SQL_REFERENCE && subscript) {
      refMarker.remapTokenType(ref);
    }
    return result;
  }

  /**
   * Retypes the latest node only when it is a reference type; otherwise nothing changes. Always
   * true.
   */
  public static boolean remapAnyReference(PsiBuilder builder, int level, IElementType ref) {
    LighterASTNode refMarker = builder.getLatestDoneMarker();
    if (refMarker == null || !(refMarker.getTokenType() instanceof SqlReferenceElementType)) return true;
    ((PsiBuilderImpl.ProductionMarker)refMarker).remapTokenType(ref);
    return true;
  }

  public static boolean remapReference(PsiBuilder builder, int level, IElementType ref) {
    return remapReference(builder, level, ref, TRUE_CONDITION);
  }

  public static boolean statementSeparatorParsed(PsiBuilder builder, int level) {
    return getParser(builder).isStatementSeparatorParsed(builder);
  }

  public static boolean parseKnownFunctionArgumentList(PsiBuilder builder, int level) {
    return getParser(builder).parseKnownFunctionArgumentList(builder, level);
  }

  /**
   * Used when a lazy argument list is reparsed: the function name, whether it is quoted and
   * whether it is qualified are read from the existing PSI call around the list. Each step
   * tolerates null, so a missing context passes a null name.
   */
  public static boolean parseKnownFunctionArgumentListInner(PsiBuilder builder, int level) {
    SqlExpressionList list = ObjectUtils.tryCast(SqlLazyElementTypeImpl.getContextElement(builder), SqlExpressionList.class);
    SqlFunctionCallExpression call = list == null ? null : ObjectUtils.tryCast(list.getParent(), SqlFunctionCallExpression.class);
    SqlReferenceExpression fName = call == null ? null : call.getNameElement();
    return getParser(builder).parseKnownFunctionArgumentList(
      builder, 0, fName == null ? null : fName.getName(), DbSqlUtilCore.isQuoted(fName), true, fName != null && fName.getQualifierExpression() != null
    );
  }

  public static boolean parseFunctionArgument(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionArgument(builder, level, true, true);
  }

  public static boolean parseCustomReferenceExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseParameterOrVariableReference(builder, true);
  }

  public static boolean consumeSystemVar(PsiBuilder builder, int level) {
    return consumeWellKnownTokens(builder, getParser(builder).getLanguage().getSystemVariables(), "<system variable>");
  }

  public static boolean consumeExceptionName(PsiBuilder builder, int level) {
    return consumeWellKnownTokens(builder, getParser(builder).getLanguage().getExceptionNames(), "<exception name>");
  }

  /**
   * During completion every known name is offered as a variant; otherwise one placeholder label is
   * recorded for messages. A token matches when it is an identifier or any SQL token type whose
   * text is in the set.
   */
  public static boolean consumeWellKnownTokens(PsiBuilder builder, Set<String> tokens, String tokenName) {
    if (isInCompletion(builder, 0)) {
      for (String t : tokens) {
        addVariant(builder, t);
      }
    }
    else {
      addVariant(builder, tokenName);
    }

    IElementType type = builder.getTokenType();
    if ((type == SqlTokens.SQL_IDENT || type instanceof SqlTokenType) && tokens.contains(builder.getTokenText())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean isInCompletion(PsiBuilder builder, int level) {
    return ErrorState.get(builder).completionState != null;
  }

  public static boolean argumentListStart(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionParametersStart(builder, level, null);
  }

  public static boolean argumentListEnd(PsiBuilder builder, int level) {
    return getParser(builder).parseFunctionParametersEnd(builder, level, null);
  }

  public static boolean argumentListRecover(PsiBuilder builder, int level) {
    return getParser(builder).argumentListRecover(builder, level);
  }

  /**
   * eof() moves past whitespace first; the match then runs on the original text from the current
   * offset, so txt may span several tokens.
   */
  public static boolean isText(PsiBuilder builder, int level, String txt) {
    builder.eof(); // realign
    return Strings.startsWith(builder.getOriginalText(), builder.getCurrentOffset(), txt);
  }

  /**
   * Retypes the nearest frame that has a type, skipping untyped frames; the strict variant below
   * always retypes the current frame.
   */
  public static boolean remapCurrentFrame(PsiBuilder builder, int level, IElementType type) {
    Frame frame = ErrorState.get(builder).currentFrame;
    while (frame != null && frame.elementType == null) {
      frame = frame.parentFrame;
    }
    if (frame != null) {
      frame.elementType = type;
    }
    return true;
  }

  public static void remapCurrentFrameStrict(PsiBuilder builder, IElementType type) {
    Frame frame = ErrorState.get(builder).currentFrame;
    if (frame != null) {
      frame.elementType = type;
    }
  }

  /**
   * Gives the nearest typed frame the type of the latest done node and drops that node's marker,
   * so the enclosing frame takes over its type over a wider range.
   */
  public static boolean expandPrevFrame(PsiBuilder builder, int level) {
    Frame frame = ErrorState.get(builder).currentFrame;
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (marker != null) {
      while (frame != null && frame.elementType == null) {
        frame = frame.parentFrame;
      }
      if (frame != null) {
        frame.elementType = marker.getTokenType();
        ((PsiBuilder.Marker)marker).drop();
      }
    }
    return true;
  }

  public static boolean isQueryParsed(PsiBuilder builder, int level) {
    IElementType type = getLastMarkerType(builder);
    return type == SqlCompositeElementTypes.SQL_QUERY_EXPRESSION ||
           type == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION ||
           type == SqlCompositeElementTypes.SQL_UNION_EXPRESSION ||
           type == SqlCompositeElementTypes.SQL_INTERSECT_EXPRESSION ||
           type == SqlCompositeElementTypes.SQL_VALUES_EXPRESSION;
  }

  /**
   * Resolves input that may be a query or another construct. A leading parenthesis goes to the
   * parenthesized variant. Otherwise a successful query parse marks the frame as
   * SQL_PARENTHESIZED_QUERY_EXPRESSION, and if that fails the other construct is tried.
   */
  public static boolean dispatchQandXconflict(final PsiBuilder builder,
                                              final int level,
                                              Parser recParser,
                                              Parser qParser,
                                              Parser qTailParser,
                                              Parser xParser,
                                              Parser xTailParser) {

    if (builder.getTokenType() == SqlTokens.SQL_LEFT_PAREN) {
      return dispatchQandXconflictP(builder, level, recParser, qTailParser, xTailParser);
    }
    else if (qParser.parse(builder, level)) {
      return remapCurrentFrame(builder, level, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION);
    }
    else {
      return xParser.parse(builder, level);
    }
  }

  /**
   * After the parenthesized part, a query tail is tried only if the result was a parenthesized
   * query. If it consumed nothing, the other tail is tried, and any text it consumes means the
   * node is not a query. Example: a parenthesized query whose query tail takes nothing but whose
   * other tail takes operator text ends with isQuery false, and the frame is not retyped.
   */
  public static boolean dispatchQandXconflictP(final PsiBuilder builder,
                                               final int level,
                                               Parser recParser,
                                               Parser qTailParser,
                                               Parser xTailParser) {

    if (!recParser.parse(builder, level)) return false;

    IElementType type = getLastMarkerType(builder);
    boolean isQuery = type == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION;
    int offset = builder.getCurrentOffset();
    boolean tryX = !isQuery;
    if (!tryX) {
      qTailParser.parse(builder, level);
      tryX = offset == builder.getCurrentOffset();
    }
    if (tryX) {
      xTailParser.parse(builder, level);
      isQuery &= offset == builder.getCurrentOffset();
    }
    if (isQuery) remapCurrentFrame(builder, level, SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION);
    return true;

  }

  @Nullable
  private static IElementType getLastMarkerType(PsiBuilder builder) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    return marker == null ? null : marker.getTokenType();
  }

  public static boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return getParser(builder).parseParenContentQorJ(builder, level);
  }

  public static boolean parseParenContentQorV(PsiBuilder builder, int level) {
    return getParser(builder).parseParenContentQorV(builder, level);
  }
  /**
   * eof() realigns first; raw tokens are then consumed until whitespace, a comment, a string, a
   * separator or a delimited identifier. When the first token is already such a breaker, one token
   * is still consumed so the rule always moves forward.
   */
  public static boolean consumeText(PsiBuilder b, int l) {
    b.eof();
    int c = 0;
    while(!isTextBreaker(b.rawLookup(0))) {
      b.advanceLexer();
      c++;
    }
    if(c == 0) b.advanceLexer();
    return true;
  }

  private static boolean isTextBreaker(IElementType item) {
    return item == null ||
           SqlTokens.WS_OR_COMMENTS.contains(item) ||
           SqlTokens.STRING_TOKENS.contains(item) ||
           SqlTokens.STATEMENT_SEPARATORS.contains(item) ||
           item == SqlTokens.SQL_IDENT_DELIMITED;
  }

  /**
   * The delimited identifier is unquoted by the dialect's naming service before comparing, with
   * sensitive choosing case-sensitive comparison.
   */
  public static boolean delimitedWithText(PsiBuilder builder, int level, String text, boolean sensitive) {
    if (!nextTokenIsFast(builder, SqlTokens.SQL_IDENT_DELIMITED)) return false;
    SqlLanguageDialectEx language = getParser(builder).getLanguage();
    String identifier = builder.getTokenText();
    String unquoted = identifier == null ? null : NamingServices.getNamingService(language.getDbms()).unquoteIdentifier(identifier);
    //noinspection deprecation
    return Comparing.strEqual(text, unquoted, sensitive);
  }

  /**
   * Acts only directly after a string literal or injectable raw input. It adds an empty info
   * marker naming the suggested language; the DEFAULT_RIGHT_BINDER on its left edge keeps it next
   * to the literal instead of after following whitespace. Always true.
   */
  public static boolean suggestInjection(PsiBuilder builder, int level, SqlSuggestedInjection language) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (marker == null || marker.getTokenType() != SqlCompositeElementTypes.SQL_STRING_LITERAL && marker.getTokenType() != SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT) return true;
    PsiBuilder.Marker mark = builder.mark();
    mark.setCustomEdgeTokenBinders(WhitespacesBinders.DEFAULT_RIGHT_BINDER, null);
    mark.done(SqlInfoElementType.getElementType(language));
    return true;
  }

  /**
   * With no injection configured for the current context, nothing is marked and the rule still
   * succeeds.
   */
  public static boolean injectSql(PsiBuilder builder, int level) {
    SqlSuggestedInjection injection = getParser(builder).getCurrentSqlInjection();
    return injection == null || suggestInjection(builder, level, injection);
  }

  public static boolean injectJson(PsiBuilder builder, int level) {
    return suggestInjection(builder, level, SqlSuggestedInjection.JSON);
  }

  public static boolean injectXml(PsiBuilder builder, int level) {
    return suggestInjection(builder, level, SqlSuggestedInjection.XML);
  }

  public static boolean injectXPath(PsiBuilder builder, int level) {
    return suggestInjection(builder, level, SqlSuggestedInjection.XPath2);
  }

  public static boolean injectRegExp(PsiBuilder builder, int level) {
    return suggestInjection(builder, level, SqlSuggestedInjection.RegExp);
  }

  /**
   * Like notEmpty, but compares the parent frame's start offset with the current offset instead of
   * raw token indexes.
   */
  public static boolean nonEmpty(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    frame = frame == null ? null : frame.parentFrame;
    if (frame == null) return true;
    return frame.offset < builder.getCurrentOffset();
  }

  /**
   * Checks nframes + 1 frames starting with the current one. Example: nframes 0 checks only the
   * current frame, nframes 2 checks it, its parent and its grandparent.
   */
  public static boolean hasFrameUpward(PsiBuilder builder, int level, int nframes, IElementType type) {
    Frame frame = ErrorState.get(builder).currentFrame;
    for (int i = 0; i < nframes && frame != null && frame.elementType != type; i++, frame = frame.parentFrame){}
    return frame != null && frame.elementType == type;
  }

  /**
   * Records the start offset so isWhiteSpace accepts the first token, then collects tokens into
   * SQL_GENERIC_ELEMENT while no whitespace precedes them and the parser condition holds, giving
   * one run of adjacent tokens.
   */
  public static boolean consumeNonWsUpTo(PsiBuilder builder, int level, Parser parser, boolean canBeEmpty) {
    builder.eof();
    POS_MARK.set(builder, builder.getCurrentOffset());
    boolean res = parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, TOKEN_ADVANCER,
                              (b, l) -> !isWhiteSpace(b) && parser.parse(b, l));
    return canBeEmpty || res;
  }

  /**
   * True at end of input, false at the recorded start offset. Otherwise it looks at the first
   * character of the previous raw token, which is whitespace exactly when that token is a
   * whitespace token.
   */
  public static boolean isWhiteSpace(PsiBuilder builder) {
    if (builder.eof()) return true;

    if (Comparing.equal(builder.getCurrentOffset(), POS_MARK.get(builder))) return false;

    char prevTokenStart = builder.getOriginalText().charAt(builder.rawTokenTypeStart(-1));
    return Character.isWhitespace(prevTokenStart);
  }

  /**
   * Recognises three shapes: a single external parameter, a prefix plus one token, and a left
   * quote, one token and a right quote. Example: a left quote with a right quote two tokens ahead
   * makes the follow-up check look three raw tokens ahead. With checkEnd, a following identifier
   * or keyword means this is not a parameter; checkStart reads the raw token so leading whitespace
   * is not skipped.
   */
  public static boolean parseUserParameter(PsiBuilder builder, boolean checkStart, boolean checkEnd) {
    IElementType cur = checkStart ? builder.rawLookup(0) : builder.getTokenType();
    if (!isExternalParameterFirst(cur)) return false;
    boolean prefix = cur == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX || cur == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE;
    boolean suffix = cur == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE && builder.rawLookup(2) == SqlTokens.SQL_CUSTOM_PARAM_RQUOTE;
    IElementType next = checkEnd ? builder.rawLookup(prefix && suffix ? 3 : prefix ? 2 : 1) : null;
    if (next == SqlTokens.SQL_IDENT || next instanceof SqlKeywordTokenType) return false;
    PsiBuilder.Marker marker = builder.mark();
    if (prefix) builder.advanceLexer();
    builder.advanceLexer();
    if (suffix) builder.advanceLexer();
    marker.done(SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    return true;
  }

  public static boolean isExternalParameterFirst(IElementType cur) {
    return cur == SqlTokens.SQL_EXTERNAL_PARAM || cur == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX || cur == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE;
  }

  /**
   * Needs a custom left quote followed by quoted string content or a parameter. After the left
   * quote, string pieces and parameters in the same shapes as parseUserParameter are collected,
   * then collapsed into one leaf of lazyBlockType. The closing quote is handed to
   * SqlParserUtil.consumeToken, and the rule returns true.
   */
  public static boolean parseLazyBody(PsiBuilder builder, int level, IElementType lazyBlockType) {
    if (builder.getTokenType() != SqlTokens.SQL_CUSTOM_LQUOTE) return false;
    if (builder.rawLookup(1) != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN && !isExternalParameterFirst(builder.rawLookup(1))) return false;
    builder.advanceLexer();
    PsiBuilder.Marker mark = builder.mark();
    while (true) {
      IElementType type = builder.getTokenType();
      if (type == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN || type == SqlTokens.SQL_EXTERNAL_PARAM) {
        builder.advanceLexer();
      }
      else if (type == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX) {
        builder.advanceLexer();
        builder.advanceLexer();
      }
      else if (type == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE && builder.rawLookup(2) == SqlTokens.SQL_CUSTOM_PARAM_RQUOTE) {
        builder.advanceLexer();
        builder.advanceLexer();
        builder.advanceLexer();
      }
      else {
        mark.collapse(lazyBlockType);
        SqlParserUtil.consumeToken(builder, false, SqlTokens.SQL_CUSTOM_RQUOTE);
        return true;
      }
    }
  }

  /**
   * Skips tokens while tracking parenthesis depth and stops before the first right parenthesis
   * with no matching left one, at a semicolon or at end of input. Example: in a(b)c) it stops
   * before the last parenthesis, leaving it unconsumed. Always true.
   */
  public static boolean consumeInsideParens(PsiBuilder builder, int level) {
    int balance = 0;
    while (!builder.eof() && builder.getTokenType() != SqlCommonTokens.SQL_SEMICOLON) {
      if (builder.getTokenType() == SqlTokens.SQL_LEFT_PAREN) balance++;
      else if (builder.getTokenType() == SqlTokens.SQL_RIGHT_PAREN) {
        if (balance == 0) return true;
        balance --;
      }
      builder.advanceLexer();
    }
    return true;
  }

  /**
   * Looks at the PSI context of a lazy reparse: the parent of the context element must have the
   * given type.
   */
  public static boolean isUnder(PsiBuilder builder, int level, IElementType elementType) {
    PsiElement element = SqlLazyElementTypeImpl.getContextElement(builder);
    PsiElement p = element == null ? null : element.getParent();
    return PsiUtilCore.getElementType(p) == elementType;
  }

  /**
   * Scans every previous sibling of the context element, not only the nearest one.
   */
  public static boolean isAfter(PsiBuilder builder, int level, IElementType elementType) {
    PsiElement element = SqlLazyElementTypeImpl.getContextElement(builder);
    while (element != null) {
      element = element.getPrevSibling();
      if (PsiUtilCore.getElementType(element) == elementType) {
        return true;
      }
    }
    return false;
  }
  /**
   * Walks raw tokens backwards past whitespace and comments and compares only the first other
   * token; reaching the start of input gives false.
   */
  public static boolean isAfterToken(@NotNull PsiBuilder builder, int level, @NotNull IElementType tokenType) {
    int i = -1;
    for (;;) {
      IElementType curr = builder.rawLookup(i);
      if (curr == null) return false;
      if (!isWhitespaceOrComment(builder, curr)) return curr == tokenType;
      i--;
    }
  }

  /**
   * A lone DEFAULT keyword stands for the whole path. Otherwise each list item is an identifier
   * wrapped in SQL_IDENTIFIER and then SQL_SCHEMA_REFERENCE, with DEFAULT refused inside the list.
   * Returns true even when the list is empty.
   */
  public static boolean parsePathAsSchemaList(PsiBuilder builder, int level) {
    SqlParser parser = getParser(builder);
    if (SqlParserUtil.consumeToken(builder, true, SqlTokens.SQL_DEFAULT)) return true;
    SqlGeneratedParser.simple_list(builder, level, (b, l) -> {
      addVariant(builder, "schema reference");
      PsiBuilder.Marker m = b.mark();
      if (b.getTokenType() != SqlTokens.SQL_DEFAULT && parser.consumeIdentifier(b, true, true)) {
        m.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
        m.precede().done(SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        return true;
      }
      m.drop();
      return false;
    });
    return true;
  }

  /**
   * While SPLIT_REF is on and no period follows, drops the latest done marker so the wrapper
   * around the last part of a split reference disappears; the passed marker is returned unchanged.
   */
  private static PsiBuilder.Marker dropLastInSplitRefMarker(PsiBuilder builder, PsiBuilder.Marker marker, String param) {
    if (builder.getTokenType() != SqlCommonTypes.SQL_PERIOD && isOn(builder, 0, "SPLIT_REF")) {
      PsiBuilder.Marker lastMarker = (PsiBuilder.Marker)builder.getLatestDoneMarker();
      if (lastMarker != null) lastMarker.drop();
    }
    return marker;
  }

  private static PsiBuilder.Marker clearIfOnMarker(PsiBuilder builder, PsiBuilder.Marker marker, String param) {
    clearIfOn(builder, 0, param);
    return marker;
  }

  private static PsiBuilder.Marker clearOnMarker(PsiBuilder builder, PsiBuilder.Marker marker, String param) {
    clearOn(builder, 0, param);
    return marker;
  }

  private static PsiBuilder.Marker clearOffMarker(PsiBuilder builder, PsiBuilder.Marker marker, String param) {
    clearOff(builder, 0, param);
    return marker;
  }

  /**
   * Pushes OPTIONAL_SELECT off, then looks at the latest done node, not at the passed marker. When
   * a query expression holds only a select clause covering the same range, and that clause holds
   * only one node over the same range, both wrappers are dropped and that inner node becomes the
   * result. At any other shape the dropped wrappers are rebuilt with precede and done, and a node
   * that is not a query expression gives null.
   */
  private static PsiBuilder.Marker unwrapAssignmentMarker(PsiBuilder builder, PsiBuilder.Marker marker, Void param) {
    setOff(builder, 0, "OPTIONAL_SELECT");

    LighterASTNode query = builder.getLatestDoneMarker();
    if (query == null || query.getTokenType() != SqlCompositeElementTypes.SQL_QUERY_EXPRESSION) return null;

    int startOffset = query.getStartOffset();
    int endOffset = query.getEndOffset();
    PsiBuilder.Marker newQuery = ((PsiBuilder.Marker)query).precede();
    ((PsiBuilder.Marker)query).drop();

    LighterASTNode selectClause = builder.getLatestDoneMarker();
    if (selectClause == null ||
        selectClause.getTokenType() != SqlCompositeElementTypes.SQL_SELECT_CLAUSE ||
        selectClause.getStartOffset() != startOffset ||
        selectClause.getEndOffset() != endOffset) {
      newQuery.done(SqlCompositeElementTypes.SQL_QUERY_EXPRESSION);
      return newQuery;
    }

    PsiBuilder.Marker newSelectClause = ((PsiBuilder.Marker)selectClause).precede();
    ((PsiBuilder.Marker)selectClause).drop();

    LighterASTNode expression = builder.getLatestDoneMarker();
    if (expression == null || expression.getStartOffset() != startOffset || expression.getEndOffset() != endOffset) {
      newSelectClause.done(SqlCompositeElementTypes.SQL_SELECT_CLAUSE);
      newQuery.done(SqlCompositeElementTypes.SQL_QUERY_EXPRESSION);
      return newQuery;
    }

    newSelectClause.drop();
    newQuery.drop();
    return (PsiBuilder.Marker)expression;
  }

  /**
   * Re-creates the rule marker at the same start and drops the old one. When the latest inner node
   * is not an error element, that node is dropped and its type is given to the new marker, so the
   * node grows to include everything from the rule start. Otherwise the new marker is dropped too
   * and no wrapper remains.
   */
  private static PsiBuilder.Marker attachLabelIfNeeded(PsiBuilder builder, PsiBuilder.Marker marker, Void param) {
    if (marker == null) return null;
    PsiBuilder.Marker precede = marker.precede();
    marker.drop();
    LighterASTNode subMarker = builder.getLatestDoneMarker();
    if (subMarker != null) {
      IElementType subType = subMarker.getTokenType();
      if (subType != SqlTokens.ERROR_ELEMENT) {
        ((PsiBuilder.Marker)subMarker).drop();
        precede.done(subType);
        return precede;
      }
    }
    precede.drop();
    return precede;
  }

  /**
   * Replaces the wrapper with the type of the inner statement it holds. A select statement gets an
   * extra SQL_WITH_QUERY_EXPRESSION inside the statement node. When nothing is done inside, or the
   * latest node is the WITH clause itself, the original wrapper type is restored.
   */
  private static PsiBuilder.Marker unwrapWithStmtMarker(PsiBuilder builder, PsiBuilder.Marker marker, Void param) {
    if (marker == null) return null;
    PsiBuilderImpl.ProductionMarker m = (PsiBuilderImpl.ProductionMarker)marker;
    IElementType backupType = m.getTokenType();
    PsiBuilder.Marker backup = marker.precede();
    marker.drop();
    LighterASTNode stmt = builder.getLatestDoneMarker();
    if (stmt == null || stmt.getTokenType() == SqlCompositeElementTypes.SQL_WITH_CLAUSE) {
      backup.done(backupType);
      return backup;
    }

    IElementType result = stmt.getTokenType();
    ((PsiBuilder.Marker)stmt).drop();
    if (result == SqlCompositeElementTypes.SQL_SELECT_STATEMENT) {
      PsiBuilder.Marker pre = backup.precede();
      backup.done(SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION);
      backup = pre;
    }
    backup.done(result);
    return backup;
  }
  
  /**
   * Drops the marker when it spans a single raw token, or when counting from the end finds only
   * one token that is not whitespace or a comment; counting stops at two. Example: start 5, end 8,
   * current index 8 looks up offsets -1, -2, -3, which are raw tokens 7, 6 and 5.
   */
  private static PsiBuilder.Marker unwrapIfSingleMarker(PsiBuilder builder, PsiBuilder.Marker marker, Void param) {
    if (marker == null) return null;
    PsiBuilderImpl.ProductionMarker m = (PsiBuilderImpl.ProductionMarker)marker;
    int start = m.getStartIndex();
    int end = m.getEndIndex();
    if (start + 1 == end) {
      marker.drop();
    }
    else {
      int cnt = 0;
      int pos = builder.rawTokenIndex();
      for (int i = end; i > start && cnt < 2; i--) {
        IElementType type = builder.rawLookup(i - pos - 1);
        if (type == null || isWhitespaceOrComment(builder, type)) continue;
        cnt++;
      }
      if (cnt == 1) {
        marker.drop();
      }
    }
    return marker;
  }

  /**
   * A new marker at the same start is collapsed with the rule's element type, so the rule's whole
   * range becomes one leaf of that type.
   */
  private static PsiBuilder.Marker collapseMarker(PsiBuilder builder, PsiBuilder.Marker marker, Void param) {
    if (marker == null) {
      return null;
    }
    PsiBuilder.Marker res = marker.precede();
    res.collapse(marker.getTokenType());
    return res;
  }

  /**
   * Wraps the builder used by generated SQL parsers. Asking for the token type skips any run of
   * bad-character tokens and reports the run as one error element, so grammar rules never see
   * those tokens; calling getTokenType can therefore advance the lexer.
   */
  public static class SqlBuilder extends Builder {
    public SqlBuilder(final PsiBuilder delegate, final ErrorState state, final PsiParser parser) {
      super(delegate, state, parser);
    }

    @Override
    @Nullable
    public IElementType getTokenType() {
      IElementType type = myDelegate.getTokenType();
      if (type == SqlTokens.BAD_CHARACTER) {
        Marker mark = mark();
        do {
          advanceLexer();
          type = myDelegate.getTokenType();
        }
        while (type == SqlTokens.BAD_CHARACTER);
        mark.error(DatabaseBundle.message("parsing.error.bad.characters"));
      }
      return type;
    }
  }
}
