/*
 * Project-scoped implementation of the SQL PSI facade: most methods hand the call to dialect
 * mappings, the PSI element factory, navigation or implementation utilities, keeping only the
 * project in state. Formatting runs in two stages: the public format checks the size limit and
 * picks settings, then the private one pre-formats the tree, removes guarded blocks from the
 * resulting range, rebuilds the model over the current text and runs the platform formatter.
 * Fragment factories build a SqlCodeFragmentImpl for one element type and attach data source and
 * search path as user data. The context-query variants also parse a separate file and use a query
 * expression in it as the fragment's context.
 */
package com.intellij.sql.psi;

import com.intellij.database.DatabaseDataKeysCore;
import com.intellij.database.SqlUiService;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.SearchPath;
import com.intellij.formatting.FormatTextRanges;
import com.intellij.formatting.FormatterEx;
import com.intellij.formatting.FormattingModel;
import com.intellij.lang.Language;
import com.intellij.model.Pointer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdater;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.limits.FileSizeLimit;
import com.intellij.psi.FilePropertyKey;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlNavigationUtils;
import com.intellij.sql.database.SqlModelBuilder;
import com.intellij.sql.database.SqlNotebookManager;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.editor.SqlNotebookManagerImpl;
import com.intellij.sql.formatter.SqlFormattingModelBuilder;
import com.intellij.sql.formatter.SqlPreFormatProcessor;
import com.intellij.sql.formatter.model.SqlRootBlock;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.script.SqlScriptModel;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.TextRangeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlPsiFacadeImpl extends SqlPsiFacade {
  /**
   * Project passed to every delegated service, model, file and fragment this facade creates.
   */
  private final Project myProject;

  public SqlPsiFacadeImpl(Project project) {
    this.myProject = project;
  }

  @Override
  public @NotNull SqlNotebookManager getNotebookManager() {
    // The same shared instance is returned whatever project this facade belongs to.
    return SqlNotebookManagerImpl.INSTANCE;
  }

  @Override
  public void openDialectsConfigurable(@NotNull List<VirtualFile> files) {
    SqlUiService.getInstance().openDialectsConfigurable(myProject, files);
  }

  @Override
  public @Nullable SqlLanguageDialect getConfiguredDefaultDialect() {
    // Passing a null file asks for the project-level mapping; the result is null when no default
    // dialect has been configured.
    return SqlDialectMappings.getInstance(myProject).getConfiguredMapping(null);
  }

  @Override
  public void setDialectMapping(@Nullable VirtualFile file, @NotNull SqlLanguageDialect dialect) {
    SqlDialectMappings.getInstance(myProject).setMapping(file, dialect);
  }

  @Override
  public @NotNull SqlLanguageDialect getDialectMapping(@Nullable VirtualFile file) {
    // Unlike getConfiguredDefaultDialect, this result is declared non-null.
    return SqlDialectMappings.getInstance(myProject).getMapping(file);
  }

  @Override
  public @NotNull FilePropertyKey<SqlLanguageDialect> getDialectPusherKey() {
    return SqlDialectMappings.SQL_DIALECT_KEY;
  }

  @Override
  public @NotNull ScriptModel<?> createScriptModel(@NotNull PsiFile file) {
    // Builds the script model from an existing PSI file, while the overload below works from a
    // virtual file plus an optional dialect and needs the project.
    return new SqlScriptModel<>(file);
  }

  @Override
  public @NotNull ScriptModel<?> createScriptModel(@NotNull VirtualFile file, @Nullable Language dialect) {
    return new SqlScriptModel<>(myProject, file, dialect);
  }

  @Override
  public @NotNull SqlFile createROFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text, @Nullable Language baseLanguage) {
    return SqlPsiElementFactory.createROFileFromText(text, dialect, myProject, baseLanguage);
  }

  @Override
  public @NotNull PsiFile createROFile(@NotNull Language language, @NotNull CharSequence text, @Nullable Language baseLanguage) {
    return SqlPsiElementFactory.createROFileFromText(text, language, myProject, baseLanguage);
  }

  @Override
  public @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement element, boolean anywhere) {
    return SqlNavigationUtils.findRelatedDbElements(element, anywhere);
  }

  @Override
  public void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document, @Nullable CodeStyleSettings cs) {
    // Documents longer than the IDE's intellisense size limit are left untouched, with no error
    // reported.
    if (document.getTextLength() > FileSizeLimit.getIntellisenseLimit()) return;

    // A null settings argument falls back to the project's SQL code style settings.
    if (cs == null) cs = SqlCodeStyles.getSettings(project);
    FormattingModel model = SqlFormattingModelBuilder.createModel(project, dialect, document.getText(), document, cs);

    format(project, dialect, cs, model);
  }

  private static void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull CodeStyleSettings settings, @NotNull FormattingModel model) {
    // The cast relies on SqlFormattingModelBuilder producing a model whose root block is a
    // SqlRootBlock.
    SqlRootBlock rootBlock = (SqlRootBlock)model.getRootBlock();
    SqlPreFormatProcessor preFormatProcessor = new SqlPreFormatProcessor();
    // The pre-format pass is given the whole document, from offset 0 to its full length.
    TextRange initialRange =
      TextRange.create(0, model.getDocumentModel().getTextLength());

    SqlCodeStyleSettings sqlSettings = SqlCodeStyles.getSqlSettings(settings, dialect);

    // The range returned here, not the initial whole-document range, is what the main formatter is
    // later asked to format.
    final TextRange completelyPreFormattedRange = preFormatProcessor
      .process(rootBlock.getNode(),
               initialRange,
               sqlSettings,
               false);

    Document document = model.getDocumentModel().getDocument();
    final FormatTextRanges ranges = new FormatTextRanges();

    // Guarded block ranges are cut out of the pre-formatted range so the formatter leaves them
    // alone; for example, a range of 0 to 100 with one guarded block from 40 to 60 yields 0 to 40
    // and 60 to 100. The cast assumes the document implements DocumentEx.
    Iterable<TextRange> toProcess =
      TextRangeUtil.excludeRanges(completelyPreFormattedRange, ContainerUtil.map(((DocumentEx)document).getGuardedBlocks(),
                                                                                 guardedBlock -> guardedBlock.getTextRange()));

    for (TextRange tr : toProcess) {
      ranges.add(tr, false);
    }

    // The model is rebuilt from the document's current characters so the formatter works on the
    // text as left by the pre-format pass rather than on blocks built before it.
    model = SqlFormattingModelBuilder.createModel(project, dialect, document.getCharsSequence(), document, settings);

    // Indent options come from the dialect's SQL settings, not from generic file-type settings.
    CommonCodeStyleSettings.IndentOptions indentOptions = sqlSettings.getCorrespondedIndentOptions();
    FormatterEx.getInstance().format(model, settings, indentOptions, ranges);
  }

  @Override
  public @NotNull PsiCodeFragment createTableReferenceFragment(@NotNull Language dialect,
                                                               @Nullable DbDataSource dataSource,
                                                               @Nullable DbElement context,
                                                               @NotNull String text) {
    // The dialect is cast to SqlLanguageDialect, so passing a non-SQL language fails with a
    // ClassCastException; the fragment parses the text as a table reference.
    SqlCodeFragmentImpl codeFragment =
      new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect, SqlCompositeElementTypes.SQL_TABLE_REFERENCE, "dummy.sql", text, true);
    // The optional database element becomes the fragment's context.
    codeFragment.setContext(context);
    // The data source is stored as user data on the fragment; a null value simply leaves the key
    // without a value.
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    return codeFragment;
  }

  @Override
  public @NotNull PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text) {
    SqlCodeFragmentImpl codeFragment =
      new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect, SqlCompositeElementTypes.SQL_EVALUABLE_EXPRESSION, "dummy.sql", text, true);
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    codeFragment.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath);
    return codeFragment;
  }

  @Override
  public @NotNull SqlCodeFragment createTypeElementFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text) {
    SqlCodeFragmentImpl codeFragment =
      new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect, SqlCompositeElementTypes.SQL_TYPE_ELEMENT, "dummy.sql", text, true);
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    codeFragment.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath);
    return codeFragment;
  }

  @Override
  public @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource dataSource,
                                                           @Nullable SearchPath searchPath,
                                                           @NotNull String text) {
    // Defaults to a physical, writable fragment.
    return createExpressionFragment(dialect, dataSource, searchPath, text, true, false);
  }

  @Override
  public @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource dataSource,
                                                           @Nullable SearchPath searchPath,
                                                           @NotNull String text,
                                                           boolean physical,
                                                           boolean readOnly) {
    // Unlike the other factories, this one passes the caller's physical and read-only flags to the
    // fragment.
    SqlCodeFragmentImpl codeFragment =
      new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect, SqlCompositeElementTypes.SQL_EXPRESSION, "dummy.sql", text, physical, readOnly);
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    codeFragment.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath);
    return codeFragment;
  }

  @Override
  public @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource dataSource,
                                                           @Nullable SearchPath searchPath,
                                                           @NotNull String text,
                                                           @NotNull String contextQuery) {
    // Shares the context-query path with createOrderByFragment, differing only in the element type
    // the text is parsed as.
    return createFragmentInContextQuery(dialect, dataSource, searchPath, text, contextQuery, SqlCompositeElementTypes.SQL_EXPRESSION);
  }

  private @NotNull SqlCodeFragment createFragmentInContextQuery(@NotNull Language dialect,
                                                                @Nullable DbDataSource dataSource,
                                                                @Nullable SearchPath searchPath,
                                                                @NotNull String text,
                                                                @NotNull String contextQuery,
                                                                @NotNull IElementType elementType) {
    // The fragment itself is built exactly as in the plain factories; the context query only
    // changes what it resolves against.
    SqlCodeFragmentImpl codeFragment =
      new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect, elementType, "dummy.sql", text, true);
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    codeFragment.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath);

    // The context query is parsed into a separate in-memory file in the same dialect; the cast
    // assumes that dialect yields a SqlFile.
    SqlFile file = (SqlFile)PsiFileFactory.getInstance(myProject).createFileFromText("a.sql", dialect, contextQuery);
    // The context file gets the same data source and search path as the fragment, so names in both
    // resolve against the same database objects.
    file.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource);
    file.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath);

    Ref<SqlQueryExpression> ref = Ref.create();
    // The walk does not descend into a query expression once found, but it does continue to later
    // siblings, so the last outermost query expression wins; with two top-level statements that
    // each parse as query expressions, the second becomes the context.
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof SqlQueryExpression) {
          ref.set((SqlQueryExpression)element);
        }
        else {
          super.visitElement(element);
        }
      }
    });
    // When the context text contains no query expression, the fragment keeps no context and
    // resolves only through its user data.
    if (!ref.isNull()) {
      codeFragment.setContext(ref.get());
    }

    return codeFragment;
  }

  @Override
  public @NotNull SqlCodeFragment createOrderByFragment(@NotNull Language dialect,
                                                        @Nullable DbDataSource dataSource,
                                                        @Nullable SearchPath searchPath,
                                                        @NotNull String text, @NotNull String contextQuery) {
    // Same context-query path, but the text is parsed as an ORDER BY tail.
    return createFragmentInContextQuery(dialect, dataSource, searchPath, text, contextQuery, SqlCompositeElementTypes.SQL_ORDER_BY_TAIL);
  }

  @Override
  public @Nullable SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile file) {
    return SqlLanguageUtils.getConfiguredSqlLanguageDialect(file, myProject);
  }

  @Override
  public @Nullable ExecutionFlowAnalyzer<PsiElement> getExecutionFlowAnalyzer(@NotNull Language language) {
    // The analyzer provider is looked up per language through the extension point; languages
    // without a registered provider get null.
    ExecutionFlowAnalyzerProvider<PsiElement> provider = ExecutionFlowAnalyzerProvider.EP.forLanguage(language);
    if (provider == null) return null;

    return provider.getAnalyzer(myProject);
  }

  @Override
  public Map<? extends DasObject, Pointer<DasObject>> buildModel(DasModel model, List<SqlFile> files, PairProcessor<DasObject, DasObject> newHandler) {
    // An empty file list returns a fresh, empty, mutable map without creating a builder.
    if (files.isEmpty()) return new HashMap<>();

    // The builder is created around the given model, which must be a BasicModModel or the cast
    // fails.
    SqlModelBuilder builder = new SqlModelBuilder(myProject, (BasicModModel)model, Collections.emptyMap(), null) {
      @Override
      protected void buildObject(@NotNull BasicModElement target, @NotNull DasObject obj) {
        // The handler acts as a filter: returning false skips building that object, while a null
        // handler lets every object be built.
        if (newHandler != null && !newHandler.process(target, obj)) return;
        super.buildObject(target, obj);
      }
    };
    // begin, introspect and end must run in this order, and the mapping is read only after end has
    // completed.
    builder.begin(true);
    builder.introspect(files, 0, true, -1);
    builder.end();

    // The returned map comes from the builder's mapping after the build has finished.
    return builder.getMapping();
  }

  @Override
  public @NotNull List<DbDataSource> getDataSources(@NotNull PsiElement element) {
    return SqlImplUtil.getDataSources(element);
  }

  @Override
  public @Nullable Object getMetaObject(@Nullable DasObject target) {
    return SqlImplUtil.getMetaObject(target);
  }

  @Override
  public void pushAllDialects() {
    // Pushes the SQL dialect file property to the project's files through a fresh
    // SqlDialectPusher.
    PushedFilePropertiesUpdater.getInstance(myProject).pushAll(new SqlDialectPusher());
  }
}
