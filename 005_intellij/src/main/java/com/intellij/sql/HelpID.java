/*
 * String constants marked @NonNls, so tools treat them as non-translatable identifiers rather than
 * text. The interface only gathers them so other code can refer to each value by constant name.
 */
package com.intellij.sql;

import org.jetbrains.annotations.NonNls;

public interface HelpID {
  @NonNls String SQL_DATA_SOURCE_PROPERTIES = "data.sources.and.drivers.dialog";
  @NonNls String SQL_DIALECT_MAPPINGS = "reference.settings.project.sql.dialects";
  @NonNls String SQL_RESOLVE_MAPPINGS = "reference.settings.project.sql.resolve";
  @NonNls String SQL_CODE_STYLE_PANEL = "code.styles.for.SQL";

  @NonNls String SQL_TYPE_BASED_INJECTION_SUPPORT = "reference.settings.injection.language.injection.settings.sql";
  @NonNls String SQL_TYPE_BASED_INJECTION_PANEL = "reference.settings.injection.language.injection.settings.sql.type";
}
