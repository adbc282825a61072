/*
 * Describes an Oracle check constraint in the model. It holds a nullable predicate, the column
 * names it covers, Deferrable, InitiallyDeferred and Disabled flags, the name's quoted, scripted
 * and surrogate flags, an object id and the catalog timestamps. It joins the basic check,
 * identified and toggleable contracts with the Oracle catalog and constraint ones. Its default
 * getTable narrows the like-table from the base contract to an OraTable.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.util.ObjectUtils;
import java.util.Date;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's Check as its implementation and callers use it.
 */
public interface OraCheck extends BasicModCheck, BasicModIdentifiedElement, BasicModToggleable, OraCatalogObject, OraConstraint {
  @Nullable BasicMajorObject getMajorObject();

  void setComment(@Nullable String comment);

  @NotNull List<String> getColNames();

  void setColNames(@Nullable List<String> colNames);

  /**
   * Varargs form of the list setter, for callers that pass the names inline.
   */
  void setColNames(String... colNames);

  @Nullable Date getCreatedTimestamp();

  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  boolean isDeferrable();

  void setDeferrable(boolean deferrable);

  boolean isDisabled();

  void setDisabled(boolean disabled);

  boolean isInitiallyDeferred();

  void setInitiallyDeferred(boolean initiallyDeferred);

  @Nullable Date getModifiedTimestamp();

  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  void setName(@NotNull String name);

  boolean isNameQuoted();

  void setNameQuoted(boolean nameQuoted);

  boolean isNameScripted();

  void setNameScripted(boolean nameScripted);

  boolean isNameSurrogate();

  void setNameSurrogate(boolean nameSurrogate);

  long getObjectId();

  void setObjectId(long objectId);

  @Nullable String getPredicate();

  void setPredicate(@Nullable String predicate);

  @Override
  default @Nullable OraTable getTable() {
    // tryCast yields null when the like-table is absent or is not an OraTable, so callers get null
    // instead of a ClassCastException.
    return ObjectUtils.tryCast(getLikeTable(), OraTable.class);
  }
}
