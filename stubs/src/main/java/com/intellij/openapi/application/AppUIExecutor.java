// Stand-in for the platform's AppUIExecutor: runs tasks on the event thread (this host's write thread), in a
// modality, skipping those whose disposables are gone.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.CancellablePromise;

import java.util.ArrayList;
import java.util.List;

public final class AppUIExecutor implements BaseExpirableExecutor<AppUIExecutor> {
  private final ModalityState myModality;
  private final boolean myLater;
  private final List<Disposable> myExpirables;

  private AppUIExecutor(ModalityState modality, boolean later, List<Disposable> expirables) {
    myModality = modality;
    myLater = later;
    myExpirables = expirables;
  }

  public static AppUIExecutor onWriteThread(ModalityState modality) {
    return new AppUIExecutor(modality, false, List.of());
  }

  /** This executor, but each task waits for the event queue even when submitted on the event thread. */
  public AppUIExecutor later() {
    return new AppUIExecutor(myModality, true, myExpirables);
  }

  @Override
  public AppUIExecutor expireWith(Disposable disposable) {
    List<Disposable> expirables = new ArrayList<>(myExpirables);
    expirables.add(disposable);
    return new AppUIExecutor(myModality, myLater, expirables);
  }

  /** Runs the task on the event thread; the promise is done when it ran, failed with a cancellation when it expired first. */
  public CancellablePromise<Void> submit(Runnable task) {
    AsyncPromise<Void> promise = new AsyncPromise<>();
    Runnable run = () -> {
      for (Disposable d : myExpirables) {
        if (Disposer.isDisposed(d)) {
          promise.setError(new java.util.concurrent.CancellationException("expired"));
          return;
        }
      }
      try {
        task.run();
        promise.setResult(null);
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    };
    Application application = ApplicationManager.getApplication();
    if (!myLater && application.isDispatchThread()) run.run();
    else application.invokeLater(run, myModality);
    return promise;
  }
}
