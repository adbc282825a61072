package com.intellij.database.model.basic;

public interface BasicModMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicModRoot, BasicModMixinMultiDatabaseRoot {
}
