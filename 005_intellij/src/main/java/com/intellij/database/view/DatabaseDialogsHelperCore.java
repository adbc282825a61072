/*
 * Creates DdlBuilder objects that write DDL text, starting from a database element, from an import
 * editor context, or from an explicit project and dialects. The richer overloads all start from
 * the boolean-only factory, which builds an anonymous subclass that controls identifier quoting.
 * They then add dialect, code style, casing or a default schema on top. The forCreate flag sets
 * the starting quoting state: create scripts begin with quoting suppressed, and other scripts
 * suppress it around new names.
 */
package com.intellij.database.view;

import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDialogsHelperCore {
  protected DatabaseDialogsHelperCore() { }

  /**
   * Adjusts the builder for the source element, then pushes the element's search-path object as
   * the default schema.
   */
  public static DdlBuilder createDdlBuilder(@NotNull DbElement source, boolean forCreate) {
    return createDdlBuilder(forCreate)
      .configureFor(source)
      .pushDefaultSchema(ObjectPaths.of(DbImplUtilCore.getSearchPathObject(source)));
  }

  /**
   * Dialect, SQL dialect and casing all come from the import context, and the current entry of the
   * context's search path becomes the default schema.
   */
  public static DdlBuilder createDdlBuilder(@NotNull ImportEditorContext context, boolean forCreate) {
    return createDdlBuilder(context.getProject(), context.getDialect(), context.getSqlDialect(), context.getCasingProvider(), forCreate)
      .pushDefaultSchema(SearchPath.getCurrent(context.getSearchPath()));
  }

  public static DdlBuilder createDdlBuilder(@Nullable Project project,
                                            @NotNull DatabaseDialectEx dialect,
                                            SqlLanguageDialect sqlDialect,
                                            @Nullable CasingProvider casingProvider, boolean forCreate) {
    // Casing comes from casingProvider when it is non-null and otherwise from the dialect itself,
    // which is why the dialect must also be usable as a casing provider.
    return createDdlBuilder(forCreate)
      .withDialect(dialect)
      .applyCodeStyle(project, sqlDialect)
      .withCasing(ObjectUtils.chooseNotNull(casingProvider, dialect));
  }

  public static DdlBuilder createDdlBuilder(boolean forCreate) {
    // Quoting is suppressed for renamed identifiers and, outside of create statements, for new names
    return new DdlBuilder() {
      @Override
      public @NotNull DdlBuilder newName(@NotNull String name) {
        // Outside create mode, suppression covers only the super.newName call: for
        // newName("Orders") it turns on, the name is written, and then it turns off again.
        if (!forCreate) suppressQuoteIdentifiers(true);
        super.newName(name);
        if (!forCreate) suppressQuoteIdentifiers(false);
        return this;
      }

      @Override
      public @NotNull DdlBuilder identifier(@Nullable DasObject ref, @NotNull String name) {
        // A null ref counts as unchanged, so quoting is left alone; for a ref named "a" written as
        // "b", the name is written without quotes and suppression is then switched off.
        boolean nameModifiedOrNew = ref != null && isNameModifiedOrNew(ref, name);
        if (nameModifiedOrNew) suppressQuoteIdentifiers(true);
        super.identifier(ref, name);
        if (nameModifiedOrNew) suppressQuoteIdentifiers(false);
        return this;
      }

      @Override
      public @NotNull DdlBuilder constraintRef(@NotNull DasObject ref) {
        boolean nameModifiedOrNew = isNameModifiedOrNew(ref, ref.getName());
        if (nameModifiedOrNew) suppressQuoteIdentifiers(true);
        super.constraintRef(ref);
        if (nameModifiedOrNew) suppressQuoteIdentifiers(false);
        return this;
      }

      // The names are compared with case-sensitive String.equals, so "Orders" against "orders"
      // counts as modified, and a null ref never does.
      private static boolean isNameModifiedOrNew(@Nullable DasObject ref, @NotNull String name) {
        return ref != null && !name.equals(ref.getName());
      }
    }.qualifyReferences(true).splitStatements(true).suppressQuoteIdentifiers(forCreate);
  }
}
