/*
 * Helpers for asynchronous work around progress indicators, CompletionStage chains and promises.
 * An indicator counts as async-friendly if it is null, one of three empty or dummy types, or a
 * UserDataHolder tagged with the ASYNC_FRIENDLY key. markAsyncFriendly and withAsyncFriendly set
 * and clear that tag, and createBackgroundIndicator tags each indicator it creates. The stage
 * helpers feed completions into a fresh CompletableFuture through processWhenComplete and
 * handleWhenComplete, so errors thrown along the way reach the result. unwrap, isCancellation and
 * rethrow walk cause chains and turn cancellations into ProcessCanceledException, and the executor
 * factories choose pooled-thread, EDT or write-thread dispatch.
 */
package com.intellij.database.util;

import com.intellij.database.SqlUiService;
import com.intellij.database.console.JdbcEngineUtils;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.AppUIExecutor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.BaseExpirableExecutor;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ModalityUiUtil;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.JBIterable;

import java.sql.SQLException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.AsyncPromiseKt;
import org.jetbrains.concurrency.Promise;

public final class AsyncUtil {
  /**
   * TRUE marks an indicator as async-friendly; markAsyncFriendly removes the value instead of
   * storing FALSE, so only presence matters.
   */
  private static final Key<Boolean> ASYNC_FRIENDLY = Key.create("ASYNC_FRIENDLY");

  /**
   * The executor runs tasks on the write thread under the given modality and drops them once d is
   * disposed; later switches it to AppUIExecutor's deferred variant.
   */
  public static Executor transactionExecutor(@NotNull Disposable d, @NotNull ModalityState modality, boolean later) {
    AppUIExecutor executor = AppUIExecutor.onWriteThread(modality).expireWith(d);
    if (later) executor = executor.later();
    return executor::submit;
  }

  public static Executor transactionExecutor(@NotNull Disposable d) {
    return transactionExecutor(d, ModalityState.defaultModalityState(), false);
  }

  public static @Nullable ProgressIndicator getAsyncFriendlyIndicator() {
    return getIfAsyncFriendly(ProgressManager.getInstance().getProgressIndicator());
  }

  /**
   * A friendly but stopped indicator yields null, as does any unfriendly one; a null indicator is
   * friendly and is returned as null.
   */
  public static @Nullable ProgressIndicator getIfAsyncFriendly(ProgressIndicator indicator) {
    if (isAsyncFriendly(indicator)) {
      if (indicator != null && !indicator.isRunning()) return null;
      return indicator;
    }
    return null;
  }

  /**
   * Walks the cause chain and skips a link only if it has a cause and is a CompletionException or
   * ExecutionException, an execution ExecutionException wrapping a ProcessCanceledException, an
   * SQLException whose cause is exactly RuntimeException or SQLException, or a plain
   * RuntimeException; for example CompletionException, then RuntimeException, then IOException,
   * yields the IOException.
   */
  @Contract("!null->!null")
  public static Throwable unwrap(@Nullable Throwable e) {
    // skip wrapper exceptions down to the first meaningful cause
    Throwable first = traverse(e).skipWhile(o ->
      o.getCause() != null && (
        o instanceof CompletionException ||
        o instanceof ExecutionException ||
        o instanceof com.intellij.execution.ExecutionException && o.getCause() instanceof ProcessCanceledException ||
        o instanceof SQLException &&
        (
          o.getCause().getClass() == RuntimeException.class ||
          o.getCause().getClass() == SQLException.class
        ) ||
        o.getClass() == RuntimeException.class
      )
    ).first();
    // A CancellationException is replaced by a new ProcessCanceledException without cause, so the
    // original is not kept.
    if (first instanceof CancellationException) return new ProcessCanceledException();
    return first;
  }

  /**
   * Lazily yields e, then e's cause, then that cause's cause, and so on.
   */
  public static @NotNull JBIterable<Throwable> traverse(@Nullable Throwable e) {
    return JBIterable.generate(e, Throwable::getCause);
  }

  public static boolean isAsyncFriendly(@Nullable ProgressIndicator indicator) {
    return indicator == null ||
           indicator instanceof EmptyProgressIndicator ||
           indicator instanceof EmptyProgressIndicatorEx ||
           indicator instanceof SqlUiService.DummyProgressIndicator ||
           indicator instanceof UserDataHolder && ASYNC_FRIENDLY.get((UserDataHolder)indicator) == Boolean.TRUE;
  }

  /**
   * Indicators that are not UserDataHolder are returned untouched, so for them friendliness
   * depends only on their class.
   */
  public static <T extends ProgressIndicator> T markAsyncFriendly(@Nullable T indicator, boolean friendly) {
    if (indicator instanceof UserDataHolder) {
      ASYNC_FRIENDLY.set((UserDataHolder)indicator, friendly ? Boolean.TRUE : null);
    }
    return indicator;
  }

  /**
   * Starting from an already completed stage makes s.get() itself run on e rather than on the
   * caller's thread.
   */
  public static <T> CompletionStage<T> supplyAsync(@NotNull Supplier<? extends CompletionStage<T>> s, @NotNull Executor e) {
    return thenComposeAsync(CompletableFuture.completedFuture(null), x -> s.get(), e);
  }

  /**
   * When s succeeds, f is applied to its value on e and the stage f returns completes result. If s
   * fails, its throwable goes straight to result and f never runs. A throw from f, or a null stage
   * from it, also fails result.
   */
  public static <U, T> CompletionStage<T> thenComposeAsync(@NotNull CompletionStage<? extends U> s,
                                                           @NotNull Function<? super U, ? extends CompletionStage<T>> f,
                                                           @NotNull Executor e) {
    CompletableFuture<T> result = new CompletableFuture<T>();
    processWhenComplete(s, result, (r) -> e.execute(() -> {
      try {
        processWhenComplete(f.apply(r), result, result::complete);
      }
      catch (Throwable th) {
        result.completeExceptionally(th);
      }
    }));
    return result;
  }

  /**
   * Routes an error into where and passes a normal value to cons.
   */
  private static <T> void processWhenComplete(@NotNull CompletionStage<T> what,
                                              @NotNull CompletableFuture<?> where,
                                              @NotNull Consumer<? super T> cons) {
    handleWhenComplete(what, where, (r, th) -> {
      if (th != null) where.completeExceptionally(th);
      else cons.consume(r);
    });
  }

  /**
   * Anything thrown by cons, or by registering the callback, completes where exceptionally instead
   * of being lost inside whenComplete.
   */
  private static <T> void handleWhenComplete(@NotNull CompletionStage<T> what,
                                             @NotNull CompletableFuture<?> where,
                                             @NotNull BiConsumer<? super T, ? super Throwable> cons) {
    try {
      what.whenComplete((r, th) -> {
        try {
          cons.accept(r, th);
        }
        catch (Throwable ex1) {
          where.completeExceptionally(ex1);
        }
      });
    }
    catch (Throwable ex) {
      where.completeExceptionally(ex);
    }
  }

  /**
   * Ref carries the supplier's value out, because executeProcessUnderProgress only accepts a
   * Runnable.
   */
  public static <T> T underProgress(@NotNull Supplier<T> r, @Nullable ProgressIndicator indicator) {
    Ref<T> res = Ref.create();
    underProgress(() -> res.set(r.get()), indicator);
    return res.get();
  }

  public static void underProgress(@NotNull Runnable r, @Nullable ProgressIndicator indicator) {
    ProgressManager.getInstance().executeProcessUnderProgress(r, indicator);
  }

  /**
   * Extended indicators also get processFinish after stop.
   */
  public static void finish(@NotNull ProgressIndicator indicator) {
    indicator.stop();
    if (indicator instanceof ProgressIndicatorEx) {
      ((ProgressIndicatorEx)indicator).processFinish();
    }
  }

  /**
   * Temporarily tags the indicator for the computation. An indicator that was already friendly is
   * left alone, so the finally block does not clear a tag it did not set.
   */
  public static <T, E extends Throwable> T withAsyncFriendly(@Nullable ProgressIndicator indicator, @NotNull ThrowableComputable<T, E> computable)
    throws E {
    boolean wasFriendly = isAsyncFriendly(indicator);
    if (!wasFriendly) markAsyncFriendly(indicator, true);
    try {
      return computable.compute();
    }
    finally {
      if (!wasFriendly) markAsyncFriendly(indicator, false);
    }
  }

  /**
   * Counts as async-friendly by its class alone, without needing the key.
   */
  public static class EmptyProgressIndicatorEx extends ProgressIndicatorBase {}

  /**
   * Defaults to a cancellable indicator.
   */
  @RequiresEdt
  public static ProgressIndicatorEx createBackgroundIndicator(@Nullable Project project, @NotNull @NlsContexts.ProgressTitle String name) {
    ThreadingAssertions.assertEventDispatchThread();
    return createBackgroundIndicator(project, name, true);
  }

  /**
   * The indicator is returned already tagged as async-friendly.
   */
  @RequiresEdt
  public static ProgressIndicatorEx createBackgroundIndicator(@Nullable Project project,
                                                              @NotNull @NlsContexts.ProgressTitle String name,
                                                              boolean cancellable) {
    ThreadingAssertions.assertEventDispatchThread();
    ProgressIndicatorEx indicator = SqlUiService.getInstance().createBackgroundableIndicator(project, name, cancellable);
    return markAsyncFriendly(indicator, true);
  }

  /**
   * cancel completes it with a CancellationException, which isCancellation recognises.
   */
  public static <T> CompletableFuture<T> cancelled() {
    CompletableFuture<T> res = new CompletableFuture<T>();
    res.cancel(false);
    return res;
  }

  public static <T> CompletableFuture<T> exceptional(@NotNull Throwable th) {
    CompletableFuture<T> res = new CompletableFuture<T>();
    res.completeExceptionally(th);
    return res;
  }

  /**
   * Copies the outcome of from into to; the stage returned by handle is discarded.
   */
  public static <T> void transfer(@NotNull CompletionStage<T> from, @NotNull CompletableFuture<T> to) {
    from.handle((r, th) -> th == null ? to.complete(r) : to.completeExceptionally(th));
  }

  /**
   * Cancellation chains become a fresh ProcessCanceledException carrying the unwrapped original as
   * suppressed; anything else goes to ExceptionUtil.rethrow. The method never returns normally.
   */
  @Contract("_->fail")
  public static void rethrow(@NotNull Throwable e) {
    if (isCancellation(e)) {
      ProcessCanceledException r = new ProcessCanceledException();
      r.addSuppressed(unwrap(e));
      throw r;
    }
    ExceptionUtil.rethrow(e);
  }

  /**
   * A ProcessCanceledException counts only when it has no cause; any CancellationException in the
   * chain counts.
   */
  public static boolean isCancellation(@Nullable Throwable e) {
    return traverse(e).find(
      o -> o instanceof ProcessCanceledException && o.getCause() == null || o instanceof CancellationException
    ) != null;
  }

  public static void addUnhandledError(@NotNull ErrorHandler errorHandler, @Nullable Throwable e, @Nullable LocalDataSource dataSource) {
    // Null and cancellation errors are not reported; others are unwrapped before being converted
    // with the data source.
    if (e == null || isCancellation(e)) return;
    final var unwrapped = unwrap(e);
    errorHandler.add(JdbcEngineUtils.getErrorInfo(unwrapped, dataSource), true);
  }

  public static <T> Promise<T> runAsync(@NotNull Supplier<? extends Promise<T>> s, @NotNull Executor e) {
    AsyncPromise<T> res = new AsyncPromise<T>();
    // catchError turns a throw from s.get() into a rejection of res; otherwise processed forwards
    // the inner promise's outcome.
    e.execute(() -> AsyncPromiseKt.catchError(res, () -> {
      s.get().processed(res);
      return null;
    }));
    return res;
  }

  public static Executor getPoolExecutor() {
    return ApplicationManager.getApplication()::executeOnPooledThread;
  }

  public static Executor getEdtExecutor() {
    // The modality is read when each task is submitted, and invokeLaterIfNeeded runs the task at
    // once if already on the EDT.
    return runnable -> ModalityUiUtil.invokeLaterIfNeeded(AsyncTask.getCurrentModality(), runnable);
  }

  public static Executor getEdtExecutor(ModalityState modalityState) {
    return runnable -> ModalityUiUtil.invokeLaterIfNeeded(modalityState, runnable);
  }

  public static Executor getEdtLaterExecutor() {
    // Always defers through invokeLater, even when called on the EDT.
    return runnable -> ApplicationManager.getApplication().invokeLater(runnable, AsyncTask.getCurrentModality());
  }

  public static Executor getEdtLaterExecutor(ModalityState modalityState) {
    return runnable -> ApplicationManager.getApplication().invokeLater(runnable, modalityState);
  }

  /**
   * Only calls made on the EDT are moved to the pool; any other thread runs the command
   * synchronously.
   */
  public static Executor getNonEdtExecutor() {
    return command -> {
      if (ApplicationManager.getApplication().isDispatchThread()) {
        ApplicationManager.getApplication().executeOnPooledThread(command);
      }
      else {
        command.run();
      }
    };
  }
}
