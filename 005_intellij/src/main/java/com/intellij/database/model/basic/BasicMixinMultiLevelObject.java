/*
 * Works out how much detail is loaded for an object compared with the most it can have.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.properties.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMixinMultiLevelObject extends BasicMixinElement {
  @Nullable
  Level getDetailsLevel();

  default @NotNull Level getMaxDetailsLevel() {
    // The checks run in order, so a type that is both source-aware and a synonym gets L3.
    if (this instanceof BasicSourceAware) return Level.L3;
    if (this instanceof BasicSynonym) return Level.L1;
    if (this instanceof BasicLikeTable) {
      Family<?> triggers = familyOf(ObjectKind.TRIGGER);
      // A table reaches L3 only when it has a non-empty trigger family, because triggers add a
      // further level of detail.
      return triggers != null && triggers.isNotEmpty() ? Level.L3 : Level.L2;
    }
    return Level.L2;
  }

  default @Nullable Level getEffectiveDetailsLevel() {
    final Level cur = getDetailsLevel();
    if (cur == null) return null;
    final Level max = getMaxDetailsLevel();
    // Once the current level reaches the maximum, the result becomes L3. For example, a synonym at
    // L1 reports L3, while a table without triggers at L1 stays L1.
    return cur.level >= max.level ? Level.L3 : cur;
  }
}
