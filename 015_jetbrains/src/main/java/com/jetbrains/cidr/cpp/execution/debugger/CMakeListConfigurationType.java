/*
 * Declares the run configuration type for debugging CMake, exposing one factory that is created
 * with the type and an icon that loads lazily. getInstance returns the instance registered as an
 * extension rather than constructing a new one.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.openapi.util.NotNullLazyValue;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;

import icons.CMakeIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CMakeListConfigurationType extends ConfigurationTypeBase {
  /**
   * Initialised before the constructor body runs, so addFactory registers this same instance that
   * getFactory later returns.
   */
  private final CMakeListConfigurationFactory myFactory = new CMakeListConfigurationFactory(this);

  public CMakeListConfigurationType() {
    super("CMakeListConfigurationType",
          CLionCMakeBundle.message("cmake.dbg.configuration.name"),
          CLionCMakeBundle.message("cmake.dbg.configuration.description"),
          NotNullLazyValue.lazy(() -> CMakeIcons.CMakeDebug));
    addFactory(myFactory);
  }

  public static @NotNull CMakeListConfigurationType getInstance() {
    // findExtensionOrFail throws instead of returning null when this type is not registered.
    return CONFIGURATION_TYPE_EP.findExtensionOrFail(CMakeListConfigurationType.class);
  }

  @Override
  public @Nullable String getHelpTopic() {
    return "rundebugconfigs.cmakedebug";
  }

  @Override
  public @NotNull ConfigurationFactory getFactory() {
    return myFactory;
  }
}
