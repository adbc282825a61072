// Stand-in for the platform's AccessToken: a section that ends when the token is closed.
package com.intellij.openapi.application;

public abstract class AccessToken implements AutoCloseable {
  public static final AccessToken EMPTY_ACCESS_TOKEN = new AccessToken() { @Override public void finish() { } };

  @Override public final void close() { finish(); }

  public abstract void finish();
}
