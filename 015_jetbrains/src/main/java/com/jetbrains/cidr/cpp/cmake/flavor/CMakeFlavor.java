/*
 * Declares what a kind of CMake project must supply: an id and display strings, the tool window
 * icons, the settings page class, a factory for the generator that loads the project directory,
 * and an actions provider. The plain flavor implements it with constants, bundle messages and
 * freshly created objects.
 */
package com.jetbrains.cidr.cpp.cmake.flavor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.actions.base.CMakeProjectActionsProvider;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGenerator;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters;
import kotlin.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A kind of CMake project (plain CMake, West...): how it is named and shown, which generator loads it and which
 * actions reload it.
 */
public interface CMakeFlavor {
  @NotNull String getUniqueId();

  @NotNull String getProjectType();

  @NotNull Icon getToolwindowIcon();

  @NotNull Icon getContentToolwindowIcon();

  /**
   * The plain flavor fills the pair with two bundle messages, a first part and a second part.
   */
  @NotNull Pair<String, String> getWrongConfigurableText();

  <T extends Configurable> @NotNull Class<T> getConfigurableClass();

  /**
   * preferredEncoding may be null, while defaultCharset is always required.
   */
  @NotNull CMakeGenerator createGenerator(@NotNull Project project,
                                         @NotNull File projectDir,
                                         @NotNull List<CMakeGeneratorParameters> parameters,
                                         @Nullable String preferredEncoding,
                                         @NotNull Charset defaultCharset);

  @NotNull CMakeProjectActionsProvider getProjectActionsProvider();

  /**
   * The plain flavor answers false.
   */
  boolean getPerformFullUpload();
}
