package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel  {

  /**
   * This is a model element for a subpartition. Its parent is a Partition, which owns the family
   * the element sits in.
   */
  static final class Subpartition extends BaseRegularElement<MariaSubpartition> implements MariaSubpartition {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // Subpartitions report the same kind as partitions. No separate kind is used here.
      ObjectKind objectKind = ObjectKind.PARTITION;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private Subpartition(@NotNull BaseFamily<Subpartition> parentFamily, int positionInFamily) {
      super(parentFamily, positionInFamily);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public Partition getParent() {
      // This cast assumes the owner of the parent family is always a Partition. Any other owner
      // throws ClassCastException.
      Partition self = (Partition)getParentFamily().owner;
      if (self == null) $$$reportNull$$$0(2);
      return self;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Subpartition> getParentFamily() {
      // This cast assumes the element was placed in a positioning, naming family.
      BasePositioningNamingFamily<Subpartition> family = (BasePositioningNamingFamily<Subpartition>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Partition parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5); 
      ((MariaSubpartition)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind parentKind) {
      JBIterable<? extends MariaElement> dasChildren = MariaGeneratedModelUtil.getDasChildren(this, parentKind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A subpartition is a leaf. It has no children and no families, hasChildren is false, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    } 

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    } 

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends MariaElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    } 
  
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    } 
    
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Elements that are not subpartitions all rank as equal (0), so only subpartitions are
      // ordered against each other.
      if (!(other instanceof MariaSubpartition)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSubpartition)other);
    } 

    @Override
    @NotNull
    public String identity(boolean forRef, boolean useRefQuoting, boolean forKey) {
      String ref = MariaGeneratedModelUtil.identity(this, forRef, useRefQuoting, forKey);
      if (ref == null) $$$reportNull$$$0(12);
      return ref;
    } 

    @NotNull
    @Override
    public String getDisplayName() {
      String name = MariaGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(13);
      return name;
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public MariaSchema getSchema() {
      MariaPartition parent = getPartition();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);
      return null;
    }

    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // An unchanged value returns early, so modifying(true) is not called and no change is
      // recorded. The other setters follow the same rule.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      // Marks the element as modified before the delegate is written.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    public String getName() {
      String name = getNameImpl();
      if (name == null) $$$reportNull$$$0(15);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(16);
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate is changed, because handleRename needs
      // the name as it was. Computing it after setName would give the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting counts as part of the name, so toggling it goes through the rename path with the
      // old name part.
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameQuoted) {
      // The parameter is called nameQuoted, but it sets the scripted flag.
      if (isNameScripted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * The surrogate and outdated flags, comment and position change no name part, so no rename
     * handling follows them.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }
  
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(17);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    private static void $$$reportNull$$$0(int i) {
      boolean isArgument = i == 1 || i == 5 || i == 6 || i == 11 || i == 14 || i == 16 || i == 17;
      String str = isArgument ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
      // The array length matches the placeholders in the chosen format: three for parameters
      // (name, class, method) and two for returns (class, method).
      Object[] objArr = new Object[isArgument ? 3 : 2];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 11:
          objArr[0] = "other";
          break;
        case 14:
          objArr[0] = "kind";
          break;
        case 16:
          objArr[0] = "name";
          break;
        case 17:
          objArr[0] = "oldName";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Subpartition";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          objArr[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Subpartition";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getDasChildren";
          break;
        case 8:
          objArr[1] = "getChildren";
          break;
        case 9:
          objArr[1] = "getFamilies";
          break;
        case 10:
          objArr[1] = "getPredecessors";
          break;
        case 12:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getDisplayName";
          break;
        case 15:
          objArr[1] = "getName";
          break;
        // Index 0 is the only return check not listed above, so the default case stands for
        // getKind.
        default:
          objArr[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 11:
          objArr[2] = "getDisplayOrder";
          break;
        case 14:
          objArr[2] = "familyOf";
          break;
        case 16:
          objArr[2] = "setName";
          break;
        case 17:
          objArr[2] = "handleRename";
          break;
      }
      String format = String.format(str, objArr);
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          throw new IllegalArgumentException(format);
        default:
          throw new IllegalStateException(format);
      }
    }
  }

}
