package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

public interface ModNamingIdentifyingFamily<E extends BasicModNamedElement & BasicModIdentifiedElement>
  extends ModNamingFamily<E>, ModIdentifyingFamily<E>, NamingIdentifyingFamily<E> {
  /** The element with {@code objectId} named {@code name}: found by id and renamed, or found by name, or created. */
  @NotNull E renew(long objectId, @NotNull String name);

  /** As {@link #renew(long, String)}; a renamed element is passed to {@code renameHandler} with its old name. */
  @NotNull E renew(long objectId, @NotNull String name, @NotNull BiConsumer<E, String> renameHandler);
}
