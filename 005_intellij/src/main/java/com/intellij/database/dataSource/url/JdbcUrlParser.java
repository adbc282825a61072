/*
 * Parser tied to one JDBC URL text: the text is set strictly or tolerantly, and then parameters
 * are read, found as text ranges in the URL, and rewritten by name. A parameter that appears more
 * than once is addressed by occurrence index, and getParameters returns every value for one name.
 * Validity is reported as a flag and as a list of invalid text ranges, alongside the
 * validateParameters and purgeErrors operations.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.util.TextRange;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JdbcUrlParser extends StatelessJdbcUrlParser, StatelessParametersHolder.StatelessParametersHolderDelegate {
  void setUrlText(@NotNull String urlText);

  void setUrlTextTolerantly(@NotNull String urlText);

  @NotNull String getUrlText();

  @Nullable TextRange getParameterRange(@NotNull String key);

  boolean isValid();

  @NotNull List<TextRange> getInvalidRanges();

  @Nullable String getParameter(@NotNull String name);

  @Nullable String getParameter(@NotNull String name, int occurrence);

  @NotNull List<String> getParameters(@NotNull String name);

  @Nullable String findProperty(@NotNull String key);

  void setParameter(@NotNull String name, @NotNull String value);

  void setParameter(@NotNull String name, int occurrence, @NotNull String value);

  void validateParameters();

  void purgeErrors();
}
