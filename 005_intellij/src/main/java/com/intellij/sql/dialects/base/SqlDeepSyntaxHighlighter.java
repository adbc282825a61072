package com.intellij.sql.dialects.base;

import com.intellij.lexer.LayeredLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlSyntaxHighlighter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights a text that another language's lexer reads, with SQL in the tokens of the injection type.
 */
public class SqlDeepSyntaxHighlighter extends SqlSyntaxHighlighter {
  private final Factory<? extends Lexer> myBaseLexerFactory;
  private final IElementType myInjectionTokenType;

  public SqlDeepSyntaxHighlighter(@Nullable SqlLanguageDialect dialect, @Nullable Project project, @Nullable VirtualFile file,
                                  @NotNull Factory<? extends Lexer> baseLexerFactory, @Nullable IElementType injectionTokenType) {
    super(dialect, project, file);
    myBaseLexerFactory = baseLexerFactory;
    myInjectionTokenType = injectionTokenType;
  }

  /** The base lexer, with the SQL lexer inside its injection tokens when there is an injection type. */
  @Override
  public @NotNull Lexer getHighlightingLexer() {
    Lexer base = myBaseLexerFactory.create();
    if (myInjectionTokenType == null) return base;
    LayeredLexer lexer = new LayeredLexer(base);
    lexer.registerSelfStoppingLayer(super.getHighlightingLexer(), new IElementType[]{myInjectionTokenType}, IElementType.EMPTY_ARRAY);
    return lexer;
  }
}
