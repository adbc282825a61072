package com.intellij.database.model.basic;

import com.intellij.credentialStore.OneTimeString;

import org.jetbrains.annotations.Nullable;

/**
 * A login of the server.
 */
public interface BasicLogin extends BasicNamedElement {
  @Nullable OneTimeString getPassword();
}
