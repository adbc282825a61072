/*
 * The class is an abstract project service. getInstance asks the project for the implementation
 * registered for this class, and every member is left to that implementation except getInstance
 * and the two-argument createROFile. That createROFile passes a null base language to the
 * three-argument form. The members fall into a few groups: per-file dialect mappings (set, get,
 * configured, default, push all), script models, read-only files and code fragments, database
 * element lookup, formatting, execution-flow analysis and building models from files.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.SearchPath;
import com.intellij.lang.Language;
import com.intellij.model.Pointer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FilePropertyKey;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.database.SqlNotebookManager;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's entry to SQL PSI that is not in a file of the project: read-only files and code fragments parsed in a
 * dialect, script models, formatting of a document, the dialect mappings of files, and models built from DDL.
 */
public abstract class SqlPsiFacade {
  /**
   * Returns the service the project holds for this abstract class, so callers never construct a
   * facade themselves.
   */
  public static @NotNull SqlPsiFacade getInstance(@NotNull Project project) {
    return project.getService(SqlPsiFacade.class);
  }

  public abstract @NotNull SqlNotebookManager getNotebookManager();

  public abstract void openDialectsConfigurable(@NotNull List<VirtualFile> files);

  public abstract @Nullable SqlLanguageDialect getConfiguredDefaultDialect();

  public abstract void setDialectMapping(@Nullable VirtualFile file, @NotNull SqlLanguageDialect dialect);

  /**
   * Unlike getConfiguredSqlLanguageDialect, it accepts a null file and is annotated never to
   * return null, so callers always get a dialect.
   */
  public abstract @NotNull SqlLanguageDialect getDialectMapping(@Nullable VirtualFile file);

  public abstract @NotNull FilePropertyKey<SqlLanguageDialect> getDialectPusherKey();

  /**
   * Script models come from a parsed file, or from a virtual file with an optional dialect
   * language.
   */
  public abstract @NotNull ScriptModel<?> createScriptModel(@NotNull PsiFile file);

  public abstract @NotNull ScriptModel<?> createScriptModel(@NotNull VirtualFile file, @Nullable Language dialect);

  /**
   * A read-only SQL file of the text in the dialect, not injected in any host language.
   */
  public @NotNull SqlFile createROFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text) {
    return createROFile(dialect, text, null);
  }

  /**
   * The dialect form returns an SqlFile; the Language form below accepts any language and so
   * promises only a PsiFile.
   */
  public abstract @NotNull SqlFile createROFile(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text, @Nullable Language baseLanguage);

  public abstract @NotNull PsiFile createROFile(@NotNull Language language, @NotNull CharSequence text, @Nullable Language baseLanguage);

  /**
   * Returns a lazy iterable of related database elements; a null element is accepted.
   */
  public abstract @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement element, boolean anywhere);

  /**
   * Formats the document's text in the given dialect; the code style settings may be null.
   */
  public abstract void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document, @Nullable CodeStyleSettings cs);

  /**
   * The fragment factories take a dialect, an optional data source, an optional context element or
   * search path for resolving names, and the fragment text.
   */
  public abstract @NotNull PsiCodeFragment createTableReferenceFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable DbElement context, @NotNull String text);

  public abstract @NotNull PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text);

  public abstract @NotNull SqlCodeFragment createTypeElementFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text);

  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text);

  /**
   * This form lets the caller choose whether the fragment is physical and whether it is read-only;
   * the shorter form leaves both to the implementation.
   */
  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text, boolean physical, boolean readOnly);

  /**
   * An expression fragment whose names resolve as in the query given as context (a data editor's filter).
   */
  public abstract @NotNull SqlCodeFragment createExpressionFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text, @NotNull String contextQuery);

  /**
   * Creates an ORDER BY fragment whose names resolve in the query given as context, like the
   * context-query expression fragment above.
   */
  public abstract @NotNull SqlCodeFragment createOrderByFragment(@NotNull Language dialect, @Nullable DbDataSource dataSource, @Nullable SearchPath searchPath, @NotNull String text, @NotNull String contextQuery);

  /**
   * May return null, whereas getDialectMapping always yields a dialect.
   */
  public abstract @Nullable SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile file);

  /**
   * Callers must handle a null result for the given language.
   */
  public abstract @Nullable ExecutionFlowAnalyzer<PsiElement> getExecutionFlowAnalyzer(@NotNull Language language);

  /**
   * Builds objects from the SQL files into the given model, passing object pairs to newHandler and
   * returning pointers keyed by object; none of its parameters or its result carries a null
   * annotation.
   */
  public abstract Map<? extends DasObject, Pointer<DasObject>> buildModel(DasModel model, List<SqlFile> files, PairProcessor<DasObject, DasObject> newHandler);

  public abstract @NotNull List<DbDataSource> getDataSources(@NotNull PsiElement element);

  /**
   * A null target is accepted, and the result may be null.
   */
  public abstract @Nullable Object getMetaObject(@Nullable DasObject target);

  public abstract void pushAllDialects();
}
