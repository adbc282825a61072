// Stand-in for the platform's TransactionGuard: a transaction submitted runs later on the event thread.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

public abstract class TransactionGuard {
  public static void submitTransaction(Disposable parentDisposable, Runnable transaction) {
    ApplicationManager.getApplication().invokeLater(transaction);
  }
}
