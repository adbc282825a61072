package com.intellij.database.model.basic;

import com.intellij.database.model.NameValueGetter;

import org.jetbrains.annotations.NotNull;

/**
 * Bottom interface of the elements of a modifiable model.
 */
public interface BasicModMixinElement extends BasicMixinElement {
  /** Whether the element waits for the next introspection to confirm it. */
  boolean isSyncPending();

  boolean isDropped();

  /** Whether the element is being removed from the model right now. */
  boolean isBeingDropped();

  void setSyncPending(boolean syncPending);

  void resetSyncPending();

  void importProperties(@NotNull NameValueGetter<String> properties);
}
