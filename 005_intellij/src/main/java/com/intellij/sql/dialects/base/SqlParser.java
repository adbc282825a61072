/*
 * Parses SQL text into a PSI tree for a dialect. It supplies the shared machinery, and subclasses
 * supply statements, queries, data types and value expressions. parseLight picks an entry point
 * from the root element type. Statement blocks, string literals, qualified references, parameters
 * and built-in function calls are then parsed through the PsiBuilder. The instance holds per-parse
 * state that one method sets and another reads: the offset of the last statement separator,
 * whether a line break was seen during statement recovery, and whether an external parameter was
 * just consumed. Built-in function arguments are matched against prototypes, and a
 * FunctionParsingContext carries info markers and error counts between attempts.
 */
package com.intellij.sql.dialects.base;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.util.Case;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.ErrorState;
import com.intellij.lang.parser.GeneratedParserUtilBase.Frame;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.completion.SqlKeywordCompletionContributor;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlParserUtil.ParserChoice;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ArrayListSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base parser for a SQL dialect. Subclasses supply the abstract entry points and override the
 * protected hooks that return false, null or true by default to enable dialect syntax.
 */
public abstract class SqlParser implements PsiParser, LightPsiParser, SqlElementTypes {
  /**
   * Right edge binder that always returns 0, so a marker using it on its right edge takes in no
   * trailing whitespace or comments. It also reports itself as recursive, so the builder applies
   * it to nested markers that end at the same edge.
   */
  private static final WhitespacesAndCommentsBinder TRIM_SPACES_RIGHT = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      return 0;
    }

    @Override
    public boolean isRecursive() {
      return true;
    }
  };

  /**
   * Right edge binder that attaches the leading run of WS_TOKENS after a marker and stops at the
   * first other token. For example, if the first two tokens are in WS_TOKENS and the third is not,
   * it returns 2. The argument list uses it during completion.
   */
  private static final WhitespacesAndCommentsBinder ATTACH_SPACES_RIGHT = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      for (int i = 0; i < tokens.size(); i++) {
        if (!SqlTokens.WS_TOKENS.contains(tokens.get(i))) return i;
      }
      return tokens.size();
    }
  };

  /**
   * Left edge binder that pulls preceding comments into a statement until a blank line. It scans
   * backward from the token nearest the marker; a comment resets the newline count, and whitespace
   * adds its newlines. For [WS "\n\n", COMMENT, WS "\n"]: index 2 gives 1 newline, index 1 resets
   * to 0, index 0 gives 2 and returns 1. So the comment and the newline after it join the
   * statement, and the blank line stays outside.
   */
  private static final WhitespacesAndCommentsBinder ADD_COMMENT_LEFT = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      // Returning 0 after the loop means every token, down to the first, is attached, which
      // happens when the first token is a comment.
      int idx = tokens.size() - 1;
      int ws = 0;
      for (; idx >= 0; --idx) {
        IElementType t = tokens.get(idx);

        if (SqlTokens.COMMENT_TOKENS.contains(t)) {
          ws = 0;
          continue;
        }

        ws += StringUtil.countNewLines(getter.get(idx));

        if (ws > 1 || idx == 0) return idx + 1;
      }
      return 0;
    }
  };

  /**
   * Matches element type names such as SQL_CREATE_PROCEDURE_STATEMENT; applyStatementMarkerBinders
   * tests type.toString() against it to give such statements the comment-attaching left binder.
   */
  private static final Pattern PL_PATTERN = Pattern.compile(".*_(?:CREATE|ALTER)_(?:PROCEDURE|FUNCTION|METHOD|TRIGGER|PACKAGE|VIEW)_.*");

  private final SqlLanguageDialectEx myLanguage;
  /**
   * Set by parseExternalParameterImpl (true only on success) and cleared again by
   * consumeIdentifier after a trailing parameter. parseQualifiedReferenceExpression reads it to
   * decide whether a bare parameter should stay unwrapped.
   */
  protected boolean myExternalReferenceJustParsed;
  /**
   * Builder offset just past the last separator recorded by statementSeparatorParsed, or -1 when
   * none is pending. Only offsets taken after b.eof() are stored, so they compare consistently.
   */
  private int mySeparatorParsed = -1;
  /**
   * True once statementRecover has seen a line break before the current token of the statement
   * being recovered. The statement loop resets it before and after each statement, so the backward
   * scan is done at most until the first line break in each statement.
   */
  private boolean myStatementRecoverNewLine;

  protected SqlParser(SqlLanguageDialectEx language) {
    myLanguage = language;
  }

  public SqlLanguageDialectEx getLanguage() {
    return myLanguage;
  }

  /**
   * Tells the block loop whether it still has to consume a separator; it answers false only if the
   * statement already recorded one at this exact offset. The stored offset is cleared on every
   * call, so a second call always answers true.
   */
  public boolean shouldParseStatementSeparator(PsiBuilder b) {
    boolean result = !isStatementSeparatorParsed(b);
    mySeparatorParsed = -1;
    return result;
  }

  public void statementSeparatorParsed(PsiBuilder b) {
    // eof() makes the builder skip whitespace and comments, so the recorded offset is that of the
    // next meaningful token and matches the offset isStatementSeparatorParsed computes later.
    b.eof();
    mySeparatorParsed = b.getCurrentOffset();
  }

  public boolean isStatementSeparatorParsed(PsiBuilder b) {
    b.eof();
    return mySeparatorParsed == b.getCurrentOffset();
  }

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder initialBuilder) {
    PsiBuilder builder = adaptBuilder(root, initialBuilder);

    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, 0, GeneratedParserUtilBase._COLLAPSE_, null);

    final boolean result;

    if (root instanceof SqlReferenceElementType) {
      result = parseReferenceExpression(builder, (SqlReferenceElementType)root);
    }
    else if (root == SQL_TYPE_ELEMENT) {
      result = parseDataType(builder, 0, false);
    }
    else if (root == SQL_TYPE_ELEMENT_EXT) {
      result = parseDataTypeExt(builder);
    }
    else if (root == SQL_QUERY_EXPRESSION) {
      result = parseQueryExpression(builder, 0);
    }
    else if (root == SQL_TABLE_COLUMNS_LIST) {
      result = parseForeignKeyRefList(builder, 0);
    }
    else if (root == SQL_EXPRESSION) {
      result = parseValueExpression(builder, 0, false);
    }
    else if (root == SQL_STATEMENT) {
      result = parseSqlStatement(builder, 0);
    }
    else if (root == SQL_ARGUMENT_LIST) {
      // Registers ')' as an expected variant before parsing, so error messages and completion for
      // a bare argument list offer the closing parenthesis.
      SqlGeneratedParserUtil.addVariant(builder, ")");
      result = parseArgumentListInner(builder);
    }
    else if (root == SQL_EVALUABLE_EXPRESSION) {
      result = parseEvaluableExpression(builder, 0);
    }
    else if (parseJdbcProcedureCall(builder, 0)) {
      result = true;
    }
    else if (root instanceof IFileElementType) {
      parseScriptDefault(builder);
      result = true;
    }
    else if (parseExtraRoots(root, builder, 0)) {
      result = true;
    }
    else {
      result = false;
    }

    // Temporarily replaces the token advancer used while exit_section_ swallows leftover tokens.
    // The wrapper restores the previous advancer, groups the leftovers into DUMMY_BLOCK trees via
    // parseAsTree, then reinstalls itself so the nested parse cannot recurse into the wrapper. The
    // previous advancer is restored after exit_section_.
    ErrorState state = ErrorState.get(builder);
    Parser prev = state.tokenAdvancer;
    state.tokenAdvancer = new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        state.tokenAdvancer = prev;
        boolean res = SqlGeneratedParserUtil.parseAsTree(state, builder, 0, SqlGeneratedParserUtil.DUMMY_BLOCK, true, prev,
                                                         SqlGeneratedParserUtil.TRUE_CONDITION);
        state.tokenAdvancer = this;
        return res;
      }
    };
    // When tokens remain, the frame's record of an already reported error is cleared, so
    // exit_section_ does not treat the unconsumed tail as already reported.
    if (!builder.eof()) {
      ErrorState.get(builder).currentFrame.errorReportedAt = -1;
    }
    SqlGeneratedParserUtil.exit_section_(builder, 0, marker, root, result, true, SqlGeneratedParserUtil.TRUE_CONDITION);
    state.tokenAdvancer = prev;
  }

  /**
   * First gives known-function parsing a chance. Otherwise it runs the dialect start hook, accepts
   * an empty list when the end hook succeeds at end of input outside completion, and else parses a
   * parenthesised expression list followed by the end hook.
   */
  protected boolean parseArgumentListInner(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.parseKnownFunctionArgumentListInner(builder, 0)) {
      return true;
    }

    if (parseFunctionParametersStart(builder, 0, null)) {
      if (!SqlGeneratedParserUtil.isCompletionHere(builder, 0) && parseFunctionParametersEnd(builder, 0, null) && builder.eof()) return true;
      if (!SqlGeneratedParser.paren_expression_list_inner(builder, 0)) return false;
      return parseFunctionParametersEnd(builder, 0, null);
    }

    return false;
  }

  protected boolean parseDataTypeExt(PsiBuilder builder) {
    // Tries the extended data type form first and falls back to a table type.
    return parseDataType(builder, 0, true) || parseTableDataType(builder);
  }

  protected abstract boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level);

  public @NotNull PsiBuilder adaptBuilder(IElementType root, PsiBuilder initialBuilder) {
    return SqlGeneratedParserUtil.adapt_builder_(root, initialBuilder, this, getExtendsTokenSets());
  }

  protected abstract TokenSet[] getExtendsTokenSets();

  public abstract boolean parseQueryExpression(PsiBuilder builder, int level);

  public abstract boolean parseSqlStatement(PsiBuilder builder, int level);

  protected abstract boolean parseDataType(PsiBuilder builder, int level, boolean extended);

  protected boolean parseCastDataType(PsiBuilder builder, int level) {
    return parseDataType(builder, level, false);
  }

  protected boolean parseIntervalLiteral(PsiBuilder builder, int level) {
    return false;
  }

  protected boolean parseExpressionList(PsiBuilder builder, int level) {
    return false;
  }

  protected boolean parseTableDataType(PsiBuilder builder) {
    // Parses a table type whose element types are plain (non-extended) data types, passed as a
    // lambda so the shared grammar rule can call back into the dialect.
    return SqlGeneratedParser.table_type(builder, 0, (b, l) -> parseDataType(b, l, false));
  }

  public abstract boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allow_boolean);

  public abstract boolean parseEvaluableExpression(PsiBuilder builder, int level);


  public abstract boolean parseForeignKeyRefList(PsiBuilder builder, int recursion_level);

  /**
   * Parses the JDBC escape form: '{', then an optional parameter or variable with '=', then 'call'
   * matched case-insensitively. For example, {? = call f(1)} consumes '?' and '=' first. A
   * parameter with '=' is enough even without 'call'. Otherwise the marker rolls back and nothing
   * is consumed.
   */
  public boolean parseJdbcProcedureCall(PsiBuilder builder, int level) {
    PsiBuilder.Marker marker = builder.mark();
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      boolean refAndEqAlreadyParsed = parseParameterOrVariableReference(builder, true) && SqlParserUtil.consumeOneOfTokens(builder, SQL_OP_EQ) != null;

      boolean call = StringUtil.equalsIgnoreCase(builder.getTokenText(), "call");
      if (call || refAndEqAlreadyParsed) {
        if (call) builder.advanceLexer();
        // A dialect may parse a full statement inside the braces; only when it declines is the
        // procedure body parsed, told whether the result parameter and '=' were already consumed.
        if (!parseStatementInsideJdbcCall(builder, level)) {
          parseJdbcProcedureCallBody(builder, level + 1, refAndEqAlreadyParsed);
        }
        // The closing brace is tried rather than required, so an unterminated call is still marked
        // JDBC_PROCEDURE_CALL.
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        SqlParserUtil.tryConsumeToken(builder, (IElementType)null);
        marker.done(JDBC_PROCEDURE_CALL);
        return true;
      }
    }

    marker.rollbackTo();

    return false;
  }

  /**
   * Parses ODBC escapes in braces. {fn ...} becomes ODBC_FUNCTION_CALL around a function call;
   * otherwise a keyword from getOdbcTokenType, or any identifier when the dialect allows it, is
   * followed by a value expression. Anything else rolls back.
   */
  public boolean parseOdbcSequence(PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      String text = builder.getTokenText();
      if (StringUtil.equalsIgnoreCase(text, "fn")) {
        builder.advanceLexer();

        SqlGeneratedParser.database_function_call_expression(builder, 0);
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        marker.done(ODBC_FUNCTION_CALL);
        return true;
      }

      IElementType type = getOdbcTokenType(text);

      boolean skip = false;
      // Because && binds tighter than ||, consumeIdentifier runs only when the text is not a known
      // keyword and the dialect allows identifiers. skip records that it already advanced, so the
      // lexer is not advanced a second time below.
      if (type != null || allowAnyIdentifierInOdbc() && (skip = consumeIdentifier(builder))) {
        if (!skip) builder.advanceLexer();
        parseValueExpression(builder, 0, false, true);
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        marker.done(type != null ? type : ODBC_GENERIC);

        return true;
      }
    }

    marker.rollbackTo();

    return false;
  }

  /**
   * Maps the escape keyword case-insensitively, so "TS" and "ts" both give ODBC_TIMESTAMP. Null
   * text or any other word yields null.
   */
  protected @Nullable IElementType getOdbcTokenType(@Nullable String text) {
    if (StringUtil.equalsIgnoreCase(text, "fn")) return ODBC_FUNCTION_CALL;
    if (StringUtil.equalsIgnoreCase(text, "d")) return ODBC_DATE;
    if (StringUtil.equalsIgnoreCase(text, "t")) return ODBC_TIME;
    if (StringUtil.equalsIgnoreCase(text, "ts")) return ODBC_TIMESTAMP;
    if (StringUtil.equalsIgnoreCase(text, "escape")) return ODBC_ESCAPE;

    return null;
  }

  protected boolean allowNoStatementSeparator() {
    return false;
  }

  protected boolean allowAnyIdentifierInOdbc() {
    return false;
  }

  protected boolean parseStatementInsideJdbcCall(PsiBuilder builder, int level) {
    return false;
  }

  public void parseJdbcProcedureCallBody(PsiBuilder builder, int level, boolean refAlreadyParsed) {
    parseJdbcProcedureCallBody(builder, level, refAlreadyParsed, SQL_OP_EQ);
  }

  /**
   * Unless the caller already consumed it, an optional result parameter and one of the given
   * tokens are parsed before the function call. For example, with the default '=' the text ":r =
   * f(1)" yields the parameter, '=' and the call.
   */
  public void parseJdbcProcedureCallBody(PsiBuilder builder, int level, boolean refAlreadyParsed, SqlTokenType... tokens) {
    if (!refAlreadyParsed && parseParameterOrVariableReference(builder, true)) SqlParserUtil.consumeOneOfTokens(builder, tokens);
    parseJdbcFunctionCallExpression(builder, level);
  }

  public boolean parseJdbcFunctionCallExpression(PsiBuilder builder, int level) {
    return SqlGeneratedParser.database_function_call_expression(builder, level);
  }

  public void parseScriptDefault(PsiBuilder builder) {
    // Parses a whole script as a statement block in which the last statement may omit its
    // separator.
    parseStatementBlockBody(builder, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Consumes one dialect separator token. When mark is true, it records the offset so the
   * enclosing block loop will not demand another separator there.
   */
  public boolean parseStatementSeparatorAndMark(PsiBuilder builder, boolean mark) {
    IElementType tokenType = builder.getTokenType();
    if (getLanguage().getStatementSeparators().contains(tokenType)) {
      builder.advanceLexer();
      if (mark) statementSeparatorParsed(builder);
      return true;
    }
    return false;
  }

  public boolean parseStatementBlockBody(PsiBuilder builder, boolean allowNoSemicolonForLastStatement, SqlTokenType... endTokens) {
    // Turns the end tokens into a condition parser and delegates.
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, SqlParserUtil.newTokenCondition(endTokens));
  }

  /**
   * A token whose text equals the fixed marker string counts as a complete statement. It is
   * consumed and recorded as already separated, so no separator is expected after it.
   */
  private boolean parseOuterLanguageStatement(@NotNull PsiBuilder builder) {
    String tokenText = builder.getTokenText();
    if (tokenText != null && tokenText.equals("jbIdentifier6b52cc4b")) {
      builder.advanceLexer();
      statementSeparatorParsed(builder);
      return true;
    }
    return false;
  }

  /**
   * Wraps the statement parser. It resets the recovery line-break flag around each statement and
   * tries the fixed-text statement before the dialect statement.
   */
  public boolean parseStatementBlockBody(PsiBuilder builder, boolean allowNoSemicolonForLastStatement, Parser endCondition) {
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, new Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        int offset = builder.getCurrentOffset();
        try {
          myStatementRecoverNewLine = false;
          return parseOuterLanguageStatement(builder) || parseSqlStatement(builder, level);
        }
        catch (StackOverflowError e) {
          CharSequence text = builder.getOriginalText();
          CharSequence fragment = text.subSequence(offset, Math.min(text.length(), builder.getCurrentOffset() + 20));
          SqlDialectImplUtilCore.LOG.error(getLanguage().getDisplayName() + ": " + fragment, e);
          throw e;
        }
        finally {
          myStatementRecoverNewLine = false;
        }
      }
    }, endCondition);
  }

  /**
   * Parses a list of items separated by separatorParser, grouped into dummy blocks. lastSep
   * selects the separator rule. With TRUE, a separator is parsed and checked right after every
   * item. With null or FALSE, the separator is parsed before endCondition decides whether to go
   * on; null reports a missing separator only when more items follow, and FALSE reports it always.
   * Returns whether anything was consumed.
   */
  public boolean parseGenericBlockBody(PsiBuilder builder,
                                       Parser nestedParser,
                                       Parser endCondition,
                                       Parser separatorParser,
                                       Boolean lastSep,
                                       String name) {
    final boolean inCompletion = SqlGeneratedParserUtil.isInCompletion(builder, 0);
    builder.eof();
    int currentOffset = builder.getCurrentOffset();
    final boolean sepInside = lastSep == null || !lastSep;
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, (b, l) -> {
      int offset = b.getCurrentOffset();
      nestedParser.parse(b, l);
      // Guarantees progress when the item parser consumed nothing. If a separator would match here
      // (probed without consuming), an error is reported for the empty item; otherwise one token
      // is marked unexpected under the given name and skipped.
      if (b.getCurrentOffset() == offset && !b.eof()) {
        if (tryParse(b, l, separatorParser)) {
          SqlGeneratedParserUtil.report_error_(b, false);
        }
        else {
          SqlParserUtil.markTokenAsUnexpectedAndAdvance(b, name);
        }
      }
      if (!sepInside) {
        SqlGeneratedParserUtil.report_error_(b, separatorParser.parse(b, l));
      }
      // During completion the loop continues even at end of input, so an empty trailing item can
      // still be offered.
      return inCompletion || !b.eof();
    }, (b, l) -> {
      // Skipped until the builder has moved past the starting offset, so no separator is expected
      // before the first item.
      if (sepInside && b.getCurrentOffset() != currentOffset) {
        PsiBuilder.Marker m = b.mark();
        boolean sep = separatorParser.parse(b, l);
        boolean goOn = endCondition.parse(b, l);
        boolean mandatory = goOn || lastSep != null;
        SqlGeneratedParserUtil.report_error_(b, !mandatory || sep);
        m.drop();
        return goOn;
      }
      return endCondition.parse(b, l);
    });

    return builder.getCurrentOffset() != currentOffset;
  }

  public boolean parseStatementBlockBody(PsiBuilder builder,
                                         final boolean allowNoSemicolonForLastStatement,
                                         final Parser nestedParser,
                                         final Parser endCondition) {
    // Core statement loop. Each round parses one statement unless the token is already a
    // separator, always makes progress by marking a stray token as an unexpected <statement>, and
    // then consumes a separator unless the statement recorded one itself.
    final boolean inCompletion = SqlGeneratedParserUtil.isInCompletion(builder, 0);

    int currentOffset = builder.getCurrentOffset();

    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, new Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        boolean parsed = false;
        boolean advanced = false;

        if (!getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
          int offset = builder.getCurrentOffset();

          parsed = nestedParser.parse(builder, level);

          if (builder.getCurrentOffset() == offset && !builder.eof()) {
            SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, "<statement>");
          }

          advanced = builder.getCurrentOffset() != offset;
        }

        // A statement that failed, consumed tokens and reached end of input gets no separator
        // check, so a broken last line is not reported twice.
        boolean lastFail = !parsed && builder.eof() && advanced;

        boolean oneMore = false;
        if (shouldParseStatementSeparator(builder) && !lastFail) {
          // The separator becomes optional when the statement failed, or when it is the last one
          // and the caller allows a missing final separator. For example, "select 1" at end of a
          // script parsed with allowNoSemicolonForLastStatement needs no ';'.
          boolean lastStatement = allowNoSemicolonForLastStatement && SqlGeneratedParserUtil.eof(builder, level);
          boolean optional = !parsed || lastStatement;
          oneMore = SqlParserUtil.consumeOneOfTokens(builder, optional, getLanguage().getStatementSeparators().getTypes()) != null;
        }
        else if (parsed && inCompletion) {
          oneMore = SqlParserUtil.endsWithNewLine(builder, 1);
        }

        // At end of input during completion, enough meaningful newlines (as counted by
        // SqlParserUtil) also open one more round after a statement that advanced.
        if (!oneMore && advanced && inCompletion && builder.eof()) oneMore = SqlParserUtil.hasNMeaningfulNewLines(builder, 2);
        if (parsed) applyStatementMarkerBinders(builder);
        return inCompletion && oneMore || !builder.eof();
      }
    }, endCondition);

    return builder.getCurrentOffset() != currentOffset;
  }

  /**
   * Parses one batch of statements terminated by goParser. A terminator found first is consumed
   * alone and yields whether input remains. Otherwise the statements read while notGoCondition
   * holds are wrapped in batchType with comment-attaching and trailing-trim binders. Then the
   * terminator, an optional integer count and any number of semicolons are consumed.
   */
  protected boolean parseBatchBlock(PsiBuilder builder, SqlCompositeElementType batchType, Parser goParser, Parser notGoCondition) {
    PsiBuilder.Marker mark = builder.mark();
    if (goParser.parse(builder, 0)) {
      mark.drop();
      return !builder.eof();
    }

    boolean blockParsed = parseStatementBlockBody(builder, true, notGoCondition);
    if (blockParsed) {
      // If the latest done node starts at or before the batch start, it covers the whole batch. A
      // dummy block there is dropped so the batch node replaces it; any other node means the batch
      // node is not created.
      PsiBuilderImpl.ProductionMarker last = (PsiBuilderImpl.ProductionMarker)builder.getLatestDoneMarker();
      if (last != null && last.getStartIndex() <= mark.getStartIndex()) {
        if (last.getTokenType() == SQL_DUMMY_BLOCK) {
          ((PsiBuilder.Marker)last).drop();
        }
        else {
          blockParsed = false;
        }
      }
    }
    if (blockParsed) {
      mark.done(batchType);
      mark.setCustomEdgeTokenBinders(ADD_COMMENT_LEFT, TRIM_SPACES_RIGHT);
    }
    else {
      mark.drop();
    }

    if (goParser.parse(builder, 0)) {
      SqlParserUtil.consumeOptionalToken(builder, SQL_INTEGER_TOKEN);
      while (builder.getTokenType() == SQL_SEMICOLON) builder.advanceLexer();
    }

    return !builder.eof();
  }

  /**
   * Tries a charset-prefixed literal first, then plain strings. A plain string followed by '.' is
   * rolled back when the dialect treats strings as identifiers, so it can be parsed as a reference
   * qualifier. The marker is simply dropped if nothing was consumed.
   */
  public boolean parseStringLiteral(PsiBuilder builder, int level) {
    boolean checkStringIdentifier = false;

    int start = builder.getCurrentOffset();
    final PsiBuilder.Marker marker = builder.mark();

    IElementType resultType;
    if ((resultType = parseStringLiteralWithCharsetSpec(builder)) == null && (resultType = parseStringLiteralInner(builder)) != null) {
      checkStringIdentifier = resultType == SQL_STRING_LITERAL;
    }

    if (resultType == null ||
        checkStringIdentifier && allowStringsAsIdentifiers(null) &&
        SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)
      ) {
      if (start == builder.getCurrentOffset()) {
        marker.drop();
      }
      else {
        marker.rollbackTo();
      }

      return false;
    }

    marker.done(resultType);
    return true;
  }

  /**
   * Parses one string, or several adjacent ones joined without an operator. Each piece is a string
   * token, an external parameter not followed by '.', or a delimited identifier when it is not the
   * first piece or the dialect allows it. For 'a' 'b': 'a' and 'b' each become SQL_STRING_LITERAL,
   * and the result is SQL_STRING_LITERAL_CONCATENATION. A single parameter returns null, which
   * makes parseStringLiteral roll it back.
   */
  public @Nullable IElementType parseStringLiteralInner(PsiBuilder builder) {
    boolean first = true;
    boolean allowNoopConcat = allowNoopStringConcatenation(builder, true);
    while (true) {
      PsiBuilder.Marker mark = builder.mark();

      boolean r = consumeStringToken(builder, true);
      boolean param = false;
      if (!r) {
        r = param = parseExternalParameterImpl(builder, false, false);
        // an external parameter followed by '.' is not treated as a string here
        if (r && builder.getTokenType() == SQL_PERIOD){
          // Rolls back the parameter but keeps an open marker at the same start via precede, so
          // the following branches can still drop or complete mark.
          PsiBuilder.Marker precede = mark.precede();
          mark.rollbackTo();
          mark = precede;
          r = false;
        }
      }

      if (!r) {
        r = (!first || allowIdentifiersAsStrings(builder)) && SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_IDENT_DELIMITED);
      }

      if (!r) {
        mark.drop();
        return null;
      }

      // Once the token after a piece cannot continue the concatenation, the flag stays false and
      // the loop ends after this piece.
      allowNoopConcat &= allowNoopStringConcatenation(builder, false);

      if (first && !allowNoopConcat || param) {
        mark.drop();
      }
      else {
        mark.done(SQL_STRING_LITERAL);
      }

      if (!allowNoopConcat) {
        return first? (param ? null : SQL_STRING_LITERAL) : SQL_STRING_LITERAL_CONCATENATION;
      }
      else {
        first = false;
      }
    }
  }

  protected boolean allowIdentifiersAsStrings(PsiBuilder builder) {
    return false;
  }

  /**
   * Another piece may follow when the current token starts an external parameter, or is a string
   * token beginning with a quote. A text beginning with n or N is accepted only on the first
   * check, made before the first piece.
   */
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    if (SqlGeneratedParserUtil.isExternalParameterFirst(builder.getTokenType())) return true;
    if (!SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN)) return false;
    String text = builder.getTokenText();
    return text != null && (StringUtil.startsWith(text, "'") || first && StringUtil.startsWithIgnoreCase(text, "n"));
  }

  /**
   * Parses an introducer form such as _cs 'abc'. After the charset, it tries a string (unless a
   * delimited identifier follows), then a parameter, then a number, each only where the dialect
   * supports a charset spec for it. The resulting node type must also be supported, or everything
   * from the underscore on rolls back.
   */
  protected @Nullable IElementType parseStringLiteralWithCharsetSpec(PsiBuilder builder) {
    PsiBuilder.Marker mark = builder.mark();

    if (!consumeUnderscoreAndCharSpec(builder)) {
      mark.drop();
      return null;
    }

    final SqlLanguageDialectEx language = getLanguage();
    IElementType result = null;
    IElementType parsed = null;
    if (language.supportsSql92CharSetSpecFor(SQL_STRING_LITERAL)) {
      IElementType nextToken = builder.getTokenType();
      if (nextToken != SQL_IDENT_DELIMITED) {
        result = parseStringLiteralInner(builder);
        parsed = SQL_STRING_LITERAL;
      }
    }

    if (result == null && language.supportsSql92CharSetSpecFor(SQL_PARAMETER_REFERENCE) && parseParameterOrVariableReference(builder, true)) {
      result = SQL_STRING_LITERAL;
    }

    if (result == null && language.supportsSql92CharSetSpecFor(SQL_NUMERIC_LITERAL) && SqlGeneratedParserUtil.parseNumber(builder, 0)) {
      result = SQL_STRING_LITERAL;
    }

    if (result != null) {
      // For the parameter and number branches, the node type to verify is read from the latest
      // done marker.
      if (parsed == null) {
        final LighterASTNode last = builder.getLatestDoneMarker();
        parsed = last == null ? null : last.getTokenType();
      }

      if (parsed == null || !language.supportsSql92CharSetSpecFor(parsed)) {
        result = null;
      }
    }

    if (result == null) {
      mark.rollbackTo();
    }
    else {
      mark.drop();
    }

    return result;
  }

  /**
   * Accepts either a separate underscore token followed by a charset reference, or an identifier
   * whose text starts with '_', which is itself parsed as the charset reference. Returns false at
   * end of input.
   */
  public boolean consumeUnderscoreAndCharSpec(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.eof(builder, 0)) return false;

    IElementType tokenType = builder.getTokenType();
    if (tokenType == SQL_UNDERSCORE) {
      builder.advanceLexer();

      return parseCharacterSetSpec(builder);
    }

    // '_WHATEVER'
    if (tokenType == SQL_IDENT) {
      String tokenText = builder.getTokenText();
      if (tokenText != null && !tokenText.isEmpty() && tokenText.charAt(0) == '_') return parseCharacterSetSpec(builder);
    }

    return false;
  }

  public boolean parseNullOrStringLiteral(PsiBuilder builder) {
    final PsiBuilder.Marker m = builder.mark();
    // A lone NULL becomes SQL_SPECIAL_LITERAL rather than a string literal.
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) {
      m.done(SQL_SPECIAL_LITERAL);
      return true;
    }
    m.drop();

    return parseStringLiteral(builder, 0);
  }

  public boolean parseStringLiteralOrParameter(PsiBuilder builder) {
    return parseNullOrStringLiteral(builder) ||
           parseParameterOrVariableReference(builder, true);
  }

  public boolean parseNumberLiteralOrParameter(PsiBuilder builder, boolean allowFloat) {
    // NULL is consumed here without any literal node around it.
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) return true;

    if (parseParameterOrVariableReference(builder, true)) return true;

    return parseInteger(builder, allowFloat);
  }

  /**
   * Parses a string token. For custom quotes, it consumes the left quote, then any run of quoted
   * text pieces and parameters, then either an unclosed-string token or the right quote. It
   * reports success once the left quote was consumed, even if the right quote is absent.
   */
  public boolean consumeStringToken(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_LQUOTE)) {
      while (SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_QUOTED_STRING_TOKEN) ||
             parseExternalParameterImpl(builder, true, true)) {
      }
      if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_UNCLOSED_TOKEN)) return true;
      SqlParserUtil.consumeToken(builder, SQL_CUSTOM_RQUOTE);
      return true;
    }
    if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_UNCLOSED_TOKEN)) return true;
    return SqlParserUtil.consumeToken(builder, optional, SQL_STRING_TOKEN);
  }

  public boolean parseReferenceExpression(PsiBuilder builder, SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, false, refType);
  }

  public boolean parseReferenceExpression(PsiBuilder builder, boolean optional, SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, optional, refType);
  }

  public boolean parseReferenceExpressionInner(PsiBuilder builder, boolean optional, SqlReferenceElementType refType) {
    // A mandatory reference is also forced, so keywords are accepted as its identifier.
    return parseReferenceExpressionInner(builder, optional, !optional, refType);
  }

  public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
    // Takes the reference path for operator references, or when the token does not look like a
    // parameter or variable. A variable reference request always goes through parameter and
    // variable parsing.
    if ((refType != SQL_VARIABLE_REFERENCE && getVariableType(builder) == null) || refType == SQL_OPERATOR_REFERENCE) {
      return parseReferenceExpressionInner(builder, true, true, refType);
    }
    else {
      return parseParameterOrVariableReference(builder, false);
    }
  }

  protected @Nullable IElementType getVariableType(PsiBuilder builder) {
    // Operators are checked first, so a ':' or '@' that the dialect uses as an operator is never
    // taken as a parameter or variable start.
    if (getLanguage().isOperatorSupported(builder.getTokenType())) return null; // an operator
    if (isParameterReference(builder)) return SQL_PARAMETER_REFERENCE;
    if (isVariableReference(builder)) return SQL_VARIABLE_REFERENCE;
    return null;
  }

  protected boolean isParameterReference(PsiBuilder builder) {
    return builder.getTokenType() == SQL_COLON;
  }

  protected boolean isVariableReference(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    // A non-identifier token counts only if it is '@'. An identifier counts if the dialect calls
    // its text a variable prefix or the text starts with '@'.
    if (type != SQL_IDENT) return type == SQL_AT_SIGN;
    String text = builder.getTokenText();
    return myLanguage.isVariablePrefix(text) || (text != null && text.startsWith("@"));
  }

  public boolean mergeOperatorWithQuestionMark(PsiBuilder builder) {
    return false;
  }

  /**
   * Wraps a supported operator token as SQL_IDENTIFIER, and in type when given. A '?' directly
   * after it (raw lookup, so no whitespace between) is merged when the dialect allows it. With
   * mandatoryQuestion, only that merged form is accepted and anything else rolls back.
   */
  public boolean parseCustomOperator(PsiBuilder builder, IElementType type, boolean mandatoryQuestion) {
    IElementType tokenType = builder.getTokenType();
    if (myLanguage.isOperatorSupported(tokenType)) {
      PsiBuilder.Marker m = builder.mark();

      // operator immediately followed by '?'
      if (builder.rawLookup(1) == SQL_QUESTION_MARK &&
          myLanguage.isOperatorSupported(SQL_QUESTION_MARK) &&
          mergeOperatorWithQuestionMark(builder)) {
        builder.advanceLexer();
      }
      else if (mandatoryQuestion) {
        m.rollbackTo();
        return false;
      }

      builder.advanceLexer();
      m.done(SQL_IDENTIFIER);
      if (type != null) {
        m.precede().done(type);
      }
      return true;
    }

    return false;
  }

  private boolean parseOperatorReferenceExpression(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    if (parseCustomOperator(builder, refType, false)) return true;

    // When the dialect does not parse operators as identifiers, a mandatory operator reference
    // becomes an empty SQL_REFERENCE node so the tree still has a reference at this point, while
    // an optional one fails without consuming.
    if (!parsingOperatorsAsIdentifier()) {
      if (!optional) {
        PsiBuilder.Marker m = builder.mark();
        m.done(SQL_REFERENCE);
      }
      return !optional;
    }

    return parseQualifiedReferenceExpression(builder, optional, force, refType);
  }

  public boolean parseReferenceExpressionInner(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    if (refType == SQL_OPERATOR_REFERENCE) {
      return parseOperatorReferenceExpression(builder, optional, force, refType);
    }
    else {
      return parseQualifiedReferenceExpression(builder, optional, force, refType);
    }
  }

  public boolean parseAtSymbolNext(PsiBuilder builder, SqlReferenceElementType refType, int endOffset) {
    if (refType != SQL_USER_REFERENCE &&
        endOffset != -1 && endOffset < builder.getCurrentOffset()) {
      return false;
    }
    if (isVariableReference(builder)) {
      builder.advanceLexer();
      return true;
    }
    if (SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && StringUtil.startsWithChar(builder.getTokenText(), '@')) {
      // an identifier token that itself starts with '@'
      return true; // not advanced
    }
    return false;
  }

  private static final TokenSet SPLIT_QUALIFIED_REF_PREFIX_TOKENS = TokenSet.create(
    SQL_IDENT,
    SQL_CUSTOM_PARAM_LQUOTE,
    SQL_CUSTOM_PARAM_RQUOTE
  );

  /**
   * Looks ahead past the dialect's split start token over identifiers and custom parameter quotes.
   * It answers true on reaching a period, for example start, SQL_IDENT, SQL_CUSTOM_PARAM_RQUOTE,
   * '.'. It stops with false at any other token, including end of input.
   */
  private boolean isSplitQualifiedRef(PsiBuilder builder) {
    if (builder.getTokenType() != getSplitIdentifierStart()) return false;

    int i = 1;
    while (true) {
      IElementType type = builder.lookAhead(i);
      if (type == SQL_PERIOD) return true;
      if (!SPLIT_QUALIFIED_REF_PREFIX_TOKENS.contains(type)) return false;
      ++i;
    }
  }

  private boolean parseQualifiedReferenceExpression(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    // Split references skip their start token, parse the rest recursively, and then either flag
    // SPLIT_REF for a following period or consume the split end token and drop the most recently
    // completed marker.
    final boolean isSplitRef = allowIdentifierSplit(refType) && isSplitQualifiedRef(builder);

    if (isSplitRef) {
      builder.advanceLexer();

      boolean result = parseQualifiedReferenceExpression(builder, optional, force, refType);
      if (!result) return false;

      if (builder.getTokenType() == SQL_PERIOD) {
        SqlGeneratedParserUtil.setOn(builder, 0, "SPLIT_REF");
      }
      else {
        SqlGeneratedParserUtil.consumeTokenFast(builder, getSplitIdentifierEnd());
        PsiBuilder.Marker marker = (PsiBuilder.Marker)builder.getLatestDoneMarker();
        if (marker != null) marker.drop();
      }

      return true;
    }

    // Where the context forbids qualification, the shortened reference type is used and no tail is
    // parsed.
    boolean qualified = isQualified(refType);
    if (qualified && SqlGeneratedParserUtil.isQualificationForbidden(builder, 0)) {
      qualified = false;
      refType = SqlGeneratedParserUtil.shorten(refType);
    }

    PsiBuilder.Marker m = builder.mark();

    // Keywords are allowed as the first name when the reference is mandatory, forced, or qualified
    // with '.' directly following, so a keyword can still act as a qualifier.
    if (!parseIdentifierOrAsteriskInner(
      builder, optional, (!optional || force || qualified && builder.rawLookup(1) == SQL_PERIOD),
      refType == SQL_CHARSET_REFERENCE, refType
    )) {
      m.drop();
      return false;
    }
    LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
    int endOffset = latestDoneMarker == null ? -1 : latestDoneMarker.getEndOffset();
    // A column reference that consisted only of an external parameter is left as the bare
    // parameter: both the identifier and reference markers are dropped.
    if (latestDoneMarker != null &&
        myExternalReferenceJustParsed && refType.getTargetKind() == ObjectKind.COLUMN) {
      ((PsiBuilder.Marker)latestDoneMarker).drop();
      m.drop();
    }
    else {
      // A part followed by '.' is only a qualifier, so it is closed as a generic SQL_REFERENCE;
      // the final part gets refType.
      IElementType effectiveRefType = qualified && SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) ? SQL_REFERENCE : refType;
      m.done(effectiveRefType);
    }

    return !qualified || parseQualifiedReferenceExpressionTail(builder, refType, endOffset);
  }

  protected boolean isQualified(SqlReferenceElementType refType) {
    return refType.isQualified();
  }

  /**
   * Extends the reference just completed with '.' or '@' steps, each wrapping the previous node
   * via precede. For a.b.c with a column type: a becomes SQL_REFERENCE, (a.b) becomes
   * SQL_REFERENCE, and ((a.b).c) gets the column type. Without a completed marker it reports an
   * error and fails.
   */
  public boolean parseQualifiedReferenceExpressionTail(PsiBuilder builder, SqlReferenceElementType refType, int endOffset) {
    PsiBuilder.Marker m = (PsiBuilder.Marker)builder.getLatestDoneMarker();
    if (m == null) {
      //noinspection DialogTitleCapitalization
      builder.error(DatabaseBundle.message("parsing.error.qualification.needs.expression.to.qualify"));
      return false;
    }

    while (true) {
      boolean atSign;
      if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_PERIOD)) {
        atSign = false;
      }
      else if (parseAtSymbolNext(builder, refType, endOffset)) {
        atSign = true;
      }
      else {
        break;
      }

      m = m.precede();

      if (atSign) {
        if (!parseReferenceExpressionInner(builder, false, SQL_GENERIC_AT_REFERENCE)) {
          m.done(refType);
          break;
        }
      }
      else if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
        builder.mark().done(SQL_IDENTIFIER);
      }
      else if (!parseIdentifierOrAsteriskInner(builder, false, false, refType == SQL_CHARSET_REFERENCE, refType)) {
        m.done(refType);
        break;
      }

      LighterASTNode marker = builder.getLatestDoneMarker();
      // endOffset tracks the end of the latest part so that parseAtSymbolNext can require an '@'
      // to touch it.
      endOffset = marker == null ? -1 : marker.getEndOffset();

      final SqlReferenceElementType effectiveElementType = SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) ? SQL_REFERENCE : refType;
      m.done(effectiveElementType);
    }

    return true;
  }

  protected boolean parsingOperatorsAsIdentifier() {
    return true;
  }

  public boolean parseIdentifier(PsiBuilder builder, boolean optional) {
    // Keywords are accepted as identifiers exactly when the identifier is mandatory.
    return parseIdentifierInner(builder, optional, !optional, false, null);
  }

  public boolean allowIdentifierSplit(SqlReferenceElementType refType) { return false; }
  @Nullable
  public  IElementType getSplitIdentifierStart() { return null; }
  @Nullable
  public IElementType getSplitIdentifierEnd() {return null; }

  /**
   * When the dialect does not split identifiers and the start quote is present, everything up to
   * the end quote becomes one SQL_IDENTIFIER; otherwise innerParse decides.
   */
  public boolean parsePossiblySplitIdentifier(PsiBuilder builder,
                                              SqlReferenceElementType refType,
                                              SqlTokenType startQuote,
                                              SqlTokenType endQuote,
                                              Parser innerParse) {
    boolean allowSplit = allowIdentifierSplit(refType);

    if (SqlParserUtil.nextTokenIs(builder, startQuote) && !allowSplit) {
      PsiBuilder.Marker m = builder.mark();
      SqlGeneratedParserUtil.consumeDelimited(builder, startQuote, endQuote);
      m.done(SQL_IDENTIFIER);
      return true;
    }

    return innerParse.parse(builder, 0);
  }

  public boolean parseIdentifierInner(PsiBuilder builder,
                                      boolean optional,
                                      boolean allowKeywords,
                                      boolean allowCharSetSpec,
                                      SqlReferenceElementType refType) {
    PsiBuilder.Marker mark = builder.mark();

    // A charset introducer is consumed before the name only when the dialect supports it for
    // identifiers, the caller did not already handle one, and the next token is identifier-like.
    if (!allowCharSetSpec && getLanguage().supportsSql92CharSetSpecFor(SQL_IDENTIFIER)) {
      if (builder.lookAhead(1) == SQL_IDENT || builder.lookAhead(1) instanceof SqlIdentifierKeywordTokenType) {
        consumeUnderscoreAndCharSpec(builder);
      }
    }

    if (consumeIdentifier(builder, allowKeywords, allowStringsAsIdentifiers(refType), refType)) {
      mark.done(SQL_IDENTIFIER);
      return true;
    }
    else {
      // A mandatory identifier leaves an error marker spanning whatever was consumed; an optional
      // one just drops its marker.
      if (!optional) {
        mark.error(SqlBundle.message("identifier.expected"));
      }
      else {
        mark.drop();
      }
      return false;
    }
  }

  public boolean parseIdentifierOrAsteriskInner(PsiBuilder builder,
                                                boolean optional,
                                                boolean allowKeywords,
                                                boolean allowCharSetSpec,
                                                SqlReferenceElementType refType) {
    // '*' is accepted in place of a name, as in t.*, and consumed without an identifier node.
    if (!SqlGeneratedParserUtil.nextTokenIsFast(builder, SQL_ASTERISK)) {
      return parseIdentifierInner(builder, optional, allowKeywords, allowCharSetSpec, refType);
    }

    return SqlParserUtil.consumeToken(builder, optional, SQL_ASTERISK);
  }

  public boolean allowStringsAsIdentifiers(@Nullable SqlReferenceElementType refType) {
    return false;
  }

  public boolean consumeIdentifier(PsiBuilder builder) {
    return consumeIdentifier(builder, true, allowStringsAsIdentifiers(null));
  }

  public boolean consumeIdentifier(PsiBuilder builder, boolean allowKeywords, boolean allowString) {
    return consumeIdentifier(builder, allowKeywords, allowString, null);
  }

  public boolean consumeIdentifier(PsiBuilder builder,
                                   boolean allowKeywords,
                                   boolean allowString,
                                   @Nullable SqlReferenceElementType refType) {
    return consumeIdentifier(builder, allowKeywords, allowString, true, refType);
  }

  /**
   * First tries an external parameter, and then an identifier only if there was none or it
   * directly abuts the parameter (the raw token at the current position is the current token). A
   * trailing parameter is allowed when no whitespace surrounds the position; afterwards the flag
   * is cleared, so a name built from a parameter is not taken as a bare one. A '?' parameter is
   * the last fallback.
   */
  public boolean consumeIdentifier(PsiBuilder builder,
                                   boolean allowKeywords,
                                   boolean allowString,
                                   boolean canFollowParameterRef,
                                   @Nullable SqlReferenceElementType refType) {
    boolean external = parseExternalParameterImpl(builder, false, false);

    boolean advance = !external || builder.rawLookup(0) == builder.getTokenType();
    advance = advance && consumeIdentifierInner(builder, allowKeywords, allowString, refType);

    if (canFollowParameterRef && advance && !isWhitespaceHere(builder)) {
      parseExternalParameterImpl(builder, true, false);
      myExternalReferenceJustParsed = false;
    }

    return external || advance || parseQuestionMarkParameter(builder);
  }

  private boolean isWhitespaceHere(PsiBuilder builder) {
    return isWhitespace(builder.rawLookup(0)) || isWhitespace(builder.rawLookup(-1));
  }

  protected boolean consumeIdentifierInner(PsiBuilder builder, boolean allowKeywords, boolean allowString, @Nullable SqlReferenceElementType refType) {
    // A keyword accepted as a name is collapsed into the keyword's identifier token type, so the
    // tree shows an identifier and not a keyword.
    boolean advance = isIdentifierToken(builder, builder.getTokenType(), allowKeywords, allowString);
    if (advance) {
      IElementType tokenType = builder.getTokenType();
      if (tokenType instanceof SqlKeywordTokenType) {
        PsiBuilder.Marker m = builder.mark();
        builder.advanceLexer();
        m.collapse(((SqlKeywordTokenType)tokenType).getIdentifierToken());
      }
      else {
        builder.advanceLexer();
      }
    }
    return advance;
  }

  protected boolean isIdentifierToken(PsiBuilder builder, @Nullable IElementType token, boolean allowKeywords, boolean allowString) {
    // Keywords qualify when allowed outright or when not reserved here; string tokens qualify only
    // with allowString.
    return token == SQL_IDENT ||
           token == SQL_IDENT_DELIMITED ||
           token == SQL_MODULE ||
           token instanceof SqlKeywordTokenType && (allowKeywords || !isReservedKeywordHere(builder, token)) ||
           allowString && token == SQL_STRING_TOKEN;
  }

  public boolean parseCharacterSetSpec(PsiBuilder builder) {
    return parseReferenceExpression(builder, SQL_CHARSET_REFERENCE);
  }

  protected boolean allowQuestionMarkParameter(PsiBuilder builder) {
    // Grammar rules can turn '?' parameters off through the DISABLE_QUESTION_PARAM flag.
    return !SqlGeneratedParserUtil.isOn(builder, 0, "DISABLE_QUESTION_PARAM");
  }

  public boolean parseQuestionMarkParameter(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.nextTokenIsFast(builder, SQL_QUESTION_MARK) && allowQuestionMarkParameter(builder)) {
      PsiBuilder.Marker marker = builder.mark();
      SqlParserUtil.consumeToken(builder, SQL_QUESTION_MARK);
      // An integer token after '?', as in ?1, is taken as part of the same parameter node.
      SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INTEGER_TOKEN);
      marker.done(SQL_PARAMETER_REFERENCE);
      return true;
    }

    return false;
  }

  /**
   * Tries, in order, a '?' or external parameter, then a variable or parameter start from
   * getVariableType, then a dialect custom parameter. When all fail and the reference is
   * mandatory, it falls back to an optional variable reference expression.
   */
  public boolean parseParameterOrVariableReference(PsiBuilder builder, boolean optional) {
    PsiBuilder.Marker marker = builder.mark();

    if (parseQuestionMarkParameter(builder) || parseExternalParameterImpl(builder, false, true)) {
      // A parameter followed by '.' is a qualifier of a longer reference, so it is rolled back and
      // the method fails.
      if (builder.getTokenType() == SQL_PERIOD) {
        marker.rollbackTo();
        return false;
      }

      marker.drop();
      return true;
    }

    IElementType variableType = getVariableType(builder);
    if (variableType != null) {
      marker.drop();

      return parseParameterReferenceInner(builder, variableType);
    }

    IElementType resultType = consumeCustomParameterReference(builder);
    if (resultType == null) {
      marker.rollbackTo();
    }
    else {
      marker.done(resultType);
    }

    return resultType == null && !optional ? parseReferenceExpressionInner(builder, true, SQL_VARIABLE_REFERENCE) : resultType != null;
  }

  protected boolean parseExternalParameterImpl(PsiBuilder builder, boolean checkStart, boolean checkEnd) {
    // Cleared before the attempt so a failed try never leaves a stale true behind.
    myExternalReferenceJustParsed = false;
    if (!SqlGeneratedParserUtil.parseUserParameter(builder, checkStart, checkEnd)) return false;
    myExternalReferenceJustParsed = true;
    return true;
  }

  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType resultType) {
    PsiBuilder.Marker mark = builder.mark();

    consumeParameterReferenceInner(builder);

    mark.done(resultType);

    return true;
  }

  /**
   * Skips the prefix token, unless the current token is an identifier that carries its own prefix.
   * A mandatory name follows. Then comes an optional indicator part: after SQL_INDICATOR the colon
   * is required, and otherwise it is optional, so both ":a INDICATOR :b" and ":a:b" take a second
   * name.
   */
  protected void consumeParameterReferenceInner(PsiBuilder builder) {
    if (builder.getTokenType() != SQL_IDENT) {
      builder.advanceLexer();
    }
    parseIdentifier(builder, false);

    boolean optional = !SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INDICATOR);
    if (SqlParserUtil.consumeToken(builder, optional, SQL_COLON)) {
      parseIdentifier(builder, false);
    }
  }

  public @Nullable IElementType consumeCustomParameterReference(PsiBuilder builder) {
    return null;
  }

  public boolean isReservedKeywordHere(PsiBuilder builder, IElementType type) {
    return type instanceof SqlKeywordTokenType && myLanguage.isReservedKeyword(type);
  }

  public boolean parseReferenceOrFunction(PsiBuilder builder, int level, boolean optional) {
    IElementType type = builder.getTokenType();
    // A reserved keyword is not tried as an expression unless it names a supported function or a
    // '.' follows it directly.
    boolean skipFunction = isReservedKeywordHere(builder, type) &&
                           !myLanguage.getSupportedFunctions().contains(builder.getTokenText()) &&
                           builder.rawLookup(1) != SQL_PERIOD;
    if (skipFunction || !SqlGeneratedParser.primary_expression(builder, level)) {
      if (!optional) {
        //noinspection DialogTitleCapitalization
        builder.error(DatabaseBundle.message("parsing.error.expression.required"));
      }
      return false;
    }

    LighterASTNode resultMarker = builder.getLatestDoneMarker();
    // A generic reference produced by the primary expression is turned into a column reference, or
    // into its short form where qualification is forbidden.
    if (resultMarker != null && resultMarker.getTokenType() == SQL_REFERENCE) {
      ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SqlGeneratedParserUtil.isQualificationForbidden(builder, level)
                                                                     ? SQL_COLUMN_SHORT_REFERENCE
                                                                     : SQL_COLUMN_REFERENCE);
    }

    return true;
  }

  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    return parseValueExpression(builder, level, false);
  }

  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return parseQueryExpression(builder, level);
  }

  public boolean parseLValueExpression(PsiBuilder builder, int level) {
    if (SqlGeneratedParser.primary_expression(builder, level)) {
      // getLatestDoneMarker is non-null here because primary_expression succeeded; a generic
      // reference is remapped to a column reference as an assignment target.
      LighterASTNode resultMarker = Objects.requireNonNull(builder.getLatestDoneMarker());
      if (resultMarker.getTokenType() == SQL_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SQL_COLUMN_REFERENCE);
      }
      return true;
    }
    return false;
  }

  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional) {
    return parseValueExpression(builder, level, optional, true);
  }

  /**
   * Rebuilds the text of the raw tokens from start up to end. It walks back from the current raw
   * position to the token starting at or before end, then further back to the first token starting
   * at or after start. Whitespace becomes one space, comments are left out, and delimited
   * identifiers are unquoted through the dialect's naming service, which clears the plain flag.
   * Fewer than one token yields ("", true).
   */
  protected Pair<String, Boolean> extractString(PsiBuilder builder, int start, int end) {
    // Negative bound on the backward walk, so it never moves before the first raw token.
    int minOffset = -builder.rawTokenIndex();

    int lastIndex;
    for (lastIndex = 0; lastIndex >= minOffset && builder.rawTokenTypeStart(lastIndex) > end; --lastIndex) {
    }

    int firstIndex;
    for (firstIndex = lastIndex; firstIndex >= minOffset && builder.rawTokenTypeStart(firstIndex) >= start; --firstIndex) {
    }
    ++firstIndex;

    if (lastIndex - firstIndex < 1) {
      return Pair.create("", true);
    }

    int from = builder.rawTokenTypeStart(firstIndex);
    int to = builder.rawTokenTypeStart(lastIndex);

    StringBuilder res = new StringBuilder(to - from);

    boolean plain = true;
    for (; firstIndex < lastIndex; ++firstIndex) {
      IElementType type = builder.rawLookup(firstIndex);

      if (isWhitespace(type)) {
        res.append(" ");
      }
      else if (!SqlGeneratedParserUtil.isWhitespaceOrComment(builder, type)) {
        CharSequence text = builder.getOriginalText().subSequence(builder.rawTokenTypeStart(firstIndex), builder.rawTokenTypeStart(firstIndex + 1));
        if (type == SQL_IDENT_DELIMITED) {
          text = NamingServices.getNamingService(getLanguage().getDbms()).unquoteIdentifier(text.toString());
          plain = false;
        }
        res.append(text);
      }
    }

    return Pair.create(res.toString(), plain);
  }

  /**
   * Uses the text of the latest completed node, normally the function name reference, as the
   * function name.
   */
  public boolean parseKnownFunctionArgumentList(PsiBuilder builder, int level) {
    LighterASTNode refMarker = Objects.requireNonNull(builder.getLatestDoneMarker());
    Pair<String, Boolean> name = extractString(builder, refMarker.getStartOffset(), refMarker.getEndOffset());
    return parseKnownFunctionArgumentList(builder, level, name.first.trim(), name.second, false, false);
  }

  public boolean parseKnownFunctionArgumentList(PsiBuilder builder, final int level, String fName, boolean isPlain, boolean ignoreParens, boolean qualified) {
    if (fName == null) return false;

    // Names are uppercased for lookup unless the dialect's plain casing is EXACT; for example
    // count is looked up as COUNT.
    Case plain = myLanguage.getDatabaseDialect().getCasing(ObjectKind.NONE, null).plain;
    String functionName = plain == Case.EXACT ? fName : Case.UPPER.apply(fName);

    BuiltinFunction definition = myLanguage.getSupportedFunctions().get(functionName);
    if (definition == null) return false;

    // A qualified call matches a built-in only when the definition carries a postfix attribute.
    if (qualified && definition.getDialectAttribute("postfix") == null) return false;

    // The expected locations come from the function call that encloses the context element, when
    // there is one. A definition usable in none of them is not treated as known.
    PsiElement element = SqlLazyElementTypeImpl.getContextElement(builder);
    SqlFunctionCallExpression call = ObjectUtils.tryCast(element == null ? null : element.getParent(), SqlFunctionCallExpression.class);
    SqlReferenceExpression callName = call == null ? null : call.getNameElement();
    Set<BuiltinFunction.Location> locations = myLanguage.getExpectedFunctionLocations(callName);
    if (!SqlImplUtil.hasLocationOf(definition, locations)) return false;

    return parseFunctionParametersAndParens(builder, level + 1, functionName, definition, isPlain, ignoreParens, locations);
  }

  /**
   * Walks up the parser frames, skipping frames without an element type, then any function call
   * frames, then unnamed frames again. It answers whether the frame reached is a table procedure
   * call, that is, whether a function is called directly as a table source.
   */
  private static boolean isTableFunctionLocation(PsiBuilder builder) {
    Frame frame = ErrorState.get(builder).currentFrame;
    while (frame != null && frame.elementType == null) frame = frame.parentFrame;
    while (frame != null && frame.elementType == SQL_FUNCTION_CALL) frame = frame.parentFrame;
    while (frame != null && frame.elementType == null) frame = frame.parentFrame;
    return frame != null && frame.elementType == SQL_TABLE_PROCEDURE_CALL_EXPRESSION;
  }

  /**
   * Parses what follows a callable reference. With '(', arguments are collapsed unparsed into one
   * SQL_ARGUMENT_LIST node. A '(' is rejected when the built-in prohibits parentheses and either
   * isOnlyEmptyProto holds or the list is empty. Without '(', handleNoParens decides whether a
   * bare call is allowed.
   */
  public boolean parseFunctionCallTail(PsiBuilder builder, final int level) {
    LighterASTNode refMarker = Objects.requireNonNull(builder.getLatestDoneMarker());

    if (!canBeCalled(refMarker.getTokenType())) return false;

    Pair<String, Boolean> name = extractString(builder, refMarker.getStartOffset(), refMarker.getEndOffset());

    Case plain = myLanguage.getDatabaseDialect().getCasing(ObjectKind.NONE, null).plain;
    String functionName = plain == Case.EXACT ? name.first.trim() : Case.UPPER.apply(name.first.trim());

    BuiltinFunction definition = myLanguage.getSupportedFunctions().get(functionName);

    if (SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      boolean forbidParen =
        definition != null &&
        "prohibited".equals(definition.getDialectAttribute("parens")) &&
        (isOnlyEmptyProto(definition.getPrototypes()) || builder.lookAhead(1) == SQL_RIGHT_PAREN);
      if (forbidParen) {
        SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, null);
        SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_RIGHT_PAREN);
        return true;
      }

      SqlParserUtil.consumeToken(builder, SQL_LEFT_PAREN);

      // Plain references become SQL_ANY_CALLABLE_REFERENCE once a parenthesis shows they are
      // called; method references and dialect special references keep their type.
      if (refMarker.getTokenType() instanceof SqlReferenceElementType &&
          refMarker.getTokenType() != SQL_METHOD_REFERENCE &&
          !getLanguage().isSpecialFunctionReference(refMarker.getTokenType())) {
        ((PsiBuilderImpl.ProductionMarker)refMarker).remapTokenType(SQL_ANY_CALLABLE_REFERENCE);
      }

      PsiBuilder.Marker m = builder.mark();
      SqlGeneratedParserUtil.consumeInsideParens(builder, level);
      m.collapse(SQL_ARGUMENT_LIST);

      if (SqlGeneratedParserUtil.isCompletionHere(builder, level)) {
        m.setCustomEdgeTokenBinders(null, ATTACH_SPACES_RIGHT);
      }

      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);

      return true;
    }

    if (refMarker.getTokenType() != SQL_FUNCTION_CALL &&
        !SqlGeneratedParserUtil.nextTokenIsFast(builder, SQL_PERIOD) &&
        handleNoParens(builder, definition, name.second)) {

      // A bare call that was taken as a column reference is turned back into a generic reference.
      if (refMarker.getTokenType() == SQL_COLUMN_REFERENCE) {
        SqlGeneratedParserUtil.remapAnyReference(builder, level, SQL_REFERENCE);
      }

      return true;
    }

    return false;
  }

  protected @Nullable String adjustBuiltinParensPolicy(@Nullable String policy, @NotNull PsiBuilder builder, boolean plain) {
    // In a table function location every policy is forced to "required"; for example, "optional"
    // becomes "required" there.
    return "required".equals(policy) || !isTableFunctionLocation(builder) ? policy : "required";
  }

  /**
   * Returns whether a function name without parentheses is accepted as a call. "required" rejects
   * it, "optional" or a first prototype that the dialect lets be called without parentheses
   * accepts it (unless '.' follows), and "prohibited" accepts it. An unknown function is rejected.
   * Every branch except "prohibited" and the plain rejection of a known function registers '(' as
   * a variant.
   */
  public boolean handleNoParens(PsiBuilder builder, BuiltinFunction definition, boolean plain) {
    String parens = definition != null ? definition.getDialectAttribute("parens") : null;
    BuiltinFunction.Prototype[] prototypes = definition == null ? BuiltinFunction.Prototype.EMPTY_ARRAY : definition.getPrototypes();

    parens = adjustBuiltinParensPolicy(parens, builder, plain);

    if ("required".equals(parens)) {
      SqlGeneratedParserUtil.addVariant(builder, "(");
      return false;
    }

    if ("optional".equals(parens) || (
      !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) &&
      definition != null && prototypes.length > 0 && myLanguage.canBeCalledWithoutParens(prototypes[0]))) {
      SqlGeneratedParserUtil.addVariant(builder, "(");
      return true;
    }

    if ("prohibited".equals(parens)) {
      return true;
    }
    else {
      if (definition == null) {
        SqlGeneratedParserUtil.addVariant(builder, "(");
      }
      return false;
    }
  }

  /**
   * Parses a built-in's arguments against its prototypes. It first works out the parentheses
   * policy, then picks the best prototype, and falls back to simple argument parsing when no
   * prototype fits. Without parentheses, the call is accepted only under an optional policy, or
   * when the first prototype takes no parameters and no '.' follows.
   */
  public boolean parseFunctionParametersAndParens(PsiBuilder builder,
                                                  final int level,
                                                  String functionName,
                                                  BuiltinFunction definition,
                                                  boolean plain,
                                                  boolean ignoreParens,
                                                  Set<BuiltinFunction.Location> locations) {
    String parens = definition != null ? definition.getDialectAttribute("parens") : null;
    BuiltinFunction.Prototype[] prototypes = definition == null ? BuiltinFunction.Prototype.EMPTY_ARRAY : definition.getPrototypes();

    // On Postgres, a quoted (non-plain) name of a function that prohibits parentheses is treated
    // as requiring them.
    if (!plain && "prohibited".equals(parens) && getLanguage().getDbms().isPostgres()) {
      parens = "required";
    }

    parens = adjustBuiltinParensPolicy(parens, builder, plain);

    // With several prototypes whose first is parameterless, an opening parenthesis is allowed but
    // the parameterless prototype is removed from the candidates.
    if (!ignoreParens && "prohibited".equals(parens) && SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      if (isOnlyEmptyProto(prototypes)) {
        SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, null);
        SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_RIGHT_PAREN);
        return true;
      }

      prototypes = ArrayUtil.remove(prototypes, 0);
    }
    else if (!ignoreParens && "required".equals(parens) && !SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      return false;
    }

    if (ignoreParens || SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_LEFT_PAREN)) {
      if (!parseFunctionParametersStart(builder, level, definition)) return false;

      boolean result = false;
      final FunctionParsingContext context = new FunctionParsingContext();

      if (prototypes.length > 0) {
        boolean overloadable = definition == null || definition.isOverloadable();
        result = parseParameterChoice(builder, level, prototypes, true, context, !overloadable, locations);

        // Input left over before the closing part, other than end of input or ';', and not claimed
        // by the dialect's argument recovery, marks the prototype match as failed.
        boolean eatMore = !builder.eof() && builder.getTokenType() != SQL_SEMICOLON && !argumentListRecover(builder, level);
        if (!result || eatMore) result = false;

        final LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
        // The info marker added by parseParameterChoice holds the chosen prototype index. It is
        // dropped when matching failed, or when an overloadable function matched with errors, so
        // no prototype is claimed.
        final Number protoId = SqlInfoElementType.getValue(latestDoneMarker == null ? null : latestDoneMarker.getTokenType(), Number.class);
        if (protoId != null && (!result || overloadable && context.errorCounter != 0)) {
          ((PsiBuilder.Marker)latestDoneMarker).drop();
        }
      }

      if (!result) {
        parseSimpleArguments(builder, level, context);
      }

      parseFunctionParametersEnd(builder, level, definition);

      if (!ignoreParens) SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);

      return true;
    }
    else {
      if ("optional".equals(parens) ||
          !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) &&
          definition != null && prototypes.length > 0 && prototypes[0].getParams().length == 0) {
        return true;
      }
      return false;
    }
  }

  protected boolean isOnlyEmptyProto(BuiltinFunction.Prototype[] prototypes) {
    // True when there are fewer than two prototypes or the first one has parameters. For
    // prototypes [(), (x)] it is false, so '()' is not rejected outright.
    return prototypes.length < 2 || prototypes[0].getParams().length > 0;
  }

  /**
   * Fallback argument loop. A failed argument stops the loop unless the token is a keyword or
   * comma and the dialect's recovery declines it; then that token is skipped. Commas between
   * arguments are consumed through this failure branch. Info types collected at each argument's
   * start offset are re-emitted as empty markers after it.
   */
  protected void parseSimpleArguments(PsiBuilder builder, int level, FunctionParsingContext context) {
    while (true) {
      Collection<SqlInfoElementType<?>> infoElementTypes = context.get(builder.getCurrentOffset());
      if (!parseFunctionArgument(builder, level, true, true)) {
        IElementType tokenType = builder.getTokenType();
        if (!(tokenType instanceof SqlKeywordTokenType) && tokenType != SQL_COMMA || argumentListRecover(builder, level)) {
          return;
        }
        builder.advanceLexer();
      }

      for (SqlInfoElementType<?> type : infoElementTypes) {
        builder.mark().done(type);
      }
    }
  }

  public boolean parseFunctionParametersEnd(PsiBuilder builder, int level, BuiltinFunction definition) {
    return true;
  }
  public boolean parseFunctionParametersStart(PsiBuilder builder, int level, BuiltinFunction definition) {
    return true;
  }

  /**
   * Parses a parameter block. A CHOICE block delegates to parseParameterChoice with an empty
   * location set, which leaves out any prototype entries. Other blocks parse their parameters in
   * order, and once a greedy block has consumed text for a non-comma parameter, it is pinned. For
   * [KEYWORD, expr], a matched keyword pins it, and a failing expr is reported and counted while
   * the block still succeeds.
   */
  public boolean parseParameterSequence(PsiBuilder builder, final int level, BuiltinFunction.ParameterBlock block, FunctionParsingContext functionContext) {
    BuiltinFunction.Parameter[] parameters = block.getParams();

    if (block.getBlockType() == BuiltinFunction.ParameterBlockType.CHOICE) {
      return parseParameterChoice(builder, level, parameters, false, functionContext, true, Collections.emptySet());
    }

    if (parameters.length == 0) {
      return true;
    }

    boolean isOptionalSequence = block.getBlockType() == BuiltinFunction.ParameterBlockType.OPTIONAL_SEQUENCE;

    boolean result = true;
    boolean pinned = false;
    PsiBuilder.Marker mark = builder.mark();
    for (BuiltinFunction.Parameter parameter : parameters) {
      int offset = builder.getCurrentOffset();

      // Before pinning, the first failure stops further parameters from being tried; after
      // pinning, every later parameter is still attempted.
      boolean shouldParse = pinned || result;

      boolean parsed = shouldParse && parseFunctionParameter(builder, level + 1, parameter, functionContext);
      result = parsed && result;

      int len = builder.getCurrentOffset() - offset;

      if (!pinned && result && parameter != BuiltinFunction.COMMA && len > 0 &&
          block.isGreedy() && (!isOptionalSequence || parameter instanceof BuiltinFunction.Keyword)) {
        pinned = true;
      }
      else if (shouldParse && !parsed && pinned) {
        SqlGeneratedParserUtil.report_error_(builder, ErrorState.get(builder), false);
        ++functionContext.errorCounter;
      }
    }

    // An unpinned failure rolls back everything the block consumed. An optional sequence still
    // reports success, with nothing consumed.
    if (!result && !pinned) {
      mark.rollbackTo();
    }
    else {
      mark.drop();
    }

    return result || pinned || isOptionalSequence;
  }

  /**
   * Wraps one candidate for chooseTheBestParser. Each run stores its index in the shared
   * one-element array and counts errors from zero. It restores the outer count afterwards and
   * returns the errors on success or null on failure.
   */
  private ParserChoice<Integer> createParserChoice(final BuiltinFunction.Parameter parameter, final int index, final FunctionParsingContext functionContext, final int[] prototypeIndex) {
    return new ParserChoice<>() {
      @Override
      public Integer parse(PsiBuilder builder, int level) {
        return parseAndGetError(builder, level, parameter);
      }

      private @Nullable Integer parseAndGetError(PsiBuilder builder, int level, BuiltinFunction.Parameter param) {
        prototypeIndex[0] = index;
        int counter = functionContext.errorCounter;
        functionContext.errorCounter = 0;
        boolean result = parseFunctionParameter(builder, level, param, functionContext);
        int errors = functionContext.errorCounter;
        functionContext.errorCounter = counter;
        return result ? errors : null;
      }
    };
  }

  /**
   * Fallback candidate for overloadable functions that accepts any comma-separated arguments.
   * While it runs, the FALLBACK_ARGUMENTS flag is set on the builder for keyword completion and
   * the prototype index is set to -1. It succeeds with 0 errors, or yields null when an argument
   * fails.
   */
  private ParserChoice<Integer> createSimpleArgumentsParser(final FunctionParsingContext functionContext, final int[] prototypeIndex) {
    return new ParserChoice<>() {
      @Override
      public boolean isSimple() {
        return true;
      }

      @Override
      public Integer parse(PsiBuilder builder, int level) {
        SqlKeywordCompletionContributor.FALLBACK_ARGUMENTS.set(builder, true);
        prototypeIndex[0] = -1;
        int counter = 0;
        boolean result = true;
        boolean first = true;
        while (true) {
          Collection<SqlInfoElementType<?>> infoElementTypes = functionContext.get(builder.getCurrentOffset());
          if (!parseFunctionArgument(builder, level, first, true)) {
            counter = 1;
            result = false;
            break;
          }
          first = false;

          for (SqlInfoElementType<?> type : infoElementTypes) {
            builder.mark().done(type);
          }

          if (SqlParserUtil.nextTokenIs(builder, SqlCommonTokens.SQL_COMMA)) {
            builder.advanceLexer();
          }
          else {
            break;
          }
        }
        SqlKeywordCompletionContributor.FALLBACK_ARGUMENTS.set(builder, null);
        return result ? counter : null;
      }
    };
  }

  /**
   * Chooses among alternatives by trying every candidate through
   * SqlParserUtil.chooseTheBestParser. Prototypes are kept only for the allowed locations, and an
   * overloadable function gets an extra fallback candidate. The winner's error count is added to
   * the context. When nothing fits and genError is set, an error lists all alternatives.
   */
  private boolean parseParameterChoice(PsiBuilder builder,
                                       int level,
                                       BuiltinFunction.Parameter[] parameters,
                                       boolean storePrototypeIndex,
                                       FunctionParsingContext functionContext,
                                       boolean genError,
                                       Set<BuiltinFunction.Location> locations) {
    BuiltinFunction function = parameters.length > 0 && parameters[0] instanceof BuiltinFunction.Prototype
                               ? ((BuiltinFunction.Prototype)parameters[0]).getFunction()
                               : null;

    int[] prototypeIndex = {-1};

    List<ParserChoice<Integer>> parsers = new ArrayList<>(parameters.length);
    for (int i = parameters.length - 1; i >= 0; --i) {
      BuiltinFunction.Parameter parameter = parameters[i];
      if (!(parameter instanceof BuiltinFunction.Prototype) ||
          locations.contains(((BuiltinFunction.Prototype)parameter).getLocation())) {
        parsers.add(createParserChoice(parameter, i, functionContext, prototypeIndex));
      }
    }
    if (function != null && function.isOverloadable()) {
      parsers.add(createSimpleArgumentsParser(functionContext, prototypeIndex));
    }

    Integer result = SqlParserUtil.chooseTheBestParser(builder, level, parsers);

    if (result == null) {
      if (!genError) return false;

      StringBuilder sb = new StringBuilder();
      boolean first = true;
      for (BuiltinFunction.Parameter parameter : parameters) {
        if (first) {
          first = false;
        }
        else {
          sb.append(", ");
        }
        sb.append(parameter.toString());
      }

      builder.error(SqlBundle.message("one.of.expected.0", sb.toString()));

      return false;
    }

    functionContext.errorCounter += result;

    // The winning prototype index is recorded as an empty info marker, which
    // parseFunctionParametersAndParens reads back; the fallback's -1 is never recorded.
    if (storePrototypeIndex && prototypeIndex[0] >= 0) {
      builder.mark().done(SqlInfoElementType.getElementType(prototypeIndex[0]));
    }

    return true;
  }

  /**
   * Handles repetition. A single parameter returns its own result. A repeated one that fails at
   * once succeeds only if its block does not need at least one. Otherwise it repeats, with commas
   * between when the block says so. A comma whose following parameter fails is rolled back, so the
   * comma stays for the next rule.
   */
  public boolean parseFunctionParameter(PsiBuilder builder, int level, BuiltinFunction.Parameter parameter, FunctionParsingContext functionContext) {
    boolean parseComma = true;
    boolean atLeastOne = true;
    if (parameter instanceof BuiltinFunction.ParameterBlock) {
      BuiltinFunction.ParameterBlock block = (BuiltinFunction.ParameterBlock)parameter;
      parseComma = block.isFollowedByComma();
      atLeastOne = block.isAtLeastOne();
    }

    boolean result = parseFunctionParameterSingle(builder, level, parameter, functionContext);
    if (!parameter.isMany()) return result;

    if (!result) {
      return !atLeastOne;
    }

    if (parseComma) {
      while (SqlGeneratedParserUtil.nextTokenIsFast(builder, SQL_COMMA)) {
        PsiBuilder.Marker mark = builder.mark();
        SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_COMMA);

        if (!parseFunctionParameterSingle(builder, level, parameter, functionContext)) {
          mark.rollbackTo();
          return true;
        }

        mark.drop();
      }

      return true;
    }

    while (parseFunctionParameterSingle(builder, level, parameter, functionContext)) {
    }

    return true;
  }

  /**
   * Parses one parameter by kind inside its own section: comma, literal syntax text, keyword
   * token, simple typed parameter, nested block, or a dialect root for external parameters. After
   * a success, the info types for this start offset, plus this parameter's own, are emitted as
   * empty markers, except for commas and blocks.
   */
  public boolean parseFunctionParameterSingle(PsiBuilder builder, int level, BuiltinFunction.Parameter parameter, FunctionParsingContext functionContext) {
    Collection<SqlInfoElementType<?>> infoTypeCollection = functionContext.get(builder.getCurrentOffset());
    PsiBuilder.Marker mark = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);

    boolean result;
    if (parameter == BuiltinFunction.COMMA) {
      result = GeneratedParserUtilBase.consumeToken(builder, SQL_COMMA);
    }
    else if (parameter instanceof BuiltinFunction.SyntaxParameter) {
      String text = ((BuiltinFunction.SyntaxParameter)parameter).getText();
      result = GeneratedParserUtilBase.consumeToken(builder, text);
    }
    else if (parameter instanceof BuiltinFunction.Keyword) {
      SqlTokenType expectedToken = SqlTokenRegistry.getType(((BuiltinFunction.Keyword)parameter).getName());
      result = GeneratedParserUtilBase.consumeToken(builder, expectedToken);
    }
    else if (parameter instanceof BuiltinFunction.SimpleParameter) {
      BuiltinFunction.SimpleParameter simpleParam = (BuiltinFunction.SimpleParameter)parameter;

      BuiltinFunction.Type type = simpleParam.getType();

      PsiBuilder.Marker prefixMark = builder.mark();
      // A named-argument prefix is tried first. When present it wraps the value in
      // SQL_NAMED_PARAMETER_VALUE, and the parameter counts as parsed even if the value after it
      // fails.
      boolean prefixParsed = parseNamedFunctionArgumentPrefix(builder, level);

      Boolean paramParsed = parseSimpleParameter(builder, level, type);
      if (paramParsed != null) {
        result = paramParsed;
      }
      else if (type == SqlFunctionsUtil.REF) {
        SqlReferenceElementType refType = SqlFunctionsUtil.getReferenceType((BuiltinFunction.ReferenceParameter)simpleParam);
        result = parseTypedReference(builder, refType);
      }
      else {
        final PsiBuilder.Marker marker =
          SqlGeneratedParserUtil.enter_section_(builder, level + 1, GeneratedParserUtilBase._NONE_, "<expression>");
        SqlGeneratedParserUtil.addVariant(builder, "<expression>");

        DasType dasType = type.getDasType();
        // Boolean expressions are allowed only when the parameter's type maps to the boolean
        // category in the dialect's type system, or the type is ANY.
        boolean allowBoolean =
          dasType != null &&
          DasTypeCategory.BOOLEAN == myLanguage.getTypeSystem().getTypeCategory(dasType.toDataType()) ||
          type == SqlFunctionsUtil.ANY;
        result = parseValueExpression(builder, level + 1, false, allowBoolean);

        SqlGeneratedParserUtil.exit_section_(builder, level + 1, marker, null, result, false, null);
      }

      if (prefixParsed) {
        prefixMark.done(SQL_NAMED_PARAMETER_VALUE);
      }
      else {
        prefixMark.drop();
      }
      result |= prefixParsed;
    }
    else if (parameter instanceof BuiltinFunction.ParameterBlock) {
      result = parseParameterSequence(builder, level, (BuiltinFunction.ParameterBlock)parameter, functionContext);
    }
    else if (parameter instanceof BuiltinFunction.ExternalParameter) {
      result = parseExtraRoots(((BuiltinFunction.ExternalParameter)parameter).getNodeType(), builder, level);
    }
    else {
      throw new AssertionError("unknown parameter " + parameter);
    }

    SqlGeneratedParserUtil.exit_section_(builder, level, mark, null, result, false, null);

    if (result && parameter != BuiltinFunction.COMMA && !(parameter instanceof BuiltinFunction.ParameterBlock)) {
      infoTypeCollection.add(SqlInfoElementType.getElementType(parameter));
      for (SqlInfoElementType<?> type : infoTypeCollection) {
        builder.mark().done(type);
      }
    }

    return result;
  }

  /**
   * Handles parameter types that need special rules. Null means "not handled here", which sends
   * the caller on to reference or general expression parsing.
   */
  protected Boolean parseSimpleParameter(PsiBuilder builder, int level, BuiltinFunction.Type type) {
    if (type == SqlFunctionsUtil.DATATYPE) {
      return parseDataType(builder, level, false);
    }

    if (type == SqlFunctionsUtil.CAST_DATATYPE) {
      return parseCastDataType(builder, level);
    }

    if (type == SqlFunctionsUtil.INTERVAL_LITERAL) {
      return parseIntervalLiteral(builder, level);
    }

    if (type == SqlFunctionsUtil.TABLE) {
      return parseQueryExpression(builder, level);
    }

    if (type == SqlFunctionsUtil.TOKEN) {
      return consumeIdentifier(builder);
    }

    if (type == SqlFunctionsUtil.STRING_LITERAL) {
      return SqlGeneratedParserUtil.parseString(builder, level);
    }

    return null;
  }

  /**
   * Parses a primary expression and, when it produced a generic reference, retypes it to the
   * reference type the function signature expects.
   */
  protected boolean parseTypedReference(PsiBuilder builder, SqlReferenceElementType refType) {
    if (SqlGeneratedParser.primary_expression(builder, 0)) {
      LighterASTNode resultMarker = Objects.requireNonNull(builder.getLatestDoneMarker());
      if (refType != null && resultMarker.getTokenType() == SQL_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(refType);
      }
      return true;
    }
    return false;
  }

  public boolean parseFunctionArgument(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    PsiBuilder.Marker mark = builder.mark();

    boolean parsed = parseNamedFunctionArgumentPrefix(builder, level);
    // The value is optional only when no name prefix was parsed and the caller allows it; after
    // "name =>"-style prefixes a value is required.
    boolean parsedVal = parseValueExpression(builder, level, !parsed && optional, allowBoolean);

    if (parsed) {
      mark.done(SQL_NAMED_PARAMETER_VALUE);
    }
    else {
      mark.drop();
    }

    return parsed || parsedVal;
  }

  public boolean parseNamedFunctionArgumentPrefix(PsiBuilder builder, int level) {
    return false;
  }

  /**
   * Accepts an argument reference immediately followed by the given token, and rolls both back
   * otherwise.
   */
  public boolean parseNamedFunctionArgumentPrefixImpl(PsiBuilder builder, IElementType token) {
    PsiBuilder.Marker m = builder.mark();
    boolean result = parseReferenceExpression(builder, true, SQL_ARGUMENT_REFERENCE) && SqlParserUtil.consumeToken(builder, token);
    if (result) {
      m.drop();
    }
    else {
      m.rollbackTo();
    }
    return result;
  }

  public boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return false;
  }

  protected boolean isWhitespace(IElementType type) {
    return WS_TOKENS.contains(type);
  }

  /**
   * Decides whether recovery keeps consuming tokens of a broken statement (true) or stops (false).
   * It stops at a completion point, at end of input, after a recorded separator, and at a
   * separator token. When separators are required, tokens on the same line as the broken statement
   * are consumed. After a line break, recovery stops where prefixParser recognises a statement
   * start.
   */
  public boolean statementRecover(PsiBuilder builder, int level, Parser prefixParser) {
    applyStatementMarkerBinders(builder);

    if (SqlGeneratedParserUtil.isCompletionHere(builder, level)) return false;

    IElementType tokenType = builder.getTokenType();
    if (tokenType == null) return false;

    if (isStatementSeparatorParsed(builder)) return false;

    if (myLanguage.getStatementSeparators().contains(tokenType)) return false;

    if (!myStatementRecoverNewLine && !allowNoStatementSeparator()) {
      // Scans back over raw whitespace and comments for a newline; the start of input also counts.
      // For "select 1 foo\nselect 2", the token foo has no newline before it and is skipped, while
      // the second select has one.
      for (int i = 1; ; ++i) {
        IElementType type = builder.rawLookup(-i);
        if (type == null) {
          myStatementRecoverNewLine = true;
          break;
        }
        else if (isWhitespace(type)) {
          CharSequence s = PsiBuilderUtil.rawTokenText(builder, -i);
          if (StringUtil.indexOf(s, '\n') >= 0) {
            myStatementRecoverNewLine = true;
            break;
          }
        }
        else if (!SqlGeneratedParserUtil.isWhitespaceOrComment(builder, type)) {
          break;
        }
      }
      if (!myStatementRecoverNewLine) return true;
    }

    // The prefix parser runs in a _NOT_ section, so the lookahead consumes nothing, and recovery
    // stops exactly where a statement start matches.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NOT_);
    boolean r = !prefixParser.parse(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /**
   * Applies only to nodes whose type extends SQL_STATEMENT. Create statements matching PL_PATTERN
   * pull in the comments before them, and dialects without mandatory separators keep trailing
   * whitespace out of statements.
   */
  private void applyStatementMarkerBinders(PsiBuilder builder) {
    LighterASTNode last = builder.getLatestDoneMarker();
    IElementType type = last != null ? last.getTokenType() : null;
    if (type == null || !ErrorState.get(builder).typeExtends(type, SQL_STATEMENT)) return;
    WhitespacesAndCommentsBinder left = PL_PATTERN.matcher(type.toString()).matches() ? ADD_COMMENT_LEFT : null;
    WhitespacesAndCommentsBinder right = !allowNoStatementSeparator() ? null : TRIM_SPACES_RIGHT;
    if (left != null || right != null) ((PsiBuilder.Marker)last).setCustomEdgeTokenBinders(left, right);
  }

  /**
   * Lists the node types a call parenthesis may follow: column, argument, generic and dialect
   * special references, and function calls.
   */
  public boolean canBeCalled(IElementType type) {
    return type == SQL_COLUMN_REFERENCE || type == SQL_ARGUMENT_REFERENCE ||
           type == SQL_FUNCTION_CALL || type == SQL_REFERENCE ||
           getLanguage().isSpecialFunctionReference(type);
  }

  public boolean argumentListRecover(PsiBuilder builder, int level) {
    return false;
  }

  public @Nullable SqlSuggestedInjection getCurrentSqlInjection() {
    return null;
  }

  /**
   * Runs parser as pure lookahead in a _NOT_ section and returns its answer. Nothing it consumes
   * is kept.
   */
  private static boolean tryParse(PsiBuilder b, int l, Parser parser) {
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean res = parser.parse(b, l);
    SqlGeneratedParserUtil.exit_section_(b, l, m, false, false, null);
    return res;
  }

  /**
   * Shared state for one function argument match. map holds, per start offset, the info element
   * types gathered there, created lazily. errorCounter totals the errors of the alternatives that
   * won.
   */
  public static class FunctionParsingContext {
    public Int2ObjectMap<Collection<SqlInfoElementType<?>>> map;
    public int errorCounter;

    public Collection<SqlInfoElementType<?>> get(int offset) {
      if (map == null) map = new Int2ObjectOpenHashMap<>();
      Collection<SqlInfoElementType<?>> cached = map.get(offset);
      // ArrayListSet keeps each info type only once per offset, however many attempts add it.
      if (cached == null) map.put(offset, cached = new ArrayListSet<>());
      return cached;
    }
  }

  /**
   * An optional leading sign. Once a sign is consumed, the number after it is mandatory in float
   * mode, so "-" alone reports an error; in integer mode the number stays optional.
   */
  protected boolean consumeIntegerToken(PsiBuilder builder, boolean allowFloat) {
    boolean optional = SqlParserUtil.consumeOneOfTokens(builder, true, SQL_OP_PLUS, SQL_OP_MINUS) == null;
    return allowFloat
           ? SqlParserUtil.consumeOneOfTokens(builder, optional, SQL_INTEGER_TOKEN, SQL_FLOAT_TOKEN) != null
           : SqlParserUtil.consumeToken(builder, true, SQL_INTEGER_TOKEN);
  }

  /**
   * Wraps the sign and number as SQL_NUMERIC_LITERAL, or rolls back everything, the sign included,
   * when no number follows.
   */
  private boolean parseInteger(PsiBuilder builder, boolean allowFloat) {
    PsiBuilder.Marker mark = builder.mark();
    boolean result = consumeIntegerToken(builder, allowFloat);
    if (result) {
      mark.done(SQL_NUMERIC_LITERAL);
    }
    else {
      mark.rollbackTo();
    }

    return result;
  }
}
