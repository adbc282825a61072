/*
 * Registers six SQL Server URL parameter types with the given consumer. Each pairs a parameter
 * name with a validation regex and a localized description, and some also pass a further type
 * name.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.url.TypeDescriptor;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.util.Consumer;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class MsTypeDescriptorFactory implements TypesRegistry.TypeDescriptorFactory {

  @Override
  public void createTypeDescriptor(@NotNull Consumer<? super TypeDescriptor> consumer) {
    // Allows letters, combining marks, digits and the characters - _ . # + $; it uses the same
    // pattern and description text as ssrp_instance.
    consumer.consume(TypesRegistry.createTypeDescriptor(
      "localdb_instance", "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+", DatabaseBundle.message("TypeDescriptor.param.ssrp_instance")));

    // Matches a name, "#" and hex digits, e.g. "inst#1A2B", or the literal text "<pipe name>".
    // That text is quoted so the angle brackets match as they are.
    consumer.consume(TypesRegistry.createTypeDescriptor(
      "localdb_pipe",
      "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+#\\p{XDigit}+|" + Pattern.quote("<pipe name>"),
      DatabaseBundle.message("TypeDescriptor.param.localdb_pipe")));

    consumer.consume(TypesRegistry.createTypeDescriptor(
      "ssrp_host", "[\\p{L}\\p{M}\\p{N}[-_.]]+", DatabaseBundle.message("TypeDescriptor.param.ssrp_host"), "host"));

    consumer.consume(TypesRegistry.createTypeDescriptor(
      "ssrp_host_ipv6",
      "(?:\\p{XDigit}{0,4}:){0,7}\\p{XDigit}{1,4}|" +
      "(?:\\p{XDigit}{0,4}:){1,6}\\p{Digit}{1,3}(?:\\.\\p{Digit}{1,3}){3}|" +
      "[\\p{L}\\p{M}\\p{N}[-_.]]+",
      DatabaseBundle.message("TypeDescriptor.param.ssrp_host_ipv6"), "host_ipv6"));

    consumer.consume(TypesRegistry.createTypeDescriptor(
      "ssrp_instance", "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+", DatabaseBundle.message("TypeDescriptor.param.ssrp_instance")));

    // Checks only the length, one to five numeric characters, e.g. "1433".
    consumer.consume(TypesRegistry.createTypeDescriptor(
      "ssrp_port", "[\\p{N}]{1,5}", DatabaseBundle.message("TypeDescriptor.param.ssrp_port"), "port"));
  }
}
