/*
 * Resolves localized Docker toolchain messages from the messages.CidrDockerBundle resource bundle
 * through one shared DynamicBundle, either formatted at once or through a supplier that formats
 * them when called.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrDockerBundle {
  @NonNls
  public static final String BUNDLE = "messages.CidrDockerBundle";
  /**
   * Both accessors go through this single instance, so eager and lazy lookups read the same
   * bundle.
   */
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrDockerBundle.class, BUNDLE);

  private CidrDockerBundle() {
  }

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * Unlike message, this defers lookup and formatting until the supplier's get is called, so the
   * text follows whatever bundle is current at that moment.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                              Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
