/*
 * String identifiers of the built-in authentication providers.
 */
package com.intellij.database.dataSource;

public final class DatabaseAuthProviderNames {
  public static final String CREDENTIALS_ID = "user-pass";
  public static final String NO_AUTH_ID = "no-auth";
  public static final String MS_SSO_ID = "ms-sso";
}
