/*
 * Defines a listener for the life of data requests: messages, warnings, errors, statements, update
 * counts, fetches, transactions, jobs and cancellation. Every callback defaults to a no-op, so an
 * implementation overrides only the events it needs. Wrapper forwards each callback to a delegate
 * only when accepts approves the request owner. Callbacks that take a context get the owner
 * through context.request.owner, and job callbacks, which take no context, use request.getOwner().
 */
package com.intellij.database.datagrid;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.connection.throwable.info.WarningInfo;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataAuditor {
  default void print(@NotNull DataRequest.Context context, @NlsContexts.NotificationContent @Nullable String message) {
  }

  /**
   * Drops messageId and falls back to the two-argument print, so an implementation that overrides
   * only the shorter form still receives these messages.
   */
  default void print(@NotNull DataRequest.Context context, @NlsContexts.NotificationContent @Nullable String message, @Nullable String messageId) {
    print(context, message);
  }

  default void warn(@NotNull DataRequest.Context context, @NotNull WarningInfo warningInfo) { }

  default void error(@NotNull DataRequest.Context context, @NotNull ErrorInfo errorInfo) { }

  default void beforeStatement(@NotNull DataRequest.Context context) { }

  default void afterStatement(@NotNull DataRequest.Context context) { }

  default void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) { }

  default void fetchStarted(@NotNull DataRequest.Context context, int index) { }

  default void fetchFinished(@NotNull DataRequest.Context context, int index, int rowCount) { }

  default void requestStarted(@NotNull DataRequest.Context context) { }

  default void requestFinished(@NotNull DataRequest.Context context) { }

  default void txCompleted(@NotNull DataRequest.Context context, @NotNull TxEvent event) { }

  default void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) { }

  default void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) { }

  default void requestCancelStarted(@NotNull DataRequest.Context context, @Nullable DataRequest.Cancel cancelRequest) { }


  /**
   * Pairs each outcome with two flags; OWNER_DISPOSAL sets neither, so a check of completed or
   * reverted alone does not match it.
   */
  enum TxEvent {
    COMPLETED(true, false),
    REVERTED(false, true),
    OWNER_DISPOSAL(false, false);

    public final boolean completed;
    public final boolean reverted;

    TxEvent(boolean completed, boolean reverted) {
      this.completed = completed;
      this.reverted = reverted;
    }
  }

  /**
   * The three-argument print is not overridden here, so it runs the interface default, which calls
   * this class's two-argument print: the owner filter still applies, but messageId is not passed
   * to the delegate.
   */
  class Wrapper implements DataAuditor {
    public final DataAuditor delegate;

    public Wrapper(DataAuditor delegate) {
      this.delegate = delegate;
    }

    /**
     * Returns true for every owner, so a plain Wrapper forwards every event; a subclass can
     * override this to narrow what the delegate sees.
     */
    public boolean accepts(DataRequest.Owner owner) {
      return true;
    }

    /**
     * A subclass can override this overload to filter on the whole context, but job callbacks call
     * the owner overload directly and are not affected.
     */
    protected boolean accepts(DataRequest.Context context) {
      return accepts(context.request.owner);
    }

    @Override
    public void print(@NotNull DataRequest.Context context, @Nullable String message) {
      if (accepts(context)) delegate.print(context, message);
    }

    @Override
    public void warn(@NotNull DataRequest.Context context, @NotNull WarningInfo warningInfo) {
      if (accepts(context)) delegate.warn(context, warningInfo);
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @NotNull ErrorInfo errorInfo) {
      if (accepts(context)) delegate.error(context, errorInfo);
    }

    @Override
    public void beforeStatement(@NotNull DataRequest.Context context) {
      if (accepts(context)) delegate.beforeStatement(context);
    }

    @Override
    public void afterStatement(@NotNull DataRequest.Context context) {
      if (accepts(context)) delegate.afterStatement(context);
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      if (accepts(context)) delegate.requestStarted(context);
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
      if (accepts(context)) delegate.updateCountReceived(context, updateCount);
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context context, int index) {
      if (accepts(context)) delegate.fetchStarted(context, index);
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context context, int index, int rowCount) {
      if (accepts(context)) delegate.fetchFinished(context, index, rowCount);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      if (accepts(context)) delegate.requestFinished(context);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, @NotNull TxEvent event) {
      if (accepts(context)) delegate.txCompleted(context, event);
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      // The owner comes from the request here, because job callbacks receive no context.
      if (accepts(request.getOwner())) delegate.jobSubmitted(request, producer);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (accepts(request.getOwner())) delegate.jobFinished(request, producer);
    }

    @Override
    public void requestCancelStarted(@NotNull DataRequest.Context context, @Nullable DataRequest.Cancel cancelRequest) {
      if (accepts(context)) delegate.requestCancelStarted(context, cancelRequest);
    }
  }
}
