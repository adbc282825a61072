/*
 * A trigger that can be toggled and is tied to columns. It narrows the trigger contract to a
 * non-null set of events and a non-null turn, while its condition may be null.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTrigger extends BasicToggleable, DasTrigger, BasicNamedElement, BasicColumniation {
  @Override
  @NotNull Set<TrigEvent> getEvents();

  @Override
  @NotNull TrigTurn getTurn();

  @Override
  @Nullable String getCondition();
}
