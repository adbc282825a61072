package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModTypedElement</code> is a modifiable DDL element with data type.
 *
 * @see BasicTypedElement
 */
public interface BasicModTypedElement extends BasicTypedElement, BasicModElement, BasicModMixinTypedElement {

  /**
   * Meta id for the stored type; the deprecated setDataType also writes this property.
   */
  BasicMetaPropertyId<DasType> STORED_TYPE = BasicMetaPropertyId.create("StoredType", PropertyConverter.T_DAS_TYPE, "property.StoredType.title");
  /**
   * Meta id for the not-null attribute of the element.
   */
  BasicMetaPropertyId<Boolean> NOT_NULL = BasicMetaPropertyId.create("NotNull", PropertyConverter.T_BOOLEAN, "property.NotNull.title");
  /**
   * Meta id for the default expression text; null means no default is set.
   */
  BasicMetaPropertyId<String> DEFAULT_EXPRESSION = BasicMetaPropertyId.create("DefaultExpression", PropertyConverter.T_STRING, "property.DefaultExpression.title");

  /**
   * Sets stored type
   *
   * @param v new type
   */
  void setStoredType(@NotNull DasType v);

  /**
   * Sets null- / non- nullity
   *
   * @param v new attribute value
   */
  void setNotNull(boolean v);

  /**
   * Sets default value expression
   *
   * @param v new DEFAULT attribute
   */
  void setDefaultExpression(@Nullable String v);
}
