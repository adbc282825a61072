/*
 * Packages a project, a local data source and a list of introspection tasks into one introspection
 * request, along with a scope updater, an error handler and optional credentials. Static factories
 * build a context from one task, a collection, varargs, a prepared general or brief task, or a
 * task-less skip marker. merge combines two contexts into a new one by concatenating their tasks
 * and scope updaters, dropping a side that is skipped or empty. The query methods read the DBMS,
 * model and default database from the data source and classify the task list.
 */
package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask;
import com.intellij.database.introspection.GeneralIntrospectionTask;
import com.intellij.database.introspection.IndefiniteIntrospectionTask;
import com.intellij.database.introspection.IntrospectionTask;
import com.intellij.database.introspection.IntrospectionTasks;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes a scope of introspection.
 */
public final class LoaderContext {
  private static final Logger LOG = Logger.getInstance(LoaderContext.class);

  private final Project myProject;

  private final LocalDataSource myDataSource;

  /**
   * True only for contexts made by selectSkip; such a context has no tasks, and merge drops it.
   */
  private final boolean mySkip;

  private final List<IntrospectionTask> myTasks = new ArrayList<>();

  /**
   * Each context owns its own updater, and merge copies both sides' updaters into the new
   * context's updater.
   */
  private final IntrospectionScopeUpdater myScopeUpdater = new IntrospectionScopeUpdater();

  /**
   * Defaults to a fresh handler; merge builds a new context, so a handler set through
   * setErrorHandler is not carried into the merged result.
   */
  private ErrorHandler myErrorHandler = new ErrorHandler();

  /**
   * Stays null until withCredentials is called, and merge does not copy it into the new context.
   */
  private DatabaseCredentials myCredentialsStore;


  public static LoaderContext selectTask(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull IntrospectionTask task) {
    return new LoaderContext(project, dataSource, task);
  }

  public static LoaderContext selectTasks(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull Collection<? extends IntrospectionTask> tasks) {
    return new LoaderContext(project, dataSource, tasks);
  }

  public static LoaderContext selectTasks(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull IntrospectionTask... tasks) {
    return new LoaderContext(project, dataSource, Arrays.asList(tasks));
  }

  public static LoaderContext selectGeneralTask(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    IndefiniteIntrospectionTask task = IntrospectionTasks.prepareGeneralTask(dataSource.getUniqueId());
    return selectTask(project, dataSource, task);
  }

  public static LoaderContext selectListNamespacesTask(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    // The brief task is keyed by the data source's unique id, the same key prepareGeneralTask
    // uses.
    IndefiniteIntrospectionTask task = IntrospectionTasks.prepareBriefTask(dataSource.getUniqueId(), false);
    return selectTask(project, dataSource, task);
  }

  @SuppressWarnings("unused")
  @Deprecated(forRemoval = true)
  public static LoaderContext selectNothing(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    // This passes skip=false, so the result is an empty, non-skipped context; merge still drops it
    // because isEmpty() is true.
    return new LoaderContext(project, dataSource, false);
  }

  /**
   * Creates loader context that describes introspection that can be skipped.
   */
  @ApiStatus.Internal
  public static LoaderContext selectSkip(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return new LoaderContext(project, dataSource, true);
  }

  private LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull IntrospectionTask task) {
    myProject = project;
    myDataSource = dataSource;
    myTasks.add(task);
    mySkip = false;
  }

  private LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull Collection<? extends IntrospectionTask> tasks) {
    myProject = project;
    myDataSource = dataSource;
    myTasks.addAll(tasks);
    mySkip = false;
  }

  /**
   * Used by both selectSkip and selectNothing; myTasks stays empty here.
   */
  private LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource, boolean skip) {
    myProject = project;
    myDataSource = dataSource;
    mySkip = skip;
  }

  public @NotNull LoaderContext merge(@NotNull LoaderContext that) {
    // The argument is checked first, so when both sides are empty or skipped, this is returned
    // rather than that.
    if (that.mySkip || that.isEmpty()) return this;
    if (mySkip || isEmpty()) return that;
    // Identity comparison only; a mismatch is logged (as an error in unit-test mode) but merging
    // goes on, and the result keeps this side's project and data source.
    if (myProject != that.myProject || myDataSource != that.myDataSource) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        LOG.error("Merging different contexts");
      }
      else {
        LOG.warn("Merging different contexts");
      }
    }
    // Tasks keep their order (this side, then that side) and duplicates are not removed; for
    // example, [A, B] merged with [B, C] gives [A, B, B, C].
    LoaderContext newContext = new LoaderContext(myProject, myDataSource, myTasks);
    newContext.myTasks.addAll(that.myTasks);
    newContext.myScopeUpdater.addAll(myScopeUpdater).addAll(that.myScopeUpdater);
    return newContext;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull List<IntrospectionTask> getTasks() {
    // This is a read-only view over the live list, not a copy.
    return Collections.unmodifiableList(myTasks);
  }

  public int countTasks() {
    return myTasks.size();
  }

  public @NotNull IntrospectionScopeUpdater getScopeUpdater() {
    return myScopeUpdater;
  }

  public @NotNull LocalDataSource getDataSource() {
    return myDataSource;
  }

  public Dbms getDbms() {
    return myDataSource.getDbms();
  }

  public @Nullable BasicModel getBasicModel() {
    DasModel m = myDataSource.getModel();
    // Yields null when the data source has no model or its model is not a BasicModel.
    return m instanceof BasicModel ? (BasicModel)m : null;
  }

  public @Nullable BasicDatabase getDefaultDatabase() {
    BasicModel model = getBasicModel();
    if (model == null) return null;
    BasicRoot root = model.getRoot();
    if (root instanceof BasicDatabase) return (BasicDatabase)root;
    // With a multi-database root, the current database is reported as the default; any other root
    // kind yields null.
    if (root instanceof BasicMultiDatabaseRoot) return ((BasicMultiDatabaseRoot)root).getCurrentDatabase();
    return null;
  }

  public LoaderContext setErrorHandler(ErrorHandler handler) {
    myErrorHandler = handler;
    return this;
  }
  /**
   * Returns true if the data source is temporary, if the FORCE_SCOPE_BOOTSTRAP property has any
   * non-null value, or if at least one task is a general introspection task.
   */
  public boolean isAllowedToChangeDsSettings() {
    if (myDataSource.isTemporary()) return true;
    if (myDataSource.getAdditionalProperty("FORCE_SCOPE_BOOTSTRAP") != null) return true;
    for (IntrospectionTask task : myTasks) {
      if (task instanceof GeneralIntrospectionTask) return true;
    }
    return false;
  }

  public boolean isOutdatedCheck() {
    // An empty task list passes this loop and yields true, and a single task of another kind makes
    // the result false.
    for (IntrospectionTask task : myTasks) {
      if (!(task instanceof CheckUptodatenessIntrospectionTask)) {
        return false;
      }
    }
    return true;
  }

  public void withCredentials(@Nullable DatabaseCredentials credentialsStore) {
    myCredentialsStore = credentialsStore;
  }

  public @Nullable DatabaseCredentials getCredentialsStore() {
    return myCredentialsStore;
  }

  public boolean isEmpty() {
    return myTasks.isEmpty();
  }


  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }


  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("LoaderContext");
    if (!myTasks.isEmpty()) {
      int n = myTasks.size();
      b.append(" with ").append(n).append(' ').append(StringUtil.pluralize("task", n)).append(':');
      // Each task goes on its own line, prefixed with a tab and an arrow, and newlines inside a
      // task's text are re-indented with a tab; two tasks give "LoaderContext with 2 tasks:"
      // followed by two such lines.
      StringUtil.join(myTasks, task -> "\n\t-> " + task.toString().replace("\n", "\n\t"), "", b);
    }
    else {
      b.append(" is empty");
    }
    return b.toString();
  }
}
