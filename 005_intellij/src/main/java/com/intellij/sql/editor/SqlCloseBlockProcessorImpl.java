package com.intellij.sql.editor;

import java.util.List;

/**
 * A dialect's blocks that Enter closes: one descriptor for each kind of block (what opens it, the text that closes it
 * and the tail that counts as closing it already).
 */
public class SqlCloseBlockProcessorImpl implements SqlCloseBlockProcessor {
  private final List<SubstitutionDescriptorImpl> myDescriptors;

  public SqlCloseBlockProcessorImpl(SubstitutionDescriptorImpl... descriptors) {
    myDescriptors = List.of(descriptors);
  }
}
