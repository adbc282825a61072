/*
 * Provides SQL syntax highlighting: it builds a lexer for the configured dialect, or for base SQL
 * when no dialect is set, wraps it so string tokens are lexed a second time, and maps each token
 * type to a color key. The lexer's preprocessing layer is chosen from the project and from the
 * language of the injection host found for the stored file, which the two-argument constructor
 * leaves null. getTokenHighlights is a chain of checks in which the first matching branch decides
 * the color.
 */
package com.intellij.sql.editor;

import com.intellij.database.Dbms;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * A null dialect selects the base SQL language's parser definition and Dbms.UNKNOWN when the
   * lexer is built.
   */
  private final SqlLanguageDialect myDialect;
  private final Project myProject;
  private final VirtualFile myFile;

  public SqlSyntaxHighlighter(@Nullable SqlLanguageDialect dialect, @Nullable Project project) {
    this(dialect, project, null);
  }

  /**
   * Any of the three arguments may be null; the file is used only to look up an injection host.
   */
  public SqlSyntaxHighlighter(@Nullable SqlLanguageDialect dialect, @Nullable Project project, @Nullable VirtualFile file) {
    myDialect = dialect;
    myProject = project;
    myFile = file;
  }

  @Override
  @NotNull
  public Lexer getHighlightingLexer() {
    // The dialect itself is the language key, so each dialect gets its own registered lexer; with
    // no dialect the base SQL definition supplies it.
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE
      .forLanguage(myDialect == null ? SqlLanguage.INSTANCE : myDialect);
    // The host language of the injecting element is passed on so the preprocessing wrapper can
    // decide whether it is needed; a fresh lexer is built on every call.
    Language hostLanguage = SqlPreprocessingLexer.getHostLanguage(findInjectionHost());
    return new MyLayeredLexer(SqlPreprocessingLexer.withPreprocessingIfNeeded(myProject, parserDefinition, hostLanguage),
                              myDialect == null ? Dbms.UNKNOWN : myDialect.getDbms());
  }

  /**
   * Protected so subclasses can supply the host another way; the default derives it from the file
   * given to the constructor.
   */
  @Nullable
  protected PsiLanguageInjectionHost findInjectionHost() {
    return InjectedLanguageUtilBase.findInjectionHost(myFile);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public SqlLanguageDialect getDialect() {
    return myDialect;
  }

  /**
   * Each SQL_STRING_TOKEN from the base lexer is split again by SqlStringTokenLexer for the given
   * Dbms; the layer is self-stopping, so it ends with that token, and it has no extra stop tokens.
   */
  public static class MyLayeredLexer extends LayeredLexer {
    public MyLayeredLexer(Lexer baseLexer, Dbms dialect) {
      super(baseLexer);
      registerSelfStoppingLayer(new SqlStringTokenLexer(dialect), new IElementType[]{SqlTokens.SQL_STRING_TOKEN}, IElementType.EMPTY_ARRAY);
    }

    @Override
    @Nullable
    public IElementType getTokenType() {
      IElementType die = super.getTokenType();
      // keyword types without a registered index are reported as the generic keyword token
      return die instanceof SqlKeywordTokenType && die.getIndex() < 0 ? SqlTokens.SQL_KEYWORD_TOKEN : die;
    }
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
    // Unclosed tokens share the bad-character color, so an unterminated literal shows as an error
    // rather than as a string.
    if (tokenType == SqlTokens.BAD_CHARACTER || tokenType == SqlTokens.SQL_UNCLOSED_TOKEN) {
      return pack(SqlColors.SQL_BAD_CHARACTER);
    }
    else if (SqlTokens.COMMENT_TOKENS.contains(tokenType)) {
      return pack(SqlColors.SQL_COMMENT);
    }
    else if (tokenType == SqlCommonTokens.SQL_SEMICOLON) {
      return pack(SqlColors.SQL_SEMICOLON);
    }
    else if (tokenType == SqlCommonTokens.SQL_COMMA) {
      return pack(SqlColors.SQL_COMMA);
    }
    else if (tokenType == SqlTokens.SQL_PERIOD) {
      return pack(SqlColors.SQL_DOT);
    }
    else if (tokenType == SqlTokens.SQL_STRING_TOKEN ||
             tokenType == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN ||
             tokenType == SqlTokens.SQL_CUSTOM_LQUOTE ||
             tokenType == SqlTokens.SQL_CUSTOM_RQUOTE
      ) {
      return pack(SqlColors.SQL_STRING);
    }
    else if (tokenType == SqlTokens.SQL_LEFT_PAREN || tokenType == SqlTokens.SQL_RIGHT_PAREN) {
      return pack(SqlColors.SQL_PARENS);
    }
    else if (tokenType == SqlTokens.SQL_LEFT_BRACKET || tokenType == SqlTokens.SQL_RIGHT_BRACKET) {
      return pack(SqlColors.SQL_BRACKETS);
    }
    else if (tokenType == SqlTokens.SQL_LEFT_BRACE || tokenType == SqlTokens.SQL_RIGHT_BRACE) {
      return pack(SqlColors.SQL_BRACES);
    }
    else if (tokenType == SqlTokens.SQL_INTEGER_TOKEN ||
             tokenType == SqlTokens.SQL_FLOAT_TOKEN
      ) {
      return pack(SqlColors.SQL_NUMBER);
    }
    else if (tokenType == SqlTokens.SQL_EXTERNAL_PARAM ||
             tokenType == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX ||
             tokenType == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE ||
             tokenType == SqlTokens.SQL_CUSTOM_PARAM_RQUOTE
      ) {
      return pack(SqlColors.SQL_PARAMETER);
    }
    else if (tokenType == SqlTokens.SQL_KEYWORD_TOKEN || tokenType instanceof SqlKeywordTokenType) {
      return pack(SqlColors.SQL_KEYWORD);
    }
    else if (tokenType == SqlTokens.SQL_RAW_INPUT) {
      return pack(SqlColors.SQL_EXTERNAL_TOOL);
    }
    // Any token type not matched above gets pack(null), an empty attribute array, so it is drawn
    // in the default text style.
    return pack(null);
  }
}
