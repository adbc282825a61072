/*
 * Base for PostgreSQL parsers; it holds the PL-mode state and psql-specific statement handling. PL
 * mode is on either when the parser is built for PL or when parseLight finds that the parsed
 * fragment sits inside PL code. The dialect subclass reads that state through isPlSql. Backslash
 * meta-commands and raw COPY data are parsed as separate meta-command statements ahead of regular
 * SQL, and statement recovery stops at a backslash so that such a command starts a new statement.
 * The remaining overrides adjust shared parser behaviour for PostgreSQL: adjacent string
 * concatenation, named and DISTINCT function arguments, parameter references and builtin
 * parenthesis policy.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.dialects.base.SqlParserUtil;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PgParserBase extends SqlParser {
  /**
   * myPlSql is fixed at construction, while myUnderPl is recomputed on every parseLight call from
   * the context element.
   */
  private final boolean myPlSql;
  private boolean myUnderPl;

  public PgParserBase(SqlLanguageDialectEx dialect, boolean pl) {
    super(dialect);
    myPlSql = pl;
  }

  public boolean isPlSql() {
    return myPlSql || myUnderPl;
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder initialBuilder) {
    PsiElement element = SqlLazyElementTypeImpl.getContextElement(initialBuilder);
    PgDialectBase dialect = ObjectUtils.tryCast(getLanguage(), PgDialectBase.class);
    // This is set before delegating because the parse methods reached through super.parseLight
    // consult isPlSql. It is false when the language is not a PostgreSQL dialect or there is no
    // context element.
    myUnderPl = dialect != null && element != null && PgDialectBase.inPl(element);
    super.parseLight(root, initialBuilder);
  }

  @Override
  public boolean parseReferenceExpression(PsiBuilder builder, SqlReferenceElementType refType) {
    if (refType == SQL_OPERATOR_REFERENCE) {
      // For operator references, the PostgreSQL operator grammar is tried first and the generic
      // reference parser is the fallback.
      return PgGeneratedParserUtil.anyOperatorRef(builder, 0) || super.parseReferenceExpression(builder, refType);
    }
    else {
      return super.parseReferenceExpression(builder, refType);
    }
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    IElementType type = builder.getTokenType();
    // Only strings, external parameters and parameter references can be joined by juxtaposition.
    // For the first operand the type check alone decides.
    boolean result = type == SQL_STRING_TOKEN || SqlGeneratedParserUtil.isExternalParameterFirst(type) || getVariableType(builder) == SQL_PARAMETER_REFERENCE;
    if (result && !first) {
      result = false;
      // walk back over whitespace; allowed only if a line break separates the literals
      for (int i = -1; ; i--) {
        IElementType token = builder.rawLookup(i);
        if (token == null || SqlTokens.COMMENT_TOKENS.contains(token)) return false;
        if (!SqlTokens.WS_TOKENS.contains(token)) return result;
        if (StringUtil.contains(builder.getOriginalText(), builder.rawTokenTypeStart(i), builder.rawTokenTypeStart(i + 1), '\n')) result = true;
      }
    }
    return result;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    if (SqlParserUtil.nextTokenIs(builder, PG_PSQL_BACKSLASH)) {
      return parsePsqlMetaCommand(builder, level);
    }
    if (SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_RAW_INPUT)) {
      return parseCopyCommandInput(builder, level);
    }
    return false;
  }

  private boolean parseCopyCommandInput(PsiBuilder builder, int level) {
    if (!SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_RAW_INPUT)) return false;
    // The outer marker makes the meta-command node and the inner one wraps the raw data as an
    // injectable element. mark2 must be done before mark because the markers are nested.
    PsiBuilder.Marker mark = builder.mark();
    PsiBuilder.Marker mark2 = builder.mark();
    builder.advanceLexer();
    mark2.done(SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT);
    mark.done(PgElementTypes.Misc.PG_PSQL_META_COMMAND);
    // The COPY terminator is optional, so input that ends without it still closes the statement.
    SqlParserUtil.consumeToken(builder, SqlCommonTokens.PG_COPY_TERMINATOR);
    statementSeparatorParsed(builder);
    return true;
  }

  private boolean parsePsqlMetaCommand(PsiBuilder builder, int level) {
    if (!SqlParserUtil.nextTokenIs(builder, PG_PSQL_BACKSLASH)) return false;
    PsiBuilder.Marker mark = builder.mark();
    builder.advanceLexer();
    // rawLookup(0) sees whitespace too, so only a second backslash directly after the first is
    // treated as a terminator and consumed alone.
    if (builder.rawLookup(0) == PG_PSQL_BACKSLASH) {
      builder.advanceLexer();
    }
    else {
      // Otherwise the tokens up to the next backslash or the end of the line are gathered into one
      // generic element as the command's arguments.
      SqlGeneratedParserUtil.parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, GeneratedParserUtilBase.TOKEN_ADVANCER, new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
          return !SqlParserUtil.nextTokenIs(builder, SqlCommonTokens.PG_PSQL_BACKSLASH) && !SqlParserUtil.endsWithNewLine(builder);
        }
      });
    }
    mark.done(PgElementTypes.Misc.PG_PSQL_META_COMMAND);
    statementSeparatorParsed(builder);
    return true;
  }

  @Override
  public boolean consumeUnderscoreAndCharSpec(PsiBuilder builder) {
    return false;
  }

  @Override
  public boolean mergeOperatorWithQuestionMark(PsiBuilder builder) {
    // Merging an operator with a following '?' is allowed only when the text is not injected into
    // a host element.
    PsiLanguageInjectionHost host = InjectedLanguageUtilBase.findInjectionHost((PsiElement)builder.getUserData(FileContextUtil.CONTAINING_FILE_KEY));
    return host == null;
  }

  @Override
  protected boolean parsingOperatorsAsIdentifier() {
    return false;
  }

  @Override
  protected boolean parseExternalParameterImpl(PsiBuilder builder, boolean checkStart, boolean checkEnd) {
    // Parameter references handled by the base parser's variable type are parsed directly. Other
    // external parameter forms go to the shared implementation.
    if (getVariableType(builder) == SQL_PARAMETER_REFERENCE) {
      return parseParameterReferenceInner(builder, SQL_PARAMETER_REFERENCE);
    }
    return super.parseExternalParameterImpl(builder, checkStart, checkEnd);
  }

  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    IElementType result;
    // A custom left quote starts a string literal, and the element type it returns is used as the
    // parameter reference result.
    if (SqlParserUtil.nextTokenIs(builder, SQL_CUSTOM_LQUOTE)) {
      result = parseStringLiteralInner(builder);
    }
    else {
      result = super.consumeCustomParameterReference(builder);
    }
    return result;
  }

  @Override
  @Nullable
  protected String adjustBuiltinParensPolicy(@Nullable String policy,
                                             @NotNull PsiBuilder builder,
                                             boolean plain) {
    String parens = policy;
    // For a non-plain call, PostgreSQL turns a "prohibited" parenthesis policy into "required"
    // before the shared adjustment applies.
    if (!plain && "prohibited".equals(parens)) {
      parens = "required";
    }
    return super.adjustBuiltinParensPolicy(parens, builder, plain);
  }

  @Override
  public boolean parseFunctionParametersStart(PsiBuilder builder, int level, BuiltinFunction definition) {
    // Consumes at most one leading ALL or DISTINCT, as in count(DISTINCT x). It always succeeds.
    boolean ignored = SqlParserUtil.consumeOptionalToken(builder, PgTypes.PG_ALL) ||
                      SqlParserUtil.consumeOptionalToken(builder, PgTypes.PG_DISTINCT);
    return true;
  }

  @Override
  public boolean parseNamedFunctionArgumentPrefix(PsiBuilder builder, int level) {
    PsiBuilder.Marker mark = builder.mark();
    boolean result = parseReferenceExpression(builder, true, SQL_ARGUMENT_REFERENCE);
    // Accepts a name followed by the assign token or "=>". Without either, the marker rolls back
    // so the name can be parsed again as an ordinary argument; for example, f(a => 1) keeps a as
    // the argument name.
    if (result && !(result = SqlParserUtil.consumeToken(builder, true, SqlCommonTokens.SQL_OP_ASSIGN))) result = GeneratedParserUtilBase.consumeToken(builder, "=>");
    if (result) {
      mark.drop();
    }
    else {
      mark.rollbackTo();
    }
    return result;
  }

  @Override
  public boolean statementRecover(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser prefixParser) {
    // A backslash ends recovery at once, so a following psql meta-command is not swallowed into
    // the broken statement.
    if (SqlParserUtil.nextTokenIs(builder, PG_PSQL_BACKSLASH)) {
      statementSeparatorParsed(builder);
      return false;
    }
    return super.statementRecover(builder, level, prefixParser);
  }

  @Override
  public boolean argumentListRecover(PsiBuilder builder, int level) {
    // Recovery in an argument list stops at ORDER, which leaves room for the ORDER BY accepted at
    // the end of function parameters.
    return GeneratedParserUtilBase.nextTokenIsSmart(builder, PgTypes.PG_ORDER);
  }

  @Nullable
  public abstract IElementType getLazyCodeBlockType();

  @Override
  public boolean parseForeignKeyRefList(PsiBuilder builder, int level) {
    // Foreign key column lists use the generated table-and-optional-column-list rule.
    return PgGeneratedParser.table_opt_column_list(builder, level);
  }
}
