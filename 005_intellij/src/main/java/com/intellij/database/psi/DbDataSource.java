package com.intellij.database.psi;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.Function;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.util.ObjectPath;
import com.intellij.lang.Language;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source as the editor and the actions see it. Only what the built code asks of it is declared.
 */
public interface DbDataSource extends DbElement, DasDataSource {
  /** The data source it stands for. */
  @Override
  @NotNull RawDataSource getDelegate();

  /** The data source it stands for. */
  default @NotNull RawDataSource getDelegateDataSource() {
    return getDelegate();
  }

  /** The PSI element of the data source's object, or null when the object is not one of this data source's. */
  @Nullable DbElement findElement(@Nullable DasObject object);

  /** The PSI element of the object at {@code path} in the data source's model, or null when there is none. */
  @Nullable DbElement findElement(@NotNull ObjectPath path);

  /** The dialect of the data source's database. */
  @NotNull DatabaseDialect getDatabaseDialect();

  /** The language its queries are written in. */
  @NotNull Language getQueryLanguage();

  /** The objects of its model at {@code path}. */
  @NotNull JBIterable<DasObject> findObjects(@NotNull ObjectPath path);

  /** Whether its objects may be changed (the data source is not read-only). */
  boolean isWritable();

  /** Whether its model is being loaded now. */
  boolean isLoading();

  /** Maps a model object of this data source to its PSI element. */
  @NotNull Function<DasObject, DbElement> mapper();

  /** Its model's objects by name. */
  @NotNull ModelNameIndex getNameIndex();

  /** Counts the changes of its model. */
  @NotNull ModificationTracker getModificationTracker();
}
