package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default implementation of the {@link MariaModel} interface.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * @see MariaIndex
   */
  final static class Index extends BaseModel.BaseRegularElement<MariaIndex> implements MariaIndex {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    /**
     * The constructor is private, so instances can be created only from within MariaImplModel.
     */
    private Index(@NotNull BaseModel.BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning table is the owner of the naming family this index lives in. A null owner is
      // reported through $$$reportNull$$$0(2), which throws IllegalStateException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Index> getParentFamily() {
      BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Deserialization is delegated to the meta object's data deserializer, which fills this
      // index from the given name/value pairs.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = MariaGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(7);
      }
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // This is a fixed empty result; together with hasChildren() returning false it keeps the
      // index a leaf.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(8);
      }
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(9);
      }
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(10);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Any element that is not a MariaIndex compares as 0, meaning equal display order, instead
      // of being compared field by field.
      if (!(other instanceof MariaIndex)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaIndex)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(13);
      }
      return displayName;
    }

    @Override
    public boolean isClustering() {
      return MariaGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MariaGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public @Nullable String getCondition() {
      return MariaGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isFunctionBased() {
      return MariaGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      MariaGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is taken from the owning table, not stored on the index.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable table = getTable();
      // A null table yields a null schema rather than an exception.
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(14);
      }

      // No child kind has a family here, so this always returns null once the argument check
      // passes.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      List colNames = getDelegate().getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(15);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case of both lists being empty is skipped. A non-empty list is always written and
      // marks the model modified, even if it equals the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array as a fixed-size list, and the call is routed through
      // the List overload so the same skip and modify rules apply.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comparison goes through eq, so a null on either side is handled and setting the same
      // comment is a no-op.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(16);
      }
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(17);
      }
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate is updated, so that handleRename
      // receives the previous name. Rename handling runs only after the new name is stored.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it follows the same capture, write and
      // rename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // A change to the scripted flag is also treated as a rename and uses the same ordering as
      // setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull List<Integer> getPrefixLengths() {
      List prefixLengths = getDelegate().getPrefixLengths();
      if (prefixLengths == null) {
        $$$reportNull$$$0(18);
      }
      return prefixLengths;
    }

    @Override
    public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
      // This follows the same rule as setColNames: only empty-to-empty returns early.
      if (prefixLengths.isEmpty() && getPrefixLengths().isEmpty()) return;
      modifying(true);
      getDelegate().setPrefixLengths(prefixLengths);
    }

    @Override
    public void setPrefixLengths(Integer... prefixLengths) {
      setPrefixLengths(Arrays.asList(prefixLengths));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      Set reverseColNames = getDelegate().getReverseColNames();
      if (reverseColNames == null) {
        $$$reportNull$$$0(19);
      }
      return reverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // This follows the same rule as setColNames: only empty-to-empty returns early.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public @Nullable String getType() {
      return getDelegate().getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (MariaGeneratedModelUtil.eq(getType(), type)) return;
      modifying(true);
      getDelegate().setType(type);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(20);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    /**
     * @noinspection ALL
     */
    private static void $$$reportNull$$$0(int i) {
      // Codes 1, 5, 6, 11, 14, 17 and 20 are null arguments; every other code is a null return
      // value. For example, code 17 produces "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/maria/model/MariaImplModel$Index.setName must not be null".
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
        default: {
          s = "@NotNull method %s.%s must not return null";
          break;
        }
      }

      int i1;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          // Argument messages take three format values (parameter, class, method), while return
          // messages take two (class, method).
          i1 = 3;
          break;
        }
        default: {
          i1 = 2;
          break;
        }
      }

      Object[] os = new Object[i1];

      switch (i) {
        default: {
          // For return codes the first value is the class name; for argument codes it is the
          // parameter name.
          os[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Index";
          break;
        }
        case 1: {
          os[0] = "parentFamily";
          break;
        }
        case 5: {
          os[0] = "consumer";
          break;
        }
        case 6: {
          os[0] = "_properties";
          break;
        }
        case 11: {
          os[0] = "other";
          break;
        }
        case 14: {
          os[0] = "kind";
          break;
        }
        case 17: {
          os[0] = "name";
          break;
        }
        case 20: {
          os[0] = "oldName";
          break;
        }
      }

      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          os[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Index";
          break;
        }
        case 2: {
          os[1] = "getParent";
          break;
        }
        case 3: {
          os[1] = "getParentFamily";
          break;
        }
        case 4: {
          os[1] = "getDasParent";
          break;
        }
        case 7: {
          os[1] = "getDasChildren";
          break;
        }
        case 8: {
          os[1] = "getChildren";
          break;
        }
        case 9: {
          os[1] = "getFamilies";
          break;
        }
        case 10: {
          os[1] = "getPredecessors";
          break;
        }
        case 12: {
          os[1] = "identity";
          break;
        }
        case 13: {
          os[1] = "getDisplayName";
          break;
        }
        case 15: {
          os[1] = "getColNames";
          break;
        }
        case 16: {
          os[1] = "getName";
          break;
        }
        case 18: {
          os[1] = "getPrefixLengths";
          break;
        }
        case 19: {
          os[1] = "getReverseColNames";
          break;
        }
        default: {
          // Code 0 and any code not listed fall through to getKind.
          os[1] = "getKind";
          break;
        }
      }

      switch (i) {
        case 1: {
          os[2] = "<init>";
          break;
        }
        case 5: {
          os[2] = "exportProperties";
          break;
        }
        case 6: {
          os[2] = "importProperties";
          break;
        }
        case 11: {
          os[2] = "getDisplayOrder";
          break;
        }
        case 14: {
          os[2] = "familyOf";
          break;
        }
        case 17: {
          os[2] = "setName";
          break;
        }
        case 20: {
          os[2] = "handleRename";
          break;
        }
      }

      // The array is passed as the varargs of String.format, so its length has to match the number
      // of %s placeholders chosen above.
      String s1 = String.format(s, os);

      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          // Null arguments raise IllegalArgumentException, while null return values raise
          // IllegalStateException, so this method never returns normally.
          throw new IllegalArgumentException(s1);
        }
        default: {
          throw new IllegalStateException(s1);
        }
      }
    }
  }
}
