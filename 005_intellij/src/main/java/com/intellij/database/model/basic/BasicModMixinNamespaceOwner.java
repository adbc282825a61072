package com.intellij.database.model.basic;

public interface BasicModMixinNamespaceOwner extends BasicMixinNamespaceOwner {
}
