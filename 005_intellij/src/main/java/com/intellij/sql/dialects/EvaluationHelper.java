package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.SearchPath;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.cardinality.SqlJoinCardinalityInfo;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a script in a language is read: its text parsed, its statements, parameters and external parts found, over any
 * tree a syntax traverser walks (PSI or tree nodes), and a query's result parsed from its text.
 */
public interface EvaluationHelper {
  LanguageExtension<EvaluationHelper> EP = new LanguageExtension<>("com.intellij.sql.evaluationHelper");

  @NotNull <V> Condition<V> isStatement(@NotNull SyntaxTraverser.Api<V> api);

  @NotNull <V> Condition<V> isFile(@NotNull SyntaxTraverser.Api<V> api);

  @NotNull <V> Condition<V> isWsOrComment(@NotNull SyntaxTraverser.Api<V> api);

  @NotNull <V> Condition<V> isBatchBlock(@NotNull SyntaxTraverser.Api<V> api);

  @NotNull <V> Condition<V> isStatementSeparator(@NotNull SyntaxTraverser.Api<V> api, @NotNull Language language);

  /**
   * The nodes whose children may be statements: files, batches and blocks.
   */
  @NotNull <V> Condition<V> canContainStatements(@NotNull SyntaxTraverser.Api<V> api);

  /**
   * The statements of the range (all, without a range).
   */
  @NotNull <V> SyntaxTraverser<V> statements(@Nullable TextRange range, @NotNull Language language, @NotNull SyntaxTraverser<V> s);

  @NotNull <V> JBIterable<V> parameters(@Nullable TextRange range, @NotNull Language language, @NotNull SyntaxTraverser<V> s);

  @NotNull <V> JBIterable<V> externals(@Nullable TextRange range, @NotNull Language language, @NotNull SyntaxTraverser<V> s);

  /**
   * The whole tree of the text parsed in the language.
   */
  @NotNull <V> SyntaxTraverser<V> parse(@NotNull Project project, @NotNull Language language, @NotNull CharSequence documentText,
                                        @Nullable Language hostLanguage);

  /**
   * The statements of the tree: the traverser expands the nodes the condition takes and lists the statements it meets.
   */
  @NotNull <V> SyntaxTraverser<V> getStatementTraverser(@NotNull SyntaxTraverser<V> s, @NotNull Condition<? super V> expand);

  /**
   * The text parsed in the language, as a traverser of its statements (reset, of its whole tree).
   */
  @NotNull <V> SyntaxTraverser<V> parseStatements(@NotNull Project project, @NotNull Language language, @NotNull CharSequence text,
                                                  @Nullable Language hostLanguage);

  /**
   * The element types of the nodes a script's tree keeps.
   */
  @NotNull Condition<IElementType> typesCondition();

  @Nullable SqlTableType parseQueryTableType(@NotNull Project project, @NotNull Language language, @Nullable DbDataSource dataSource,
                                             @Nullable SearchPath searchPath, @NotNull String queryText, @Nullable Language hostLanguage);

  @Nullable SqlResultSetExpression parseQueryResultSetExpression(@NotNull Project project, @NotNull Language language,
                                                                 @NotNull String queryText, @Nullable Language hostLanguage);

  @Nullable Boolean expressionHasSqlUnion(@NotNull Project project, @NotNull Language language, @NotNull String queryText,
                                          @Nullable Language hostLanguage);

  @Nullable Boolean expressionHasSqlJoin(@NotNull Project project, @NotNull Language language, @NotNull String queryText,
                                         @Nullable Language hostLanguage);

  @NotNull JBIterable<SqlJoinCardinalityInfo> getExpressionCardinalityInfo(@NotNull DbDataSource dbDataSource, @NotNull Project project,
                                                                           @NotNull Language language, @NotNull String queryText,
                                                                           @Nullable Language hostLanguage);
}
