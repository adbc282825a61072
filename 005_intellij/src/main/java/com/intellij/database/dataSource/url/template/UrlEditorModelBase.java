/*
 * Tracks whether a model's URL and parameters are in sync as a three-value State, and notifies
 * listeners when a commit changes something. Subclasses call invalidate when input changes and
 * validate at the end of a commit. invalidate records the caller's stack trace so that a
 * conflicting second invalidation can report where the first one came from.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ExceptionUtil;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UrlEditorModelBase implements MutableParametersHolder, StatelessParametersHolder.StatelessParametersHolderDelegate {
  private State myState = State.VALID;
  /**
   * Listeners are removed when the Disposable passed to addListener is disposed.
   */
  private final EventDispatcher<StateChangeListener> myDispatcher = EventDispatcher.create(StateChangeListener.class);
  private StackTraceElement[] myInvalidateTrace;

  public enum State {
    VALID, URL_CHANGED, PARAMS_CHANGED
  }

  public interface StateChangeListener extends EventListener {
    void stateChanged(Object client);
  }

  public void addListener(@NotNull StateChangeListener listener, @NotNull Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }

  private void fireStateChanged(@Nullable Object client) {
    myDispatcher.getMulticaster().stateChanged(client);
  }

  @NotNull
  public State getState() {
    return myState;
  }

  protected void invalidate(@NotNull State state) {
    assert state != State.VALID;
    // A second invalidation must be of the same kind; with assertions off, a different kind is
    // ignored and the first state stays.
    assert myState == State.VALID || myState == state : "Previously invalidated at " + getInvalidationStackTrace();
    if (myState != State.VALID) return;
    myState = state;
    // The trace is captured only on the transition out of VALID.
    myInvalidateTrace = Thread.currentThread().getStackTrace();
  }

  private String getInvalidationStackTrace() {
    Throwable throwable = new Throwable();
    throwable.setStackTrace(myInvalidateTrace);
    return ExceptionUtil.getThrowableText(throwable);
  }

  protected boolean validate(boolean changed, @Nullable Object client) {
    // The state is reset even when nothing changed, but listeners are called only on a change, and
    // they receive the client that was passed to commit.
    myState = State.VALID;
    myInvalidateTrace = null;
    if (changed) {
      fireStateChanged(client);
    }
    return changed;
  }
}
