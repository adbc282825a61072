package com.intellij.database.settings;

import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * Gives patterns of query parameters (placeholders the user fills in before a statement runs) beside the user's own.
 */
public interface DatabaseParameterPatternProvider {
  ExtensionPointName<DatabaseParameterPatternProvider> EP_NAME = ExtensionPointName.create("com.intellij.database.parameterPatternProvider");

  UserPatterns.ParameterPattern[] getPatterns();
}
