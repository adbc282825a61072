// Stand-in for the platform's ActionCallback: a done/rejected signal that runs the waiting callbacks.
package com.intellij.openapi.util;

import java.util.concurrent.CompletableFuture;

public class ActionCallback {
  private final CompletableFuture<Void> myFuture = new CompletableFuture<>();

  public static ActionCallback done() {
    ActionCallback result = new ActionCallback();
    result.setDone();
    return result;
  }

  public ActionCallback setDone() { myFuture.complete(null); return this; }

  public ActionCallback doWhenDone(Runnable runnable) { myFuture.thenRun(runnable); return this; }

  public boolean isDone() { return myFuture.isDone(); }
}
