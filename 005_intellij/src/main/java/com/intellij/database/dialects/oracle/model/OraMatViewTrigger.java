/*
 * Describes a source-aware trigger on an OraMatView, with catalog timestamps, that can also name a
 * schema of its own through getInSchema and its reference info. getMatView returns the parent
 * view.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's MatViewTrigger as its implementation and callers use it.
 */
public interface OraMatViewTrigger extends BasicModIdentifiedElement, BasicModSourceAware, BasicModTrigger, OraCatalogObject, OraSourceAware, OraTrigger {
  @Nullable OraSchema getInSchema();

  @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo();

  @Nullable BasicMajorObject getMajorObject();

  @Override
  @Nullable OraMatView getParent();

  default @Nullable OraMatView getMatView() { return getParent(); }
}
