/*
 * Describes the index properties shared by tables, views and table types. It pairs meta ids
 * (property name, converter, title key) with typed accessors. Reference properties come as a
 * group: the raw BasicReference and its setter, a BasicReferenceInfo, and for the full-text unique
 * index also the resolved MsIndex. MsIndex extends this with lock and partition options and
 * narrows getLikeTable.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's index of a table, view or table type as its callers use it.
 */
public interface MsLikeIndex extends BasicModIndex, BasicModToggleable, MsExtendedPropertiesHolder {
  /**
   * Boolean id "Fulltext", read and written through isFulltext and setFulltext.
   */
  BasicMetaPropertyId<Boolean> FULLTEXT = BasicMetaPropertyId.create("Fulltext", PropertyConverter.T_BOOLEAN, "property.Fulltext.title");
  /**
   * Included (non-key) column names are kept as plain strings, converted by T_LIST_OF_STRING, not
   * as references to column elements.
   */
  BasicMetaPropertyId<List<String>> INCLUDED_COL_NAMES = BasicMetaPropertyId.create("IncludedColNames", PropertyConverter.T_LIST_OF_STRING, "property.IncludedColNames.title");
  BasicMetaPropertyId<Boolean> OPTION_PAD = BasicMetaPropertyId.create("OptionPad", PropertyConverter.T_BOOLEAN, "property.OptionPad.title");
  BasicMetaPropertyId<Boolean> OPTION_IGNORE_DUP = BasicMetaPropertyId.create("OptionIgnoreDup", PropertyConverter.T_BOOLEAN, "property.OptionIgnoreDup.title");
  /**
   * Fill factor uses T_SHORT. The getter returns a primitive short, so an unset value cannot come
   * back as null.
   */
  BasicMetaPropertyId<Short> FILL_FACTOR = BasicMetaPropertyId.create("FillFactor", PropertyConverter.T_SHORT, "property.FillFactor.title");
  /**
   * Reference id "FulltextUniqueIndex", typed to MsIndex. It backs the ref, ref-info and resolved
   * getters further down.
   */
  BasicMetaReferenceId<MsIndex> FULLTEXT_UNIQUE_INDEX_REF = BasicMetaReferenceId.create("FulltextUniqueIndex", MsIndex.class, "property.FulltextUniqueIndex.title");
  /** The filegroup or partition scheme the index is stored on; none means the database's default. */
  BasicMetaReferenceId<BasicNamedElement> DATA_SPACE_REF = BasicMetaReferenceId.create("DataSpace", BasicNamedElement.class, "property.DataSpace.title");

  boolean isFulltext();

  void setFulltext(boolean fulltext);

  /**
   * Never null; an index with no included columns gives an empty list, and the setter rejects
   * null.
   */
  @NotNull List<String> getIncludedColNames();

  void setIncludedColNames(@NotNull List<String> includedColNames);

  boolean isOptionPad();

  void setOptionPad(boolean optionPad);

  boolean isOptionIgnoreDup();

  void setOptionIgnoreDup(boolean optionIgnoreDup);

  short getFillFactor();

  void setFillFactor(short fillFactor);

  /**
   * Raw reference to the full-text unique index. Null means none is set.
   */
  @Nullable BasicReference getFulltextUniqueIndexRef();

  void setFulltextUniqueIndexRef(@Nullable BasicReference fulltextUniqueIndexRef);

  /**
   * Reference info typed to MsIndex subtypes. It may be null, as with the raw reference.
   */
  @Nullable BasicReferenceInfo<? extends MsIndex> getFulltextUniqueIndexRefInfo();

  /**
   * Resolved index for the full-text unique reference. Callers must handle null.
   */
  @Nullable MsIndex getFulltextUniqueIndex();

  @Nullable BasicReference getDataSpaceRef();

  void setDataSpaceRef(@Nullable BasicReference dataSpaceRef);

  /**
   * Typed to BasicNamedElement because the target can be either a filegroup or a partition scheme.
   */
  @Nullable BasicReferenceInfo<? extends BasicNamedElement> getDataSpaceRefInfo();
}
