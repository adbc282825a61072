/*
 * Customizes model handling for generic-dialect databases. Packages get no generation variants.
 * For MONET, a JDBC comment on a source-aware object is inspected: if it contains create, it is
 * stored as the object's original source text and no comment is kept; otherwise the source is
 * cleared and the comment kept. Everything else goes to the base helper.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.generic.GenericDbms;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericModelHelper extends ModelHelper {
  private final Dbms myDbms;

  public GenericModelHelper(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @Override
  public @NotNull JBIterable<ObjectKindVariant> generationVariants(@NotNull BasicMetaObject<?> meta) {
    // no generation variants for packages
    return meta.kind == ObjectKind.PACKAGE ? JBIterable.empty() : super.generationVariants(meta);
  }

  @Override
  public @Nullable String handleJdbcComment(@NotNull BasicModNamedElement obj, @Nullable String comment) {
    BasicModSourceAware sa = ObjectUtils.tryCast(obj, BasicModSourceAware.class);
    if (sa != null) {
      // Source-aware objects of other dbms values fall through to the base helper, as do objects
      // that are not source-aware.
      if (myDbms == GenericDbms.MONET) {
        // Example: a comment "CREATE VIEW v AS ..." matches case-insensitively and becomes source
        // text, returning null as the comment; a null or empty comment never matches.
        if (StringUtil.isNotEmpty(comment) && StringUtil.containsIgnoreCase(comment, "create")) {
          // may be the DDL
          sa.setSourceText(new SimpleCompositeText(comment, CompositeText.Kind.ORIGINAL_TEXT));
          return null;
        }
        // The source text is reset to null, so a non-matching comment leaves the object with no
        // source from this path.
        sa.setSourceText(null);
        return comment;
      }
    }
    return super.handleJdbcComment(obj, comment);
  }
}
