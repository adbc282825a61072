/*
 * Declares the metadata and accessors for a SQL Server database user or role. It pairs meta ids
 * with typed getters and setters, and holds the owner as another MsRole reference. The default
 * method isRole uses getType to tell roles from users.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType;
import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's database user or role as its callers use it.
 */
public interface MsRole extends MsPrincipal {
  /**
   * Uses MsPropertyConverter.T_MS_DATABASE_PRINCIPAL_TYPE. MsLogin's "Type" id has the same name
   * but a server-principal converter.
   */
  BasicMetaPropertyId<MsDatabasePrincipalType> TYPE = BasicMetaPropertyId.create("Type", MsPropertyConverter.T_MS_DATABASE_PRINCIPAL_TYPE, "property.Type.title");
  /**
   * Authentication type is a free string converted by T_STRING.
   */
  BasicMetaPropertyId<String> AUTH_TYPE = BasicMetaPropertyId.create("AuthType", PropertyConverter.T_STRING, "property.AuthType.title");
  /**
   * Default schema is held as a name string, not as a reference to an MsSchema.
   */
  BasicMetaPropertyId<String> DEFAULT_SCHEMA = BasicMetaPropertyId.create("DefaultSchema", PropertyConverter.T_STRING, "property.DefaultSchema.title");
  /**
   * Self-typed reference: the owner of a user or role is another MsRole.
   */
  BasicMetaReferenceId<MsRole> OWNER_REF = BasicMetaReferenceId.create("Owner", MsRole.class, "property.Owner.title");

  /**
   * Never null, which lets isRole compare it without a null check.
   */
  @NotNull MsDatabasePrincipalType getType();

  void setType(@NotNull MsDatabasePrincipalType type);

  @Nullable String getAuthType();

  void setAuthType(@Nullable String authType);

  @Nullable String getDefaultSchema();

  void setDefaultSchema(@Nullable String defaultSchema);

  @Nullable BasicReference getOwnerRef();

  void setOwnerRef(@Nullable BasicReference ownerRef);

  @Nullable BasicReferenceInfo<? extends MsRole> getOwnerRefInfo();

  /**
   * Resolved owner; may be null.
   */
  @Nullable MsRole getOwner();

  /** A database or application role, not a user. */
  default boolean isRole() {
    // The type is read once so both comparisons test the same value.
    MsDatabasePrincipalType type = getType();
    // Enum identity comparison. DATABASE_ROLE or APPLICATION_ROLE gives true; any other
    // MsDatabasePrincipalType gives false.
    return type == MsDatabasePrincipalType.DATABASE_ROLE || type == MsDatabasePrincipalType.APPLICATION_ROLE;
  }
}
