/*
 * Models a default constraint as a constraint tied to columns that holds its default expression as
 * text, or null when there is none.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's default constraint as its callers use it.
 */
public interface MsDefaultConstraint extends MsConstraint, BasicModColumniation {
  /**
   * The id lets the expression be read, written and serialized by name through the string
   * converter.
   */
  BasicMetaPropertyId<String> DEFAULT_EXPRESSION = BasicMetaPropertyId.create("DefaultExpression", PropertyConverter.T_STRING, "property.DefaultExpression.title");

  @Nullable String getDefaultExpression();

  void setDefaultExpression(@Nullable String defaultExpression);
}
