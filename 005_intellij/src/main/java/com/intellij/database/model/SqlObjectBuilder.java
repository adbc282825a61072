package com.intellij.database.model;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.util.TextRange;
import com.intellij.sql.psi.SqlElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds model objects of one DBMS from its SQL definitions: a statement is applied to the objects it
 * resolves to, a definition fills a new element, and finished elements are normalised.
 */
public interface SqlObjectBuilder {
  DbmsExtension<SqlObjectBuilder> EP = new DbmsExtension<>("com.intellij.database.sqlObjectBuilder");

  void build(@NotNull SqlElement source, @NotNull Context context);

  void build(@NotNull BasicModElement obj, @NotNull DasObject source, @NotNull Context context);

  void finalize(@NotNull BasicModElement obj);

  void materializeInlineReferences(@NotNull BasicHierarchicalObject obj);

  @Nullable
  TextRange getCompactDefinition(@NotNull ObjectPath path, @NotNull CompositeText text, @Nullable PsiObject def);

  /**
   * What the builder is run for: a plain model build, a stub (no bodies, no details), or introspection.
   */
  abstract class Context {
    public boolean isStubBuilder() {
      return false;
    }

    public boolean isIntrospector() {
      return false;
    }
  }

  /**
   * Building a stub: what the builder can't place on the element is left in {@link #properties}.
   */
  class StubContext extends Context {
    public final Map<String, String> properties = new HashMap<>();

    @Override
    public boolean isStubBuilder() {
      return true;
    }
  }

  class IntrospectorContext extends Context {
    @Override
    public boolean isIntrospector() {
      return true;
    }
  }

  interface ContextWithSource {
    boolean withSource();

    default void writeSource(@NotNull BasicModSourceAware obj, @Nullable CompositeText text) {
      obj.setSourceText(text);
    }
  }

  interface ResolvingContext {
    @Nullable
    BasicModElement resolve(@NotNull DasObject object);
  }
}
