/*
 * Registers the URL parameter "sqlite_db_file" of kind path_db: either a single "/" or a shortest
 * non-empty run without ';', '?' or '&' that does not start with "//".
 */
package com.intellij.database.dialects.sqlite;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.url.TypeDescriptor;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public final class SqliteTypeDescriptorFactory implements TypesRegistry.TypeDescriptorFactory {
  @Override
  public void createTypeDescriptor(@NotNull Consumer<? super TypeDescriptor> consumer) {
    consumer.consume(TypesRegistry.createTypeDescriptor("sqlite_db_file", "(?!//)[^;?&]+?|/", DatabaseBundle.message("TypeDescriptor.param.sqlite_db_file"), "path_db"));
  }
}
