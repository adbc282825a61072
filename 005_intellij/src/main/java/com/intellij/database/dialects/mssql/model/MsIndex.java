package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's index as its callers use it.
 */
public interface MsIndex extends MsLikeIndex, BasicModIdentifiedElement, BasicModArrangedElement {
  BasicMetaPropertyId<Boolean> OPTION_ALLOW_ROW_LOCKS = BasicMetaPropertyId.create("OptionAllowRowLocks", PropertyConverter.T_BOOLEAN, "property.OptionAllowRowLocks.title");
  BasicMetaPropertyId<Boolean> OPTION_ALLOW_PAGE_LOCKS = BasicMetaPropertyId.create("OptionAllowPageLocks", PropertyConverter.T_BOOLEAN, "property.OptionAllowPageLocks.title");

  boolean isOptionAllowRowLocks();

  void setOptionAllowRowLocks(boolean optionAllowRowLocks);

  boolean isOptionAllowPageLocks();

  void setOptionAllowPageLocks(boolean optionAllowPageLocks);

  /** The table or view the index is on. */
  @Override
  default @Nullable MsTableOrView getLikeTable() {
    return ObjectUtils.tryCast(MsLikeIndex.super.getLikeTable(), MsTableOrView.class);
  }
}
