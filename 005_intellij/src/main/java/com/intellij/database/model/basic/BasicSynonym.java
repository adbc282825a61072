package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.DasUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A synonym: another name of an object.
 */
public interface BasicSynonym extends BasicNamedElement, DasSynonym {
  @Nullable BasicReference getTargetObjectRef();

  /** The target object with the reference it is found by. */
  @Nullable BasicReferenceInfo<? extends BasicElement> getTargetObjectRefInfo();

  /** The object the synonym stands for, when it is in the model. */
  @Nullable BasicElement getTargetObject();

  @Override
  default @Nullable DasObject resolveTarget() {
    return getTargetObject();
  }

  /** The kind of the target object; NONE when it is not in the model. */
  @Override
  default @NotNull ObjectKind getTargetObjectKind() {
    BasicElement target = getTargetObject();
    return target == null ? ObjectKind.NONE : target.getKind();
  }

  /** The names of the target object and its parents below the root, from the top down; none when it is not in the model. */
  @Override
  default @NotNull Iterable<String> getTargetPath() {
    BasicElement target = getTargetObject();
    List<String> names = DasUtil.dasParents(target).filter(o -> o.getKind() != ObjectKind.ROOT).map(DasObject::getName).toList();
    Collections.reverse(names);
    return names;
  }
}
