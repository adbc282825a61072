/*
 * Gives the CSV formats' localized texts: message looks up a key in the messages.GridCsvBundle
 * bundle through one shared DynamicBundle and fills its placeholders with params.
 */
package com.intellij.database.csv;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Texts of the CSV formats, looked up in the "messages.GridCsvBundle" resource bundle.
 */
public final class GridCsvBundle {
  @NonNls public static final String BUNDLE = "messages.GridCsvBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GridCsvBundle.class, BUNDLE);

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
