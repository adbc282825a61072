/*
 * Supplies a fixed list of three inspection classes through the producer interface, building it
 * anew on each call.
 */
package com.jetbrains.cidr.radler.clangd;

import com.intellij.util.NotNullProducer;
import com.jetbrains.cidr.lang.inspections.ArgumentSelectionDefectsInspection;
import com.jetbrains.cidr.lang.inspections.MisraInspection;
import com.jetbrains.cidr.lang.inspections.PreprocessorCommentInspection;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RadClangBasedInspectionsToolProvider implements NotNullProducer<List<Class<?>>> {

  @NotNull
  @Override
  public List<Class<?>> produce() {
    // Arrays.asList makes a fixed-size list, so callers can replace entries but not add or remove
    // them; the order follows the arguments.
    List<Class<?>> result = Arrays.asList(
      ArgumentSelectionDefectsInspection.class, PreprocessorCommentInspection.class, MisraInspection.class
    );
    return result;
  }
}
