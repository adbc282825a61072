/*
 * Exposes an object's source text and separates text that never existed from text whose length is
 * recorded but whose content is not held.
 */
package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObjectWithSource;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.SimpleCompositeText;

import org.jetbrains.annotations.Nullable;

public interface BasicMixinSourceAware extends DasObjectWithSource {
  @Nullable
  default CompositeText getSourceTextOrPlaceholder() {
    BasicSourceAware source = (BasicSourceAware)this;
    int length = source.getSourceTextLength();
    // A zero length means there is no source, so null is returned without reading the text.
    if (length == 0) return null;

    CompositeText text = source.getSourceText();
    // A positive length with no text yields a comment placeholder naming the DBMS family, kind
    // code, real name and recorded length, so the gap stays visible.
    if (text == null) {
      BasicModel model = source.getModel();
      // An object with no model reports Dbms.UNKNOWN as its family.
      Dbms family = model == null ? Dbms.UNKNOWN : model.getDbms();
      text = new SimpleCompositeText(String.format(
        "-- The source text is lost (family: %s, kind: %s, name:%s, source text length: %d)",
        family.getName(), source.getKind().code(), source.getRealName(), length
      ), CompositeText.Kind.COMMENT);
    }
    return text;
  }

  @Nullable
  default String getOriginalSourceText() {
    CompositeText text = ((BasicSourceAware)this).getSourceText();
    // Gives only the plain string, or null when the text or its content is absent, and never
    // builds a placeholder.
    return text != null && text.getContent() != null ? text.getContent().getText().toString() : null;
  }
}
