/*
 * Describes a named value type that has a display caption and a category, and provides a regex
 * Pattern for matching it. The pattern can depend on the driver name and URL in context, and
 * either may be null.
 */
package com.intellij.database.dataSource.url;

import com.intellij.openapi.util.NlsContexts;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeDescriptor {
  @NotNull String getName();

  @NlsContexts.Label @NotNull String getDefaultCaption();

  @NotNull String getCategory();

  @NotNull Pattern getPattern(@Nullable String contextDriverName, @Nullable String contextUrl);
}
