/*
 * Gives the data grid's localized texts: message looks up a key in the messages.DataGridBundle
 * bundle through one shared DynamicBundle and fills its placeholders with params.
 */
package com.intellij.database;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Texts of the data grid, looked up in the "messages.DataGridBundle" resource bundle.
 */
public final class DataGridBundle {
  @NonNls public static final String BUNDLE = "messages.DataGridBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(DataGridBundle.class, BUNDLE);

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
