package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * A trigger: when it fires ({@link #getTurn()}), on which events, and under which condition.
 */
public interface DasTrigger extends DasObject {
  @Nullable String getCondition();

  @NotNull Set<TrigEvent> getEvents();

  @Nullable TrigTurn getTurn();
}
