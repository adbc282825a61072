/*
 * A trigger defined on a view. It inherits the InSchema reference from OraTrigger, narrows the
 * parent to OraView and exposes that parent as getView.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's ViewTrigger as its implementation and callers use it.
 */
public interface OraViewTrigger extends BasicModIdentifiedElement, BasicModSourceAware, BasicModTrigger, OraCatalogObject, OraSourceAware, OraTrigger {
  @Nullable BasicMajorObject getMajorObject();

  @Nullable OraSchema getInSchema();

  @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo();

  @Override
  @Nullable OraView getParent();

  default @Nullable OraView getView() { return getParent(); }
}
