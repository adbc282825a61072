/*
 * Holds a database element's source text with its object hash, a baseline text hash for change
 * detection, a busy flag and a modification stamp. Each field is volatile on its own, not updated
 * as one unit.
 */
package com.intellij.database.vfs;

import com.intellij.util.LocalTimeCounter;

import org.jetbrains.annotations.NotNull;

public class DatabaseElementVirtualFileContent {
  private volatile boolean myBusy;

  private volatile @NotNull String myText = "";
  private volatile int myObjectHash;
  private volatile int myInitialTextHash;

  private volatile long myModificationStamp;

  public void setText(@NotNull String text, int objectHash) {
    myText = text;
    myObjectHash = objectHash;
    myInitialTextHash = text.hashCode();
    myModificationStamp = LocalTimeCounter.currentTime();
  }

  /**
   * Edit path: unlike setText, this leaves the baseline hash and the object hash untouched.
   */
  void setTextImpl(@NotNull String text) {
    myText = text;
    myModificationStamp = LocalTimeCounter.currentTime();
  }

  public @NotNull String getText() {
    return myText;
  }

  public boolean isBusy() {
    return myBusy;
  }

  public void setBusy(boolean busy) {
    myBusy = busy;
  }

  public boolean isModifiedByUser() {
    // Example: setText("a", h) then setTextImpl("b") gives true; empty text always gives false.
    return !myText.isEmpty() && myText.hashCode() != myInitialTextHash;
  }

  public int getObjectHash() {
    return myObjectHash;
  }

  public long getModificationStamp() {
    return myModificationStamp;
  }
}
