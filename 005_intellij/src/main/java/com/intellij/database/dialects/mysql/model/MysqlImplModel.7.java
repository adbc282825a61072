package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<MysqlModel>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  final static class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    /**
     * The root packs two properties into one byte: a boolean at shift 2 (mask 4) and a nullable
     * enum in the low two bits (shift 0, mask 3). Both start false or null, so the initial byte is
     * whatever those encodings produce.
     */
    private byte _compact0 = (byte)(
                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
      );

    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject<?>[] { LightCollation.META, LightSchema.META, LightUser.META });

    final static class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private BasicReference myCollation = null;

      final static class LightEvent extends LightBaseRegularElement implements MysqlEvent {
      }

      final static class LightTable extends LightBaseRegularElement implements MysqlTable {
        private int myHashCode;

        LightTable(@NotNull BasicMetaObject<MysqlTable> meta) {
          super();
          // Only this class's own META may create instances. A different meta object would mean a
          // wrong kind was registered for the constructor.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * This light table is detached: it reports no parent, family or schema, and every child
         * family is the shared empty NullFamily, so hasChildren is false.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlTable> getParentFamily() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MysqlPartition> getPartitions() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<MysqlTrigger> getTriggers() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return MysqlGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return MysqlGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not tables get order 0, meaning no ordering relative to this table,
          // instead of a failed cast.
          if (other instanceof MysqlTable == false) return 0;
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTable) other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Seven table properties share this byte, one field instead of seven. The details level
         * takes bits 0-1 (mask 3). System is bit 2 (4), Outdated bit 3 (8), NameQuoted bit 4 (16),
         * NameScripted bit 5 (32) and NameSurrogate bit 6 (64). Every getter and setter below must
         * use the same shift and mask pair as its entry here, or one property will overwrite
         * another's bits.
         */
        private byte _compact0 = (byte)(
                              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
          );
        @Nullable private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          // Strings are stored through deduplicate so equal values from many tables can share one
          // instance. Null is passed through unchanged.
          myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public @Nullable Level getDetailsLevel() {
          // The enum lives in two bits, so together with null at most four states fit in the
          // encoding. Adding a constant to the level type beyond that would need a wider mask.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact replaces only the masked bits, so the other six flags in the byte are
          // kept. The result is cast back to byte because it is computed as an int.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Nullable private String myEngine = null;

        @Override
        public @Nullable String getEngine() {
          return myEngine;
        }

        @Override
        public void setEngine(@Nullable String engine) {
          checkFrozen();
          myEngine = MysqlGeneratedModelUtil.deduplicateNullable(engine);
        }

        @NotNull private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @NotNull private List<NameValue> myOptions = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

        @NotNull
        @Override
        public List<NameValue> getOptions() {
          return myOptions;
        }

        @Override
        public void setOptions(@Nullable List<NameValue> options) {
          checkFrozen();
          // The stored list goes through immutable, so callers of getOptions cannot change the
          // table's options through the returned list.
          myOptions = MysqlGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(NameValue... options) {
          // The varargs form only wraps its arguments and delegates, so the frozen check and the
          // immutable wrapping still apply.
          setOptions(Arrays.asList(options));
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        @Nullable private String myPartitionExpression = null;

        @Override
        public @Nullable String getPartitionExpression() {
          return myPartitionExpression;
        }

        @Override
        public void setPartitionExpression(@Nullable String partitionExpression) {
          checkFrozen();
          myPartitionExpression = MysqlGeneratedModelUtil.deduplicateNullable(partitionExpression);
        }

        @Nullable private String myPartitionMethod = null;

        @Override
        public @Nullable String getPartitionMethod() {
          return myPartitionMethod;
        }

        @Override
        public void setPartitionMethod(@Nullable String partitionMethod) {
          checkFrozen();
          myPartitionMethod = MysqlGeneratedModelUtil.deduplicateNullable(partitionMethod);
        }

        @Nullable private String mySubpartitionExpression = null;

        @Override
        public @Nullable String getSubpartitionExpression() {
          return mySubpartitionExpression;
        }

        @Override
        public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
          checkFrozen();
          mySubpartitionExpression = MysqlGeneratedModelUtil.deduplicateNullable(subpartitionExpression);
        }

        @Nullable private String mySubpartitionMethod = null;

        @Override
        public @Nullable String getSubpartitionMethod() {
          return mySubpartitionMethod;
        }

        @Override
        public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
          checkFrozen();
          mySubpartitionMethod = MysqlGeneratedModelUtil.deduplicateNullable(subpartitionMethod);
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        /**
         * Returns null even when a collation reference is set. Resolve the reference through
         * getCollationRefInfo instead.
         */
        @Override
        public @Nullable MysqlCollation getCollation() {
          return null;
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
          return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
        }

        private BasicReference myCollation = null;

        @Override
        public @Nullable BasicReference getCollationRef() {
          return myCollation;
        }

        /**
         * Unlike the other setters this one does not call checkFrozen, so the reference can still
         * be assigned on a frozen element.
         */
        @Override
        public void setCollationRef(@Nullable BasicReference ref) {
          myCollation = ref;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Export writes a property only when it differs from its default: non-null strings and
          // level, true booleans, a non-empty options list. Import below restores exactly these
          // defaults for missing keys, so the two methods must keep the same default for each
          // property.
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String engine = getEngine();
          if (engine != null) {
            consumer.accept("Engine", PropertyConverter.export(engine));
          }
          String name = getName();
          // The name is written only when it differs from the NO_NAME placeholder.
          // importProperties maps an absent "Name" back to NO_NAME, so omitting it loses nothing
          // on a round trip.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
          List<NameValue> options = getOptions();
          if (!options.isEmpty()) {
            consumer.accept("Options", PropertyConverter.exportListOfNameValue(options));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          String partitionExpression = getPartitionExpression();
          if (partitionExpression != null) {
            consumer.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
          }
          String partitionMethod = getPartitionMethod();
          if (partitionMethod != null) {
            consumer.accept("PartitionMethod", PropertyConverter.export(partitionMethod));
          }
          String subpartitionExpression = getSubpartitionExpression();
          if (subpartitionExpression != null) {
            consumer.accept("SubpartitionExpression", PropertyConverter.export(subpartitionExpression));
          }
          String subpartitionMethod = getSubpartitionMethod();
          if (subpartitionMethod != null) {
            consumer.accept("SubpartitionMethod", PropertyConverter.export(subpartitionMethod));
          }
          boolean system = isSystem();
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          // The collation reference is written last, through the shared reference importer, under
          // COLLATION_REF rather than a literal key.
          MysqlGeneratedModelUtil.refImporter().exportReference(getCollationRef(), COLLATION_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so the same property mapping can serve any MysqlTable, and is what the meta
         * object's import hook is wired to. Every property is assigned, even when its key is
         * absent, so stale values on a reused object are reset to defaults rather than kept.
         */
        static void importProperties(@NotNull MysqlTable _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String detailsLevel = _properties.get("DetailsLevel");
          String engine = _properties.get("Engine");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String options = _properties.get("Options");
          String outdated = _properties.get("Outdated");
          String partitionExpression = _properties.get("PartitionExpression");
          String partitionMethod = _properties.get("PartitionMethod");
          String subpartitionExpression = _properties.get("SubpartitionExpression");
          String subpartitionMethod = _properties.get("SubpartitionMethod");
          String system = _properties.get("System");
          // All keys are read before any setter runs. Each setter calls checkFrozen, so importing
          // into a frozen element fails on the first assignment.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          // A missing name becomes NO_NAME rather than null because the name field is @NotNull.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Options default to an empty list, never null. This matches the export side, which
          // skips empty lists.
          _obj.setOptions(options != null ? PropertyConverter.importListOfNameValue(options) : Collections.emptyList());
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
          _obj.setPartitionMethod(partitionMethod != null ? PropertyConverter.importString(partitionMethod) : null);
          _obj.setSubpartitionExpression(subpartitionExpression != null ? PropertyConverter.importString(subpartitionExpression) : null);
          _obj.setSubpartitionMethod(subpartitionMethod != null ? PropertyConverter.importString(subpartitionMethod) : null);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // The reference is resolved against this object's meta object using the full property
          // getter, not a single string value.
          _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
        }
      }
    }
  }
}
