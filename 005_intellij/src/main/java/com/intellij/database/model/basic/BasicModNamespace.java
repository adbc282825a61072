/*
 * Declares the modifiable namespace's two boolean properties, each as a meta property id paired
 * with a setter.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

/**
 * Represents a modifiable namespace.
 *
 * @see BasicModMixinNamespaceOwner
 */
public interface BasicModNamespace extends BasicNamespace, BasicModIntrospectableArea {

  /**
   * The id couples a name, the boolean converter and a title key.
   */
  BasicMetaPropertyId<Boolean> SUBSTITUTED = BasicMetaPropertyId.create(
    "Substituted",PropertyConverter.T_BOOLEAN,"property.Substituted.title"
  );
  /**
   * Written by setCurrent below.
   */
  BasicMetaPropertyId<Boolean> CURRENT = BasicMetaPropertyId.create(
    "Current",PropertyConverter.T_BOOLEAN,"property.Current.title"
  );

  /**
   * Substitution setter
   */
  void setSubstituted(boolean v);

  /**
   * Current flag setter
   */
  void setCurrent(boolean v);
}
