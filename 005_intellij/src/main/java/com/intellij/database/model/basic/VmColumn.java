/*
 * Column interface whose parent is narrowed to BasicTableOrView, with getTable forwarding to
 * getParent. It has an expression string with a getter and setter, and declares the EXPRESSION
 * property id.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VmColumn extends VmActiveElement, BasicModLikeColumn {
  default @Nullable BasicTableOrView getTable() { return getParent(); }
  @Override @Nullable BasicTableOrView getParent();
   /**
    * Gives no family of sibling columns and returns null.
    */
   @Nullable
   @Override default NamingFamily<@NotNull ? extends VmColumn> getParentFamily() { return null; }
   @Nullable String getExpression();
   void setExpression(@Nullable String value);
   /**
    * Property id named Expression with a string converter and a title key.
    */
   BasicMetaPropertyId<String> EXPRESSION = BasicMetaPropertyId.create("Expression", PropertyConverter.T_STRING, "property.Expression.title");
}
