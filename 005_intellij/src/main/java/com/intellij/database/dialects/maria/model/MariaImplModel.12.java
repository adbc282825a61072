package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModForeignKey;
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

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model-level meta for MariaDB. LightRoot.META is the root object kind, and MariaImplModel::new
   * creates the model instance.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    private int myHashCode;

    /**
     * The nullable enum takes bits 0 and 1 (mask 3) and the boolean takes bit 2 (mask 4). The
     * masks do not overlap, so both values fit in one byte; any new flag needs a mask outside 7.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );
    /**
     * The root declares no references, so this is null rather than an empty array.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct child kinds are collations, schemas and users.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The schema's only reference is its collation, read and written through the MysqlBaseSchema
       * accessors.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)};

      /**
       * A schema's direct child kinds are routines, events, tables and views.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META});

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {
        private int myHashCode;
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        /**
         * The table's only reference is its collation, read and written through the MysqlBaseTable
         * accessors.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)};

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements MariaForeignKey {
          /**
           * A foreign key refers both to the referenced key and to the referenced table.
           */
          static final BasicMetaProperty<MariaForeignKey, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
            new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0)
          };
          static BasicMetaObject<MariaForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, MariaForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<MariaForeignKey> getMetaObject() {
            return META;
          }
        }

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements MariaIndex {
          static BasicMetaObject<MariaIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MariaIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

          private int myHashCode;

          LightIndex(@NotNull BasicMetaObject<MariaIndex> meta) {
            super();
            // This check runs only when assertions are enabled. Without them, a mismatched meta is
            // accepted silently.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }


          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MariaIndex> getParentFamily() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // This stores the value supplied by the base class as is; nothing here computes or
            // invalidates it.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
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
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Indexes are ordered only against other indexes. Any other element kind compares as
            // equal (0).
            if (!(other instanceof MariaIndex)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaIndex)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public MariaSchema getSchema() {
            return null;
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
          @Nullable
          public String getCondition() {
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

          /**
           * Five boolean flags share this byte, one bit each: unique is bit 0 (mask 1), outdated
           * bit 1 (mask 2), nameQuoted bit 2 (mask 4), nameScripted bit 3 (mask 8) and
           * nameSurrogate bit 4 (mask 16). The masks must stay distinct single bits, and every
           * getter and setter must use the same position and mask pair as this initializer.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before the field is reassigned, so a rejected call leaves the
            // stored list unchanged. The same order holds in every setter here.
            checkFrozen();
            // The list is stored through immutable(), so the getter can hand it out directly
            // without callers being able to modify the index's state through it.
            myColNames =  MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Delegates to the list overload so the frozen check and the immutable wrapping live
            // in one place.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Comments go through the nullable deduplicate because a missing comment is a legal
            // null state. The name setter uses the non-null variant.
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The name is deduplicated on every write, matching the field initializer, so equal
            // names share one string.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @NotNull
          private List<Integer> myPrefixLengths = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<Integer> getPrefixLengths() {
            return myPrefixLengths;
          }

          @Override
          public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
            checkFrozen();
            myPrefixLengths =  MariaGeneratedModelUtil.immutable(prefixLengths);
          }

          @Override
          public void setPrefixLengths(Integer... prefixLengths) {
            // Delegates to the list overload, which keeps the frozen check and the immutable
            // wrapping in one place.
            setPrefixLengths(Arrays.asList(prefixLengths));
          }

          @NotNull
          private Set<String> myReverseColNames = MariaGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            checkFrozen();
            myReverseColNames =  MariaGeneratedModelUtil.immutable(reverseColNames);
          }

          @Nullable
          private String myType = null;

          @Override
          @Nullable
          public String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            checkFrozen();
            myType = MariaGeneratedModelUtil.deduplicateNullable(type);
          }

          @Override
          public boolean isUnique() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setUnique(boolean unique) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);
          }

          @Override
          public boolean hasChildren() {
            // An index has no child elements in this model.
            return false;
          }

          /**
           * Only non-default values are written: empty lists and sets, null strings, a name equal
           * to NO_NAME and false flags are all left out. A reader of this output must treat a
           * missing key as the default.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }


            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }


            String name = getName();
            // The NO_NAME placeholder is the field's initial value, so it is not exported as a
            // real name.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }


            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }


            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }


            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }


            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }


            List<Integer> prefixLengths = getPrefixLengths();
            if (!prefixLengths.isEmpty()) {
              consumer.accept("PrefixLengths", PropertyConverter.exportListOfInteger(prefixLengths));
            }


            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }


            String type = getType();
            if (type != null) {
              consumer.accept("Type", PropertyConverter.export(type));
            }


            boolean unique = isUnique();
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }

          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static importProperties overload with this instance as the target.
            importProperties(this, _properties);
          }
        }

      }

    }

  }
}
