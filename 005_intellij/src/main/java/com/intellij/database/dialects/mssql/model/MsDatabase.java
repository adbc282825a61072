/*
 * Gives the model's database what callers need beyond the shared database contract: its root
 * parent, its family of schemas, an optional collation reference and an online flag. Through the
 * interfaces it extends, it also carries an object id, extended properties and grants with their
 * checksum. The model classes implement all of these as a light data holder plus a live wrapper.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's database as its callers use it.
 */
public interface MsDatabase extends BasicModMateDatabase, BasicModIdentifiedElement, MsExtendedPropertiesHolder, MsGrantsHolder {
  /**
   * The collation is a reference to a plain named element rather than a model kind.
   * getCollationRef returns the stored reference, getCollationRefInfo wraps it with its owner and
   * id, and getCollation returns what it resolves to, if anything.
   */
  BasicMetaReferenceId<BasicNamedElement> COLLATION_REF = BasicMetaReferenceId.create("Collation", BasicNamedElement.class, "property.Collation.title");
  /**
   * Online is a boolean property read and written through the shared boolean converter; in the
   * model classes false is the default and is never exported.
   */
  BasicMetaPropertyId<Boolean> ONLINE = BasicMetaPropertyId.create("Online", PropertyConverter.T_BOOLEAN, "property.Online.title");

  @Override
  @Nullable MsRoot getParent();

  @NotNull ModNamingFamily<? extends MsSchema> getSchemas();

  @Nullable BasicReference getCollationRef();

  void setCollationRef(@Nullable BasicReference collationRef);

  @Nullable BasicReferenceInfo<? extends BasicNamedElement> getCollationRefInfo();

  @Nullable BasicNamedElement getCollation();

  boolean isOnline();

  void setOnline(boolean online);
}
