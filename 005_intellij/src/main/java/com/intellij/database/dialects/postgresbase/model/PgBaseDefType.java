/*
 * Describes a defined data type of the PostgreSQL-family model: its definition and default
 * expression as text, a not-null flag and a sub-kind enum stored through PgBasePropertyConverter.
 * Each id names a property and its converter, and the getters and setters below carry the values.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;

/**
 * The PostgreSQL-family model's DefType as its implementation and callers use it.
 */
public interface PgBaseDefType extends BasicModElement {
  /**
   * Default expression and definition are kept as SQL text through T_STRING and are not parsed
   * here.
   */
  BasicMetaPropertyId<String> DEFAULT_EXPRESSION = BasicMetaPropertyId.create("DefaultExpression", PropertyConverter.T_STRING, "property.DefaultExpression.title");
  BasicMetaPropertyId<String> DEFINITION = BasicMetaPropertyId.create("Definition", PropertyConverter.T_STRING, "property.Definition.title");
  BasicMetaPropertyId<Boolean> NOT_NULL = BasicMetaPropertyId.create("NotNull", PropertyConverter.T_BOOLEAN, "property.NotNull.title");
  BasicMetaPropertyId<PgDataTypeSubKind> SUB_KIND = BasicMetaPropertyId.create("SubKind", PgBasePropertyConverter.T_PG_DATA_TYPE_SUB_KIND, "property.SubKind.title");
  String getDefaultExpression();

  void setDefaultExpression(String defaultExpression);

  String getDefinition();

  void setDefinition(String definition);

  /**
   * The flag is a primitive boolean, so it can't be null.
   */
  boolean isNotNull();

  void setNotNull(boolean notNull);

  PgDataTypeSubKind getSubKind();

  void setSubKind(PgDataTypeSubKind subKind);
}
