/*
 * Supplies the MSSQL formatter code-style settings: it ties them to MsDialect, names the option
 * keys to hide for this dialect, and says that bracket quoting is supported. Reading stored
 * settings first goes through the superclass; if that leaves the object uninitialized, a second
 * tag name is tried.
 */
package com.intellij.sql.dialects.mssql.formatter;

import com.intellij.lang.Language;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.dialects.mssql.MsDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;

import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public final class MsCodeStyleSettings extends SqlCodeStyleSettings {
  /**
   * Option keys left out for this dialect. Set.of gives an immutable set, and it throws when the
   * class loads if any key is listed twice.
   */
  private static final Set<String> SETTINGS_TO_HIDE = Set.of(
    "INSERT_COLLAPSE_MULTI_ROW_VALUES",

    "INSERT_MATRIX_ALIGN",
    "INSERT_MATRIX_INCLUDING_HEADER",
    "INSERT_MATRIX_MODE",
    "INSERT_MATRIX_BREAK_THRESHOLD",

    // postgres stuff
    "ROUTINE_PG_L_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_L_QUOTE_WRAP_AFTER",

    "ROUTINE_PG_R_QUOTE_WRAP_BEFORE",
    "ROUTINE_PG_R_QUOTE_WRAP_AFTER"
  );

  public MsCodeStyleSettings(CodeStyleSettings container) {
    super("MSSQL", container);
  }

  @NotNull
  @Override
  public Language getCorrespondedDialect() {
    return MsDialect.INSTANCE;
  }

  @NotNull
  @Override
  public Set<String> getSettingsToHide() {
    return SETTINGS_TO_HIDE;
  }

  @Override
  public void readExternal(Element parentElement) throws InvalidDataException {
    super.readExternal(parentElement);
    // Runs only when the superclass read left myInitialized false. The same element is then read
    // again under the tag name TransactSQLCodeStyleSettings.
    if (!myInitialized) {
      readFromTag(parentElement, "TransactSQLCodeStyleSettings");
    }
  }

  @Override
  public boolean quotationSupportBrackets() {
    // Always true, so bracket quoting is allowed for this dialect.
    return true;
  }
}
