/*
 * Resolves localized database messages from the messages.DatabaseBundle resource bundle through
 * one shared DynamicBundle, either as text now, as text with a fallback, or as a supplier that
 * produces the text later.
 */
package com.intellij.database;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class DatabaseBundle {
  @NonNls public static final String BUNDLE = "messages.DatabaseBundle";
  public static final DynamicBundle INSTANCE = new DynamicBundle(DatabaseBundle.class, BUNDLE);

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  @Nls
  public static String messageOr(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @Nls @NotNull String defaultValue, Object @NotNull ... params) {
    return INSTANCE.messageOrDefault(key, defaultValue, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
