/*
 * Supplies the Postgres SQL dialect's lexer, parser, element factory and file node type to the
 * platform's parsing machinery. Both parser paths build a PgParser through one static factory and
 * differ only in the hardcoded flag: the project-level createParser always passes false, while the
 * file element type forwards whatever flag it is given.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.base.SqlParserDefinitionBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PgParserDefinition extends SqlParserDefinitionBase {
  /**
   * Shared by every parse of this dialect; its createParser override ignores the definition, file
   * and stub arguments and uses only the hardcoded flag.
   */
  private static final IFileElementType PG_SQL_FILE = new SqlFileElementType("PG_SQL_FILE", PgDialect.INSTANCE) {
    @Override
    protected PsiParser createParser(@NotNull ParserDefinition definition, @NotNull PsiElement file, @Nullable PsiElement stub, boolean hardcoded) {
      return PgParserDefinition.createParser(hardcoded);
    }

  };

  @Override
  protected SqlElementFactory createElementFactory() {
    return new PgElementFactory();
  }

  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    return new PgLexer();
  }

  @Override
  @NotNull
  public PsiParser createParser(Project project) {
    return createParser(false);
  }

  @NotNull
  private static PgParser createParser(boolean hardcoded) {
    return new PgParser(hardcoded);
  }

  @Override
  @NotNull
  public IFileElementType getFileNodeType() {
    return PG_SQL_FILE;
  }
}
