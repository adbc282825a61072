package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);
  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    /**
     * Two fields are packed into one byte of the root. A boolean sits at bit 2 (mask 4) and a
     * nullable enum uses bits 0 and 1 (mask 3). A null enum and false are the starting values.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<MysqlRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT,MysqlRoot.class,  LightRoot::new, LightRoot::importProperties,
                            LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META,LightSchema.META,LightUser.META});
    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)};

      static final class LightTable extends LightBaseRegularElement implements MysqlTable {
        private int myHashCode;

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)};

        static final class LightIndex extends LightBaseRegularElement implements MysqlIndex {
          @Override
          public void setOutdated(boolean outdated) { checkFrozen();_compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);}
          @NotNull
          private List<Integer> myPrefixLengths = MysqlGeneratedModelUtil.immutable(Collections.emptyList());
          @NotNull
          @Override
          public List<Integer> getPrefixLengths() {
            return myPrefixLengths;
          }
          @Override
          public void setPrefixLengths(@Nullable List<Integer> prefixLengths) { checkFrozen();myPrefixLengths = MysqlGeneratedModelUtil.immutable(prefixLengths);}
          @Override
          public void setPrefixLengths(Integer... prefixLengths) { setPrefixLengths(Arrays.asList(prefixLengths)); }

          @NotNull
          private Set<String> myReverseColNames = MysqlGeneratedModelUtil.immutable(Collections.emptySet());
          @NotNull
          @Override
          public Set<String> getReverseColNames() { return myReverseColNames;}
          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) { checkFrozen();myReverseColNames = MysqlGeneratedModelUtil.immutable(reverseColNames);}

          @Nullable
          private String myType = null;
          @Override
          @Nullable
          public String getType() { return myType;}

          @Override
          public void setType(@Nullable String type) { checkFrozen();myType = MysqlGeneratedModelUtil.deduplicateNullable(type); }

          @Override
          public boolean isUnique() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)); }

          @Override
          public void setUnique(boolean unique) { checkFrozen();_compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);}

          @Override
          public boolean hasChildren() { return false; }

          @Override
          @NotNull
          public BasicMetaObject<MysqlIndex> getMetaObject() { return META;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            // A name still equal to the NO_NAME placeholder is not written. On import a missing
            // "Name" key turns back into NO_NAME.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<Integer> prefixLengths = getPrefixLengths();
            if (!prefixLengths.isEmpty()) consumer.accept("PrefixLengths", PropertyConverter.exportListOfInteger(prefixLengths));
            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            String type = getType();
            if (type != null) consumer.accept("Type", PropertyConverter.export(type));
            boolean unique = isUnique();
            if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) { importProperties(this, _properties); }

          /**
           * This method is static and takes the target so that META can refer to it as the
           * importer through LightIndex::importProperties. All keys are read first and then every
           * setter runs. Each setter runs even when its key is missing, so properties left over
           * from an earlier state are reset to their defaults rather than kept.
           */
          static void importProperties(@NotNull MysqlIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String prefixLengths = _properties.get("PrefixLengths");
            String reverseColNames = _properties.get("ReverseColNames");
            String type = _properties.get("Type");
            String unique = _properties.get("Unique");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            // An absent flag resets to false. That matches exportProperties, which writes a flag
            // only when it is true.
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrefixLengths(prefixLengths != null ? PropertyConverter.importListOfInteger(prefixLengths) : Collections.emptyList());
            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            _obj.setType(type != null ? PropertyConverter.importString(type) : null);
            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
          }
          /**
           * Each entry gives the property, its default value, a getter, a setter and a trailing
           * int. The defaults have to match the fallbacks in importProperties and the skip
           * conditions in exportProperties. The list setters are lambdas with an unchecked cast to
           * List, because the getter and setter types come from different interfaces.
           */
          static final BasicMetaProperty<MysqlIndex, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightIndex.CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
            new BasicMetaProperty<>(LightIndex.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 0),
            new BasicMetaProperty<>(LightIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightIndex.CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
            new BasicMetaProperty<>(LightIndex.FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
            new BasicMetaProperty<>(LightIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightIndex.PREFIX_LENGTHS, Collections.emptyList(), MysqlBaseIndex::getPrefixLengths, (target, value) -> ((MysqlBaseIndex)target).setPrefixLengths((List<Integer>)value), 0),
            new BasicMetaProperty<>(LightIndex.REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(LightIndex.TYPE, null, MysqlBaseIndex::getType, MysqlBaseIndex::setType, 0),
            new BasicMetaProperty<>(LightIndex.UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};
          static final BasicMetaProperty<MysqlIndex, ?>[] _REFERENCES = null;

          static BasicMetaObject<MysqlIndex> META =
            new BasicMetaObject<>(ObjectKind.INDEX,MysqlIndex.class,  LightIndex::new, LightIndex::importProperties,
                                  LightIndex._PROPERTIES, LightIndex._REFERENCES, null);
        }
        static final class LightKey extends LightBaseRegularElement implements MysqlKey {
          static BasicMetaObject<MysqlKey> META =
            new BasicMetaObject<>(ObjectKind.KEY,MysqlKey.class,  LightKey::new, LightKey::importProperties,
                                  LightKey._PROPERTIES, LightKey._REFERENCES, null);
          private int myHashCode;

          LightKey(@NotNull BasicMetaObject<MysqlKey> meta) {
            // The constructor accepts only its own META instance. Passing any other meta object
            // fails the assertion when assertions are enabled.
            assert META == meta: "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() { return null; }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<MysqlKey> getParentFamily() { return null; }

          @Override
          public MysqlSchema getSchema() { return null; }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() { return MysqlGeneratedModelUtil.getRealName(this); }

          @Override
          @Nullable
          public String getNaturalName() { return MysqlGeneratedModelUtil.getNaturalName(this); }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return MysqlGeneratedModelUtil.getPredecessors(this); }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // only keys are ordered against each other
            if (!(other instanceof MysqlKey)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlKey)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }

          @Override
          @NotNull
          public List<String> getColNames() { return MysqlGeneratedModelUtil.getColNames(this); }

          @Override
          public void setColNames(@NotNull List<String> colNames) { MysqlGeneratedModelUtil.setColNames(this, colNames); }

          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

          @Override
          @Nullable
          public String getComment() { return MysqlGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { MysqlGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDeferrable() { return MysqlGeneratedModelUtil.isDeferrable(this); }

          @Override
          public void setDeferrable(boolean deferrable) { MysqlGeneratedModelUtil.setDeferrable(this, deferrable); }

          @Override
          public boolean isDisabled() { return MysqlGeneratedModelUtil.isDisabled(this); }

          @Override
          public void setDisabled(boolean disabled) { MysqlGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isInitiallyDeferred() { return MysqlGeneratedModelUtil.isInitiallyDeferred(this); }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          @Override
          public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }

          // boolean flags packed as (bit index, mask) pairs
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );
          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @NotNull
          @Override
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            // The frozen check runs before the field changes, so a frozen key keeps its old name
            // if the call throws.
            checkFrozen();
            // The name is deduplicated so that identical names can share one string instance
            // across the model.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }
        }
      }
    }
  }
}
