/*
 * Declares the metadata and accessors for a SQL Server partition function. There are three
 * properties: the parameter's data type, a boolean side flag, and the list of boundary values,
 * each with a meta id and a getter and setter.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's partition function as its callers use it.
 */
public interface MsPartitionFunction extends BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  /**
   * Parameter type is a DasType converted by T_DAS_TYPE. Its getter and setter are non-null.
   */
  BasicMetaPropertyId<DasType> PARAMETER_TYPE = BasicMetaPropertyId.create("ParameterType", PropertyConverter.T_DAS_TYPE, "property.ParameterType.title");
  /**
   * Boolean id "Right", exposed through isRight and setRight.
   */
  BasicMetaPropertyId<Boolean> RIGHT = BasicMetaPropertyId.create("Right", PropertyConverter.T_BOOLEAN, "property.Right.title");
  /**
   * Boundary values are kept as strings, not typed by the parameter type. Callers that need typed
   * values must parse them.
   */
  BasicMetaPropertyId<List<String>> BOUNDARY_VALUES = BasicMetaPropertyId.create("BoundaryValues", PropertyConverter.T_LIST_OF_STRING, "property.BoundaryValues.title");

  @NotNull DasType getParameterType();

  void setParameterType(@NotNull DasType parameterType);

  boolean isRight();

  void setRight(boolean right);

  /**
   * Never null; a function with no boundaries yields an empty list.
   */
  @NotNull List<String> getBoundaryValues();

  void setBoundaryValues(@NotNull List<String> boundaryValues);
}
