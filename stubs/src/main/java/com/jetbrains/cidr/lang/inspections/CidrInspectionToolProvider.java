// Stand-in for the C/C++ language engine's inspection tool provider: the standalone inspections, those the registered
// clang-based inspection lists (point cidr.lang.clangBasedInspectionsToolProvider) produce, go to the inspection profile.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.NotNullProducer;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the classes each registered extension lists, in extension order, and gives the profile
 * only those extending LocalInspectionTool; others are dropped.
 */
public class CidrInspectionToolProvider implements InspectionToolProvider {
  private static final ExtensionPointName<NotNullProducer<List<Class<?>>>> CLANG_BASED_INSPECTIONS =
    new ExtensionPointName<>("com.intellij.cidr.lang.clangBasedInspectionsToolProvider");

  public static Class<?>[] getStandaloneInspectionClasses() {
    List<Class<?>> result = new ArrayList<>();
    for (NotNullProducer<List<Class<?>>> producer : CLANG_BASED_INSPECTIONS.getExtensionList()) result.addAll(producer.produce());
    return result.toArray(new Class<?>[0]);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class<? extends LocalInspectionTool>[] getInspectionClasses() {
    List<Class<? extends LocalInspectionTool>> result = new ArrayList<>();
    for (Class<?> c : getStandaloneInspectionClasses()) {
      if (LocalInspectionTool.class.isAssignableFrom(c)) result.add((Class<? extends LocalInspectionTool>)c);
    }
    return result.toArray(new Class[0]);
  }
}
