/*
 * Describes an Oracle user: its expired and locked flags, its profile name, and its default and
 * temporary tablespaces. Each tablespace is kept as a reference whose id targets OraTablespace. It
 * can be reached in three ways: the raw reference with its setter, its reference info, and the
 * resolved tablespace, which may be null. The user's parent is the root.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's User as its implementation and callers use it.
 */
public interface OraUser extends BasicModIdentifiedElement, BasicModLogin {
  /**
   * Both tablespace reference ids target OraTablespace and differ only in name and title key; the
   * profile, by contrast, is a plain string property.
   */
  BasicMetaReferenceId<OraTablespace> DEFAULT_TABLESPACE_REF = BasicMetaReferenceId.create("DefaultTablespace", OraTablespace.class, "property.DefaultTablespace.title");
  BasicMetaPropertyId<Boolean> EXPIRED = BasicMetaPropertyId.create("Expired", PropertyConverter.T_BOOLEAN, "property.Expired.title");
  BasicMetaPropertyId<Boolean> LOCKED = BasicMetaPropertyId.create("Locked", PropertyConverter.T_BOOLEAN, "property.Locked.title");
  BasicMetaPropertyId<String> PROFILE = BasicMetaPropertyId.create("Profile", PropertyConverter.T_STRING, "property.Profile.title");
  BasicMetaReferenceId<OraTablespace> TEMPORARY_TABLESPACE_REF = BasicMetaReferenceId.create("TemporaryTablespace", OraTablespace.class, "property.TemporaryTablespace.title");
  BasicReference getDefaultTablespaceRef();

  void setDefaultTablespaceRef(BasicReference defaultTablespaceRef);

  boolean isExpired();

  void setExpired(boolean expired);

  boolean isLocked();

  void setLocked(boolean locked);

  String getProfile();

  void setProfile(String profile);

  BasicReference getTemporaryTablespaceRef();

  void setTemporaryTablespaceRef(BasicReference temporaryTablespaceRef);

  /**
   * Nullable, so a user may have a reference yet no resolved tablespace.
   */
  @Nullable OraTablespace getDefaultTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getDefaultTablespaceRefInfo();

  @Nullable OraTablespace getTemporaryTablespace();

  @Nullable BasicReferenceInfo<? extends OraTablespace> getTemporaryTablespaceRefInfo();

  @Override
  @Nullable OraRoot getParent();

  /**
   * The parent is the root, so this returns the same object as getParent.
   */
  default @Nullable OraRoot getRoot() { return getParent(); }
}
