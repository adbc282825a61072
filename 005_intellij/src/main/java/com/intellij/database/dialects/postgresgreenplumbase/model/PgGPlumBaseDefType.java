/*
 * Adds to the PostgreSQL type model the base type reference a domain uses, the labels of an enum
 * and the positioned attributes of a composite, which the type create producer picks from by
 * sub-kind.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgres.model.PgDefType;
import com.intellij.database.dialects.postgresbase.model.PgBaseDefType;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's DefType as its implementation and callers use it.
 */
public interface PgGPlumBaseDefType extends PgBaseDefType {
  /**
   * The base type is a reference to a PgDefType; getBaseType gives it resolved or null, and the
   * create producer then uses the stored definition.
   */
  BasicMetaReferenceId<PgDefType> BASE_TYPE_REF = BasicMetaReferenceId.create("BaseType", PgDefType.class, "property.BaseType.title");
  BasicMetaPropertyId<List<String>> LABELS = BasicMetaPropertyId.create("Labels", PropertyConverter.T_LIST_OF_STRING, "property.Labels.title");
  BasicReference getBaseTypeRef();

  void setBaseTypeRef(BasicReference baseTypeRef);

  /**
   * Enum labels in order; the create producer joins them into the enum's list.
   */
  List<String> getLabels();

  void setLabels(List<String> labels);

  @Nullable PgDefType getBaseType();

  /**
   * Never null, so a composite with no attributes yields "as ()" in its create statement.
   */
  @NotNull ModPositioningNamingFamily<? extends PgGPlumBaseDefTypeAttribute> getAttributes();
}
