/*
 * Looks up the profiling code's localized messages in the messages.CidrProfilingBundle resource
 * bundle through one shared DynamicBundle. message returns a key's text formatted with its params
 * at once, while messagePointer defers that lookup.
 */
package com.intellij.cidr.profiling;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrProfilingBundle {
  @NonNls
  public static final String BUNDLE = "messages.CidrProfilingBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrProfilingBundle.class, BUNDLE);

  /**
   * Private, so the class is only used through its static methods.
   */
  private CidrProfilingBundle() {
  }

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * The returned Supplier looks up the text only when get is called.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
