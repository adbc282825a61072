/*
 * Registers a single connection-URL parameter, mysql.socket, with its value pattern, localized
 * label and the kind "file".
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.url.TypeDescriptor;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public final class MysqlBaseTypeDescriptorFactory implements TypesRegistry.TypeDescriptorFactory {
  public static final String MYSQL_SOCKET = "mysql.socket";

  @Override
  public void createTypeDescriptor(@NotNull Consumer<? super TypeDescriptor> consumer) {
    // The pattern accepts either a value that does not begin with "//" and contains no ';', '?' or
    // '&', or a lone "/"; for example "/tmp/mysql.sock" fits the first alternative.
    consumer.consume(TypesRegistry.createTypeDescriptor(MYSQL_SOCKET, "(?!//)[^;?&]+?|/", DatabaseBundle.message("TypeDescriptor.param.mysql_socket"), "file"));
  }
}
