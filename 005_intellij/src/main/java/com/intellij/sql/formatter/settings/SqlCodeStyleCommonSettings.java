package com.intellij.sql.formatter.settings;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

/**
 * The common code style settings of SQL or of one of its dialects.
 */
public class SqlCodeStyleCommonSettings extends CommonCodeStyleSettings {
  public SqlCodeStyleCommonSettings(Language language) {
    super(language);
  }
}
