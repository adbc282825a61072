package com.intellij.database.model.basic;

import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bottom interface of the elements of a modifiable model: their families, children and model are modifiable too.
 */
public interface BasicModMixinElement extends BasicMixinElement {
  @Override
  @Nullable BasicModModel getModel();

  @Override
  @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  @Override
  @Nullable ModFamily<? extends @NotNull BasicModElement> familyOf(@NotNull ObjectKind kind);

  @Override
  @NotNull JBIterable<? extends BasicModElement> getChildren();

  @Override
  @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind);

  /** Whether the element waits for the next introspection to confirm it. */
  boolean isSyncPending();

  boolean isDropped();

  /** Whether the element is being removed from the model right now. */
  boolean isBeingDropped();

  void setSyncPending(boolean syncPending);

  void resetSyncPending();

  /** Removes the element from its family. */
  void drop();

  void importProperties(@NotNull NameValueGetter<String> properties);

  /** Drops every child of the element, family by family. */
  static void dropChildren(@NotNull BasicModMixinElement element) {
    for (BasicModElement child : element.getChildren().toList()) child.drop();
  }
}
