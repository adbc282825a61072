package com.intellij.database.model.basic;

/**
 * Additional operations on
 * {@link com.intellij.database.model.basic.BasicModMultiLevelSchema}.
 *
 * @see com.intellij.database.model.basic.BasicModMultiLevelSchema
 */
public interface BasicModMixinMultiLevelSchema extends BasicModMixinSchema {

  /**
   * Clears cached introspection data,
   * making them refresh on next demand.
   */
  @Override
  default void forgetStuff() {
    // The schema-level reset runs first, clearing child families, timestamp and version, before
    // the multi-level properties are cleared.
    BasicModMixinSchema.super.forgetStuff();
    // Implementors that are not multi-level schemas keep only the base reset.
    if (this instanceof BasicModMultiLevelSchema) {
      BasicModMultiLevelSchema schema = (BasicModMultiLevelSchema)this;
      // Make them forget properties betraying introspected state
      schema.setAutoIntrospectionLevel(null);
      schema.setLastIntrospectionLevel(null);
    }
  }
}
