/*
 * An application-wide service holding default hooks for database UI features, fetched through the
 * application's service container by getInstance. Its members return empty, null or cancelled
 * values or do nothing, apart from two that build real results: getKindOrFakeKind looks a kind
 * code up through ObjectKind.getKind, and createComboBox wraps the given model in a plain Swing
 * combo box. No state is shared between members, so they may be called in any order.
 */
package com.intellij.database.view;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseConnectionConfig;
import com.intellij.database.dataSource.SyncQueue;
import com.intellij.database.dataSource.ui.AuthWidgetBuilder;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DatabaseCoreUiService {
  /**
   * Looks the service up in the application's service container on every call; nothing is cached
   * in this class.
   */
  public static DatabaseCoreUiService getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseCoreUiService.class);
  }

  @Deprecated
  public @Nullable DbElement findElement(@NotNull Project project, @Nullable DasObject object) {
    return null;
  }

  @TestOnly
  public void extractExtensionScripts() throws IOException {
  }

  /**
   * Gives an empty iterable, so a tree walk over any object and kind finds no children here.
   */
  public @NotNull JBIterable<?> treeChildren(@NotNull Project project, @NotNull Object object, @NotNull ObjectKind kind) {
    return JBIterable.empty();
  }

  /**
   * Passes the code straight to ObjectKind.getKind and builds no fake kind itself.
   */
  public @Nullable ObjectKind getKindOrFakeKind(@Nullable String code) {
    return ObjectKind.getKind(code);
  }

  public @Nullable AuthWidgetBuilder createAuthWidgetBuilder() {
    return null;
  }

  public @NotNull Executor executor() {
    return null;
  }

  public void askCredentials(String message,
                             boolean error,
                             DatabaseConnectionConfig config,
                             Project project,
                             DatabaseCredentials credentials,
                             boolean unsure) {
  }

  /**
   * The combo box is built directly over the caller's model, so later changes to that model appear
   * in the box.
   */
  public @NotNull <E> JComboBox<E> createComboBox(@NotNull ComboBoxModel<E> model) {
    return new JComboBox<>(model);
  }

  /**
   * Yields no proxy key/value pairs for any host list or URI, so callers add no proxy settings
   * from here.
   */
  public @NotNull List<Pair<String, String>> getProxyOptions(@NotNull List<String> extraNonProxyHosts, @Nullable URI uri) {
    return Collections.emptyList();
  }

  public @NotNull List<Pair<String, String>> getNonProxyOptions(@NotNull List<String> extraNonProxyHosts) {
    return Collections.emptyList();
  }

  public void setProxyServerCredentials(@NotNull String host, int port, @Nullable Credentials credentials) {
  }

  public @Nullable Credentials getProxyServerCredentials(@NotNull String host, int port) {
    return null;
  }

  /**
   * Both sync entry points hand back an already cancelled task, so no synchronization runs and
   * callers see a cancelled result.
   */
  public @NotNull AsyncTask<SyncQueue.SyncResult> performAutoSyncTask(@NotNull LoaderContext context, boolean stopRunning) {
    return AsyncTask.cancelled();
  }

  public @NotNull AsyncTask<SyncQueue.SyncResult> performManualSyncTask(@NotNull LoaderContext context) {
    return AsyncTask.cancelled();
  }

  /**
   * By default, password storage is reported as persistent.
   */
  public boolean isNonPersistentPasswordStorage() {
    return false;
  }

  public void browse(@NotNull String url) {
  }
}
