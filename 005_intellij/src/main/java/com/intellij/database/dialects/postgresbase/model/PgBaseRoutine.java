/*
 * Describes a routine of the PostgreSQL-family model beyond the shared routine model: its argument
 * and result definitions as text, configuration parameters, language, kind, volatility, and
 * set-returning and security-definer flags. The kind and volatility enums go through
 * PgBasePropertyConverter, the language is a reference to PgLanguage, and the other values go
 * through the shared converters. The script producers read this interface: routineKindWord picks
 * its keyword from the kind, and argumentsDefinitionSafe prefers the stored arguments definition.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgres.model.PgLanguage;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL-family model's Routine as its implementation and callers use it.
 */
public interface PgBaseRoutine extends BasicModRoutine {
  /**
   * When this definition is null, argumentsDefinitionSafe builds the list from the arguments
   * instead, with names and defaults, and skips return or result arguments.
   */
  BasicMetaPropertyId<String> ARGUMENTS_DEFINITION = BasicMetaPropertyId.create("ArgumentsDefinition", PropertyConverter.T_STRING, "property.ArgumentsDefinition.title");
  BasicMetaPropertyId<List<String>> CONFIGURATION_PARAMETERS = BasicMetaPropertyId.create("ConfigurationParameters", PropertyConverter.T_LIST_OF_STRING, "property.ConfigurationParameters.title");
  BasicMetaReferenceId<PgLanguage> LANGUAGE_REF = BasicMetaReferenceId.create("Language", PgLanguage.class, "property.Language.title");
  /**
   * routineKindWord reads this kind: PG_PROCEDURE gives "procedure", and every other kind gives
   * "function".
   */
  BasicMetaPropertyId<PgRoutineKind> PG_ROUTINE_KIND = BasicMetaPropertyId.create("PgRoutineKind", PgBasePropertyConverter.T_PG_ROUTINE_KIND, "property.PgRoutineKind.title");
  BasicMetaPropertyId<String> RESULTS_DEFINITION = BasicMetaPropertyId.create("ResultsDefinition", PropertyConverter.T_STRING, "property.ResultsDefinition.title");
  BasicMetaPropertyId<Boolean> RETURNS_SET = BasicMetaPropertyId.create("ReturnsSet", PropertyConverter.T_BOOLEAN, "property.ReturnsSet.title");
  BasicMetaPropertyId<Boolean> SECURITY_DEFINER = BasicMetaPropertyId.create("SecurityDefiner", PropertyConverter.T_BOOLEAN, "property.SecurityDefiner.title");
  BasicMetaPropertyId<PgVolatilityKind> VOLATILITY_KIND = BasicMetaPropertyId.create("VolatilityKind", PgBasePropertyConverter.T_PG_VOLATILITY_KIND, "property.VolatilityKind.title");
  String getArgumentsDefinition();

  void setArgumentsDefinition(String argumentsDefinition);

  /**
   * Annotated not-null in both directions, so callers pass an empty list, not null, when there are
   * no parameters.
   */
  @NotNull List<String> getConfigurationParameters();

  void setConfigurationParameters(@NotNull List<String> configurationParameters);

  @Nullable BasicReference getLanguageRef();

  void setLanguageRef(@Nullable BasicReference languageRef);

  /**
   * Alongside the raw reference, gives its reference info typed to PgLanguage, and may be null.
   */
  @Nullable BasicReferenceInfo<? extends PgLanguage> getLanguageRefInfo();

  @NotNull PgRoutineKind getPgRoutineKind();

  void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind);

  @Nullable String getResultsDefinition();

  void setResultsDefinition(@Nullable String resultsDefinition);

  boolean isReturnsSet();

  void setReturnsSet(boolean returnsSet);

  boolean isSecurityDefiner();

  void setSecurityDefiner(boolean securityDefiner);

  @NotNull PgVolatilityKind getVolatilityKind();

  void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind);
}
