/*
 * Describes an Oracle schema-level DbLink. It holds the connect and auth user names and passwords,
 * the remote database string, and Shared and System flags. Each value sits behind a meta property
 * id, T_STRING for the strings and T_BOOLEAN for the flags, and has a getter and setter pair. The
 * link's parent is an OraSchema, and getSchema overrides the inherited getter to return that
 * parent.
 */
package com.intellij.database.dialects.oracle.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * The Oracle model's DbLink as its implementation and callers use it.
 */
public interface OraDbLink extends OraMajorSchemaObject, BasicModIdentifiedElement, BasicModMultiLevelObject, OraCatalogObject {
  BasicMetaPropertyId<String> AUTH_USER_NAME = BasicMetaPropertyId.create("AuthUserName", PropertyConverter.T_STRING, "property.AuthUserName.title");
  BasicMetaPropertyId<String> AUTH_USER_PASSWORD = BasicMetaPropertyId.create("AuthUserPassword", PropertyConverter.T_STRING, "property.AuthUserPassword.title");
  BasicMetaPropertyId<String> CONNECT_USER_NAME = BasicMetaPropertyId.create("ConnectUserName", PropertyConverter.T_STRING, "property.ConnectUserName.title");
  BasicMetaPropertyId<String> CONNECT_USER_PASSWORD = BasicMetaPropertyId.create("ConnectUserPassword", PropertyConverter.T_STRING, "property.ConnectUserPassword.title");
  BasicMetaPropertyId<String> REMOTE_DATABASE_STRING = BasicMetaPropertyId.create("RemoteDatabaseString", PropertyConverter.T_STRING, "property.RemoteDatabaseString.title");
  BasicMetaPropertyId<Boolean> SHARED = BasicMetaPropertyId.create("Shared", PropertyConverter.T_BOOLEAN, "property.Shared.title");
  BasicMetaPropertyId<Boolean> SYSTEM = BasicMetaPropertyId.create("System", PropertyConverter.T_BOOLEAN, "property.System.title");
  /**
   * The string getters carry no nullability annotation, so callers should not assume a value is
   * present.
   */
  String getAuthUserName();

  void setAuthUserName(String authUserName);

  String getAuthUserPassword();

  void setAuthUserPassword(String authUserPassword);

  String getConnectUserName();

  void setConnectUserName(String connectUserName);

  String getConnectUserPassword();

  void setConnectUserPassword(String connectUserPassword);

  String getRemoteDatabaseString();

  void setRemoteDatabaseString(String remoteDatabaseString);

  boolean isShared();

  void setShared(boolean shared);

  boolean isSystem();

  void setSystem(boolean system);

  @Override
  @Nullable OraSchema getParent();

  /**
   * Overrides the inherited getSchema so that it returns the parent typed as OraSchema, and null
   * when there is none.
   */
  @Override
  default @Nullable OraSchema getSchema() { return getParent(); }
}
