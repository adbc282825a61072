/*
 * Describes a procedural language of the PostgreSQL-family model: three routines it relies on (the
 * handler, the inline handler and the validator), each held as a separate name and schema string,
 * and a trusted flag. The names and schemas are stored through T_STRING and may be null; the flag
 * is a boolean through T_BOOLEAN.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL-family model's Language as its implementation and callers use it.
 */
public interface PgBaseLanguage extends BasicModElement {
  /**
   * A routine is named by two independent properties, name and schema, rather than by a reference,
   * so nothing here checks that the pair resolves or that both are set together.
   */
  BasicMetaPropertyId<String> HANDLER_NAME = BasicMetaPropertyId.create("HandlerName", PropertyConverter.T_STRING, "property.HandlerName.title");
  BasicMetaPropertyId<String> HANDLER_SCHEMA = BasicMetaPropertyId.create("HandlerSchema", PropertyConverter.T_STRING, "property.HandlerSchema.title");
  BasicMetaPropertyId<String> INLINE_HANDLER_NAME = BasicMetaPropertyId.create("InlineHandlerName", PropertyConverter.T_STRING, "property.InlineHandlerName.title");
  BasicMetaPropertyId<String> INLINE_HANDLER_SCHEMA = BasicMetaPropertyId.create("InlineHandlerSchema", PropertyConverter.T_STRING, "property.InlineHandlerSchema.title");
  BasicMetaPropertyId<Boolean> TRUSTED = BasicMetaPropertyId.create("Trusted", PropertyConverter.T_BOOLEAN, "property.Trusted.title");
  BasicMetaPropertyId<String> VALIDATOR_NAME = BasicMetaPropertyId.create("ValidatorName", PropertyConverter.T_STRING, "property.ValidatorName.title");
  BasicMetaPropertyId<String> VALIDATOR_SCHEMA = BasicMetaPropertyId.create("ValidatorSchema", PropertyConverter.T_STRING, "property.ValidatorSchema.title");
  @Nullable String getHandlerName();

  void setHandlerName(@Nullable String handlerName);

  @Nullable String getHandlerSchema();

  void setHandlerSchema(@Nullable String handlerSchema);

  @Nullable String getInlineHandlerName();

  void setInlineHandlerName(@Nullable String inlineHandlerName);

  @Nullable String getInlineHandlerSchema();

  void setInlineHandlerSchema(@Nullable String inlineHandlerSchema);

  /**
   * Unlike the routine names, the flag is primitive and can't be null.
   */
  boolean isTrusted();

  void setTrusted(boolean trusted);

  @Nullable String getValidatorName();

  void setValidatorName(@Nullable String validatorName);

  @Nullable String getValidatorSchema();

  void setValidatorSchema(@Nullable String validatorSchema);
}
