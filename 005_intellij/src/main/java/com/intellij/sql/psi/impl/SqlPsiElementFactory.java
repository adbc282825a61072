/*
 * Builds SQL PSI elements from text for a given dialect, producing standalone nodes that callers
 * can insert into or compare with existing trees. Most creators go through createElementFromText.
 * It puts the text in a read-only light virtual file and parses it as a code fragment whose root
 * element type the caller picks. It then returns the fragment's first child if that child is an
 * SqlElement. Other creators wrap the text in a synthetic statement such as "select ..." or
 * "create table foo(...)", parse it, then walk down to the wanted child. The createROFileFromText
 * overloads build whole read-only files, and isROFile recognises such files or dummy holders.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.LanguageFileViewProviders;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.intentions.UtilsKt;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state: each call parses fresh text into a new throwaway fragment or file, so returned
 * elements belong to that new tree rather than to any file the caller passes as context.
 */
public final class SqlPsiElementFactory {
  @Nullable
  public static SqlTypeElement createDataTypeFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // Takes the project from the context and passes ext as false, so the plain SQL_TYPE_ELEMENT
    // root type is used.
    return createDataTypeFromText(text, language, context.getProject(), context, false);
  }

  @Nullable
  public static SqlTypeElement createDataTypeFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable PsiElement context, boolean ext) {
    SqlElement result = createElementFromText(text, language, ext ? SqlCompositeElementTypes.SQL_TYPE_ELEMENT_EXT : SqlCompositeElementTypes.SQL_TYPE_ELEMENT, project, context);
    if (result == null) return null;
    // prefer the nested type element when it is the only child or only an error follows it
    PsiElement firstChild = result.getFirstChild();
    if (firstChild instanceof SqlTypeElement) {
      if (firstChild == result.getLastChild()) {
        return (SqlTypeElement)firstChild;
      }
      else if (PsiTreeUtil.skipWhitespacesAndCommentsForward(firstChild) instanceof PsiErrorElement) {
        return (SqlTypeElement)firstChild;
      }
    }
    // Otherwise the root itself is returned, relying on the root built for a type element type
    // being an SqlTypeElement.
    return (SqlTypeElement)result;
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // Same as the four-argument overload below, with the project taken from the non-null context.
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static SqlColumnDefinition createColumnFromText(String fragment, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // The fragment becomes the column list of a synthetic table, e.g. "id int not null" is parsed
    // as "create table foo(id int not null);". Only the first declared column is returned. Null
    // results when parsing fails or no column is declared.
    SqlCreateTableStatement st = (SqlCreateTableStatement)createStatementFromText("create table foo(" + fragment + ");", language, project, null);
    List<? extends SqlColumnDefinition> declaredColumns = st != null ? st.getDeclaredColumns() : Collections.emptyList();
    return ContainerUtil.getFirstItem(declaredColumns);
  }

  @Nullable
  public static SqlExpression createTableAliasFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // The text is parsed after "select * from ", e.g. "users u" gives the from expression for that
    // table and alias. A missing query, table expression or from clause each yields null.
    SqlQueryExpression expression = (SqlQueryExpression)createQueryExpressionFromText("select * from " + text, language, context);
    if (expression == null) return null;
    SqlTableExpression tableExpression = expression.getTableExpression();
    if (tableExpression == null) return null;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return null;
    return fromClause.getFromExpression();
  }

  @Nullable
  public static SqlExpression createColumnAliasFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // Parses "select " + text and returns the first select item, e.g. "a + 1 as total" yields that
    // aliased expression. Null results when there is no select clause or it has no expressions.
    SqlQueryExpression expression = (SqlQueryExpression)createQueryExpressionFromText("select " + text, language, context);
    if (expression == null) return null;
    SqlSelectClause selectClause = expression.getSelectClause();
    if (selectClause == null) return null;
    return ContainerUtil.getFirstItem(selectClause.getExpressions());
  }

  @Nullable
  public static SqlExpression createExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable PsiElement context) {
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_EXPRESSION, project, context);
  }

  @Nullable
  public static SqlReferenceExpression createReferenceFromText(String text, @NotNull SqlLanguageDialect language, @NotNull SqlReferenceElementType type, @NotNull PsiElement context) {
    // The caller's reference element type becomes the fragment's root type, so the parser builds a
    // reference of that kind.
    return (SqlReferenceExpression)createElementFromText(text, language, type, context.getProject(), context);
  }

  @Nullable
  public static SqlPositionalReference createPositionalReferenceFromText(int ordinal, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // The ordinal is placed in a synthetic query, e.g. 2 gives "select 1 from dual order by 2".
    // The positional reference is then dug out of its order-by clause.
    SqlSelectStatement statement = (SqlSelectStatement)createElementFromText("select 1 from dual order by " + ordinal, language, SqlCompositeElementTypes.SQL_STATEMENT, context.getProject(), context);
    SqlQueryExpression expression = statement != null ? statement.getQueryExpression() : null;
    // getChildOfType returns null for a null parent, so a missing statement, query or order-by
    // clause falls through to a null result without extra checks.
    SqlOrderByClause orderByClause = PsiTreeUtil.getChildOfType(expression, SqlOrderByClause.class);
    return PsiTreeUtil.getChildOfType(orderByClause, SqlPositionalReference.class);
  }

  @Nullable
  public static SqlTableColumnsList createTableColumnListFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    return (SqlTableColumnsList)createElementFromText(text, language, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, context.getProject(), context);
  }

  @Nullable
  public static SqlExpression createQueryExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull PsiElement context) {
    // Returns the root as an SqlExpression and uses the context for resolution; the project
    // overload below returns it as SqlQueryExpression with no context.
    return (SqlExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static SqlQueryExpression createQueryExpressionFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    return (SqlQueryExpression)createElementFromText(text, language, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, project, null);
  }

  @Nullable
  public static SqlGroupByClause createGroupByClause(String expressionsList, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // The keyword is emitted through a DdlBuilder configured for this project and dialect, while
    // the expression list is appended as plain text.
    String text = new DdlBuilder()
      .configureBuilder(project, language)
      .keyword("group by ")
      .plain(expressionsList)
      .getStatement();
    // The rendered clause follows a fixed "select id from foo " prefix, and the group-by clause is
    // extracted from the parsed query.
    SqlQueryExpression expression = createQueryExpressionFromText("select id from foo " + text, language, project);
    return UtilsKt.getGroupByClause(expression);
  }

  @Nullable
  public static SqlStatement createStatementFromText(String text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable PsiElement context) {
    return (SqlStatement)createElementFromText(text, language, SqlCompositeElementTypes.SQL_STATEMENT, project, context);
  }

  @Nullable
  public static SqlIdentifier createIdentifierFromText(@NotNull String text, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // Parses "select " + text as a whole file rather than a fragment. It returns the first
    // SqlIdentifier among all descendants, so when the text holds several identifiers only the
    // leading one is returned.
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, "select " + text);
    return PsiTreeUtil.findChildOfType(fileFromText, SqlIdentifier.class);
  }

  @NotNull
  public static SqlCodeFragment createFragmentFromText(@NotNull String text,
                                                       @NotNull SqlLanguageDialect language,
                                                       @NotNull IElementType type,
                                                       @NotNull Project project,
                                                       @Nullable PsiElement context) {
    // Each call gets its own read-only light file named "a.sql" and a non-physical single-root
    // view provider. The fragment's root is parsed as the given element type, and the context is
    // set so references can resolve against the caller's surroundings.
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile("a.sql", language, text);
    FileViewProvider viewProvider = new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    SqlCodeFragmentImpl fragment = new SqlCodeFragmentImpl(viewProvider, language, type, false);
    fragment.setContext(context);
    return fragment;
  }

  @Nullable
  static SqlElement createElementFromText(@NotNull String text,
                                          @NotNull SqlLanguageDialect language,
                                          @NotNull IElementType type,
                                          @NotNull Project project,
                                          @Nullable PsiElement context) {
    SqlCodeFragment fragment = createFragmentFromText(text, language, type, project, context);
    // The parsed root is the fragment's first child. If it is not an SqlElement, the dialect, the
    // text and the child found are logged as an error and null is returned instead of throwing.
    PsiElement first = fragment.getFirstChild();
    if (!(first instanceof SqlElement)) {
      SqlDialectImplUtilCore.LOG.error(language + " [" + text + "]: " + first);
      return null;
    }
    return (SqlElement)first;
  }

  @Nullable
  public static PsiComment createCommentFromText(@NotNull String text, @NotNull SqlLanguageDialect language, @NotNull Project project) {
    // Parses the comment text as a full read-only file with no host language and returns its first
    // direct PsiComment child, or null if there is none.
    SqlFile fragment = createROFileFromText(text, language, project, null);
    return PsiTreeUtil.getChildOfType(fragment, PsiComment.class);
  }

  @NotNull
  public static SqlFile createROFileFromText(@NotNull CharSequence text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable Language hostLanguage) {
    // The cast relies on parsing with an SqlLanguageDialect producing an SqlFile.
    return (SqlFile)createROFileFromText(text, (Language)language, project, hostLanguage);
  }

  @NotNull
  public static PsiFile createROFileFromText(@NotNull CharSequence text, @NotNull Language language, @NotNull Project project, @Nullable Language hostLanguage) {
    // Uses the fixed name "a.sql" and a non-physical view provider.
    return createROFileFromText("a.sql", text, language, project, hostLanguage, false);
  }

  @NotNull
  public static SqlFile createROFileFromText(@NotNull String name, @NotNull CharSequence text, @NotNull SqlLanguageDialect language, @NotNull Project project, @Nullable Language hostLanguage) {
    return (SqlFile)createROFileFromText(name, text, language, project, hostLanguage, false);
  }

  @NotNull
  public static PsiFile createROFileFromText(@NotNull String name, @NotNull CharSequence text, @NotNull Language language, @NotNull Project project, @Nullable Language hostLanguage, boolean isPhysical) {
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile(name, language, text);
    // The file size limit is switched off for this file so large texts are still parsed into PSI.
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);
    FileViewProviderFactory factory = LanguageFileViewProviders.INSTANCE.forLanguage(language);
    // A view provider factory registered for the language is preferred; otherwise a single-root
    // provider is used.
    FileViewProvider viewProvider = factory != null
                                    ? factory.createFileViewProvider(file, language, PsiManager.getInstance(project), isPhysical)
                                    : new SingleRootFileViewProvider(PsiManager.getInstance(project), file, isPhysical);
    PsiFile psiFile = viewProvider.getPsi(language);
    // The failure message gives the dialect id and the text length but not the text itself.
    if (psiFile == null) throw new AssertionError("dialect: " + language.getID() + "; text length: " + text.length());
    if (hostLanguage != null) {
      // The host language is stored as user data under SqlFileElementType.HOST_LANGUAGE, so later
      // processing of the file can read which language the SQL belongs to.
      psiFile.putUserData(SqlFileElementType.HOST_LANGUAGE, hostLanguage);
    }
    return psiFile;
  }

  public static boolean isROFile(PsiElement element) {
    // True for a DummyHolder, or for an SqlFile backed by a ReadOnlyLightVirtualFile such as those
    // built by createROFileFromText; null and any other element give false.
    return element instanceof DummyHolder ||
           element instanceof SqlFile && ((SqlFile)element).getViewProvider().getVirtualFile() instanceof ReadOnlyLightVirtualFile;
  }

  @NotNull
  public static PsiElement createLeafFromText(Project project, @NotNull SqlLanguageDialect language, @NotNull String text) {
    // Parses the text as a whole file and descends through first children to the first leaf, so
    // text starting with whitespace would yield that whitespace leaf.
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, text);
    return PsiTreeUtil.getDeepestFirst(fileFromText);
  }

  @NotNull
  public static PsiElement newLine(Project project) {
    // Builds the newline through the project's parser facade rather than the SQL dialect, so it
    // does not depend on any dialect.
    return PsiParserFacade.getInstance(project).createWhiteSpaceFromText("\n");
  }
}
