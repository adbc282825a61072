/*
 * Adds a writable Password property to a modifiable named login. The value is a OneTimeString with
 * its own converter, and the setter accepts null.
 */
package com.intellij.database.model.basic;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.Nullable;

public interface BasicModLogin extends BasicLogin, BasicModNamedElement {
  BasicMetaPropertyId<OneTimeString> PASSWORD = BasicMetaPropertyId.create("Password", PropertyConverter.T_ONE_TIME_STRING, "property.Password.title");

  void setPassword(@Nullable OneTimeString value);
}
