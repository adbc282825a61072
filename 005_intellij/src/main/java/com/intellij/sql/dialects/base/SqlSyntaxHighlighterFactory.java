/*
 * Supplies SQL syntax highlighters. The top-level factory resolves the SQL dialect for a file and
 * project and passes it to the three-argument getSyntaxHighlighter overload. The nested abstract
 * classes let a factory bound to one dialect build its highlighter directly: Base creates a
 * SqlSyntaxHighlighter, and BaseDeep creates a SqlDeepSyntaxHighlighter that also receives a base
 * lexer factory and an optional injection token type.
 */
package com.intellij.sql.dialects.base;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlSyntaxHighlighter;
import com.intellij.sql.psi.SqlLanguageUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  @Override
  public @NotNull SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile file) {
    final SqlLanguageDialect dialect = SqlLanguageUtils.getSqlLanguageDialect(file, project);

    return getSyntaxHighlighter(dialect, project, file);
  }

  public static abstract class Base extends SyntaxHighlighterFactory {
    /**
     * Fixed at construction and handed to every highlighter this factory creates.
     */
    final SqlLanguageDialect dialect;

    protected Base(@NotNull final SqlLanguageDialect dialect) {
      this.dialect = dialect;
    }

    @Override
    public @NotNull SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile file) {
      return new SqlSyntaxHighlighter(dialect, project, file);
    }
  }

  public static abstract class BaseDeep extends Base {
    /**
     * Both are passed unchanged to each SqlDeepSyntaxHighlighter; the injection token type may be
     * null.
     */
    final Factory<? extends Lexer> baseLexerFactory;
    final IElementType injectionTokenType;

    protected BaseDeep(@NotNull final SqlLanguageDialect dialect, @NotNull Factory<? extends Lexer> baseLexerFactory,
                       @Nullable final IElementType injectionTokenType) {
      super(dialect);

      this.baseLexerFactory = baseLexerFactory;
      this.injectionTokenType = injectionTokenType;
    }

    @Override
    public @NotNull SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile file) {
      return new SqlDeepSyntaxHighlighter(dialect, project, file, baseLexerFactory, injectionTokenType);
    }
  }
}
