package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Model meta for PostgreSQL: ties Dbms.POSTGRES to the root meta and to the PgImplModel
   * constructor used for new models.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  /**
   * Root element. Its byte holds a boolean at bit 4, defaulting to false, and two nullable enums
   * at bits 2 to 3 and bits 0 to 1, defaulting to null; a two-bit field has room for at most four
   * codes, null included.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    // boolean and enum properties packed into bit ranges of one value
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b10000)
                                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0b01100)
                                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0b00011));

    /**
     * Root meta; the array lists the child kinds a root holds directly: databases, roles and
     * tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                                               LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                               new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;

      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        private @Nullable String myComment = null;

        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        static final class LightLocalTable extends BaseModel.LightBaseRegularElement implements PgLocalTable {
          private int myHashCode;

          private @Nullable String myComment = null;

          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0L;

          static final class LightLocalTableColumn extends BaseModel.LightBaseRegularElement implements PgLocalTableColumn {
          }

          /**
           * Foreign key of a local table. All its flags and both cascade rules live in one short:
           * bit 11 NameSurrogate, 10 NameScripted, 9 NameQuoted, 8 Outdated, 7 Deferrable, 6
           * InitiallyDeferred, bits 3 to 5 OnDelete and bits 0 to 2 OnUpdate. Each getter and
           * setter must pass the same shift and mask as the initializer, or one property reads
           * another's bits.
           */
          static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements PgForeignKey {
            static BasicMetaObject<PgForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, PgForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties,
                                                                              LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);
            private int myHashCode;

            LightForeignKey(@NotNull BasicMetaObject<PgForeignKey> meta) {
              super();
              // Only the shared META may build this class; the check runs only when assertions are
              // enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable LocalTable getParent() {
              return null;
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<PgForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              // Holds the hash code cached for this element; getStoredHashCode returns it
              // unchanged.
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return PgGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Foreign keys are ordered only against other foreign keys; any other element
              // compares as equal, 0.
              if (!(other instanceof PgForeignKey)) return 0;
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignKey)other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return PgGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return PgGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              PgGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public @NotNull List<String> getRefColNames() {
              return PgGeneratedModelUtil.getRefColNames(this);
            }

            @Override
            public void setRefColNames(@NotNull List<String> refColNames) {
              PgGeneratedModelUtil.setRefColNames(this, refColNames);
            }

            @Override
            public void setRefColNames(String... refColNames) {
              // The varargs form delegates to the list setter, which applies the same rules.
              setRefColNames(Arrays.asList(refColNames));
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // boolean and cascade rule properties packed into bit ranges of one value
            private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 0b1000_0000_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0b0100_0000_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0b0010_0000_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0b0001_0000_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0b0000_1000_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0b0000_0100_0000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 0b0000_0011_1000)
                                            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 0b0000_0000_0111));
            private @NotNull List<String> myColNames = PgGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Every setter of a stored property calls checkFrozen before assigning, so a frozen
              // element keeps its values.
              checkFrozen();
              // getColNames returns this stored object itself, with no further copy.
              myColNames = PgGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // The varargs form goes through the list setter, so the frozen check and the
              // immutable wrapping happen in one place.
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Null is allowed and means no comment; exportProperties then leaves Comment out.
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0b0000_1000_0000));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The cast back to short keeps the low 16 bits; every mask here stays within bits 0
              // to 11, so no property bit is dropped.
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 7, 0b0000_1000_0000);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0b0000_0100_0000));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 6, 0b0000_0100_0000);
            }

            /**
             * New foreign keys start named NO_NAME; exportProperties treats that value as unset
             * and leaves Name out.
             */
            private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Names pass through deduplicate just like the NO_NAME default, so both paths store
              // names the same way.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0b0010_0000_0000));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 0b0010_0000_0000);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0b0100_0000_0000));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 0b0100_0000_0000);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0b1000_0000_0000));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0b1000_0000_0000);
            }

            /**
             * Long.MIN_VALUE stands for an object id that was never set, as the export check
             * relies on.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              checkFrozen();
              myObjectId = objectId;
            }

            @Override
            public @NotNull CascadeRule getOnDelete() {
              // The mask 0b0000_0011_1000 is 7 shifted left by 3, so OnDelete holds a three-bit
              // code and has room for at most eight CascadeRule codes.
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 0b0000_0011_1000), PropertyConverter.T_CASCADE_RULE);
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 3, 0b0000_0011_1000);
            }

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              // OnUpdate takes the lowest three bits, mask 0b111, with the same room of eight
              // codes as OnDelete.
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0b0000_0000_0111), PropertyConverter.T_CASCADE_RULE);
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate), 0, 0b0000_0000_0111);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0b0001_0000_0000));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0b0001_0000_0000);
            }

            /**
             * Zero is the unset state number and is not exported.
             */
            private long myStateNumber = 0L;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              checkFrozen();
              myStateNumber = stateNumber;
            }

            @Override
            public @Nullable PgKey getRefKey() {
              return null;
            }

            @Override
            public @Nullable BasicReferenceInfo<? extends PgKey> getRefKeyRefInfo() {
              // The info is built from the stored reference, not from getRefKey, which returns
              // null here.
              return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
            }

            private BasicReference myRefKey = null;

            @Override
            public @Nullable BasicReference getRefKeyRef() {
              return myRefKey;
            }

            @Override
            public void setRefKeyRef(@Nullable BasicReference ref) {
              myRefKey = ref;
            }

            @Override
            public @Nullable PgTable getRefTable() {
              return null;
            }

            @Override
            public @Nullable BasicReferenceInfo<? extends PgTable> getRefTableRefInfo() {
              return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
            }

            private BasicReference myRefTable = null;

            @Override
            public @Nullable BasicReference getRefTableRef() {
              return myRefTable;
            }

            @Override
            public void setRefTableRef(@Nullable BasicReference ref) {
              myRefTable = ref;
            }

            /**
             * A foreign key holds no child elements, so this is always false.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only properties that differ from their defaults: empty ColNames, null
             * Comment, false flags, NO_NAME, a Long.MIN_VALUE ObjectId, no_action rules and a zero
             * StateNumber are left out. A reader must restore these same defaults for missing
             * keys, so changing a field default also means changing its skip check here.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              final List<String> $colNames = this.getColNames();
              if (!$colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString($colNames));
              }
              final String $comment = this.getComment();
              if ($comment != null) {
                consumer.accept("Comment", PropertyConverter.export($comment));
              }
              final boolean $deferrable = this.isDeferrable();
              if ($deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export($deferrable));
              }
              final boolean $initiallyDeferred = this.isInitiallyDeferred();
              if ($initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export($initiallyDeferred));
              }
              final String $name = this.getName();
              if ($name != null && !PgGeneratedModelUtil.eq($name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export($name));
              }
              final boolean $nameQuoted = this.isNameQuoted();
              if ($nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export($nameQuoted));
              }
              final boolean $nameScripted = this.isNameScripted();
              if ($nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export($nameScripted));
              }
              final boolean $nameSurrogate = this.isNameSurrogate();
              if ($nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export($nameSurrogate));
              }
              final long $objectId = this.getObjectId();
              // Long.MIN_VALUE marks an object id that was never set, so a real id of 0 is still
              // written.
              if ($objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export($objectId));
              }
              final CascadeRule $onDelete = this.getOnDelete();
              if ($onDelete != null && !PgGeneratedModelUtil.eq($onDelete, CascadeRule.no_action)) {
                consumer.accept("OnDelete", PropertyConverter.export($onDelete));
              }
              final CascadeRule $onUpdate = this.getOnUpdate();
              if ($onUpdate != null && !PgGeneratedModelUtil.eq($onUpdate, CascadeRule.no_action)) {
                consumer.accept("OnUpdate", PropertyConverter.export($onUpdate));
              }
              final boolean $outdated = this.isOutdated();
              if ($outdated) {
                consumer.accept("Outdated", PropertyConverter.export($outdated));
              }
              final long $stateNumber = this.getStateNumber();
              if ($stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export($stateNumber));
              }
              // The two references are written after the plain properties, under the REF_KEY_REF
              // and REF_TABLE_REF keys.
              final BasicReference $refKey = this.getRefKeyRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference($refKey, REF_KEY_REF, consumer);
              final BasicReference $refTable = this.getRefTableRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference($refTable, REF_TABLE_REF, consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
          }
        }
      }
    }
  }
}
