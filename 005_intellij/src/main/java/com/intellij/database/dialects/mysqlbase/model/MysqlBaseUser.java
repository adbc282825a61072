/*
 * Declares the account element, which MysqlBaseDropUser drops as a user or a role. It holds a
 * login flag, host, connection, question and update limits, an authentication plugin, role grants,
 * and SSL and X509 requirements. Each attribute has a property id and an accessor pair. The role
 * grant list and SSL type are annotated non-null, while the cipher and X509 fields may be null.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.basic.BasicGrantee;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's User as its implementation and callers use it.
 */
public interface MysqlBaseUser extends BasicModLogin, BasicGrantee {
  /**
   * A primitive boolean read through isCanLogin.
   */
  BasicMetaPropertyId<Boolean> CAN_LOGIN = BasicMetaPropertyId.create("CanLogin", PropertyConverter.T_BOOLEAN, "property.CanLogin.title");
  /**
   * MysqlBaseDropUser writes the account by passing name() and this host to at(), so two accounts
   * that share a name but differ in host give different statements.
   */
  BasicMetaPropertyId<String> HOST = BasicMetaPropertyId.create("Host", PropertyConverter.T_STRING, "property.Host.title");
  /**
   * The four limits are int properties using T_INT, and their getters return a primitive int, not
   * Integer.
   */
  BasicMetaPropertyId<Integer> MAX_CONNECTIONS = BasicMetaPropertyId.create("MaxConnections", PropertyConverter.T_INT, "property.MaxConnections.title");
  BasicMetaPropertyId<Integer> MAX_QUESTIONS = BasicMetaPropertyId.create("MaxQuestions", PropertyConverter.T_INT, "property.MaxQuestions.title");
  BasicMetaPropertyId<Integer> MAX_UPDATES = BasicMetaPropertyId.create("MaxUpdates", PropertyConverter.T_INT, "property.MaxUpdates.title");
  BasicMetaPropertyId<Integer> MAX_USER_CONNECTIONS = BasicMetaPropertyId.create("MaxUserConnections", PropertyConverter.T_INT, "property.MaxUserConnections.title");
  /**
   * The plugin name is held as plain text.
   */
  BasicMetaPropertyId<String> PLUGIN = BasicMetaPropertyId.create("Plugin", PropertyConverter.T_STRING, "property.Plugin.title");
  BasicMetaPropertyId<List<MysqlRoleGrant>> ROLE_GRANTS = BasicMetaPropertyId.create("RoleGrants", MysqlBasePropertyConverter.T_LIST_OF_MYSQL_ROLE_GRANT, "property.RoleGrants.title");
  BasicMetaPropertyId<String> SSL_CIPHER = BasicMetaPropertyId.create("SslCipher", PropertyConverter.T_STRING, "property.SslCipher.title");
  BasicMetaPropertyId<MysqlSslType> SSL_TYPE = BasicMetaPropertyId.create("SslType", MysqlBasePropertyConverter.T_MYSQL_SSL_TYPE, "property.SslType.title");
  BasicMetaPropertyId<String> X509_ISSUER = BasicMetaPropertyId.create("X509Issuer", PropertyConverter.T_STRING, "property.X509Issuer.title");
  BasicMetaPropertyId<String> X509_SUBJECT = BasicMetaPropertyId.create("X509Subject", PropertyConverter.T_STRING, "property.X509Subject.title");
  boolean isCanLogin();

  void setCanLogin(boolean canLogin);

  String getHost();

  void setHost(String host);

  int getMaxConnections();

  void setMaxConnections(int maxConnections);

  int getMaxQuestions();

  void setMaxQuestions(int maxQuestions);

  int getMaxUpdates();

  void setMaxUpdates(int maxUpdates);

  int getMaxUserConnections();

  void setMaxUserConnections(int maxUserConnections);

  String getPlugin();

  void setPlugin(String plugin);

  @NotNull List<MysqlRoleGrant> getRoleGrants();

  void setRoleGrants(@NotNull List<MysqlRoleGrant> roleGrants);

  @Nullable String getSslCipher();

  void setSslCipher(@Nullable String sslCipher);

  @NotNull MysqlSslType getSslType();

  void setSslType(@NotNull MysqlSslType sslType);

  @Nullable String getX509Issuer();

  void setX509Issuer(@Nullable String x509Issuer);

  @Nullable String getX509Subject();

  void setX509Subject(@Nullable String x509Subject);

  void setRoleGrants(MysqlRoleGrant... value);
}
