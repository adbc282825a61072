package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Meta model for the Postgres dialect. LightRoot.META is the top of the object tree, and
   * PgImplModel::new creates each model instance.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * Root flags packed into one byte: a boolean at bit 4 (mask 16), a nullable enum in bits 2-3
     * (mask 12) and a nullable enum in bits 0-1 (mask 3). The masks must not overlap, or one
     * setter would clobber another property.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root has no outgoing references.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds of the root: databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      PgRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META}
    );

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myStateNumber = 0L;

        /**
         * A schema carries one reference, its owner, read and written through the
         * PgBaseObjectWithOwner accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightLocalTable extends LightBaseRegularElement implements PgLocalTable {
          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0L;

          /**
           * Column of a local table. Eight small properties share one byte, _compact0; the rest
           * are plain fields.
           */
          static final class LightLocalTableColumn extends LightBaseRegularElement implements PgLocalTableColumn {
            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // bits: 0-1 identity kind, 2 inherited, 3 not null, 4 outdated, 5 name quoted, 6 name scripted, 7 name surrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Every property setter checks the frozen state before it changes anything.
              checkFrozen();
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Nullable
            private String myDefaultExpression = null;
            @Override
            @Nullable
            public String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              checkFrozen();
              myDefaultExpression = PgGeneratedModelUtil.deduplicateNullable(defaultExpression);
            }

            @Override
            @Nullable
            public PgIdentityKind getIdentityKind() {
              // Identity kind uses only bits 0-1 (mask 3), so its encoded value, the null case
              // included, must fit in 0..3.
              return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgPropertyConverter.T_PG_IDENTITY_KIND);
            }

            @Override
            public void setIdentityKind(@Nullable PgIdentityKind identityKind) {
              checkFrozen();
              // Only bits 0-1 change; the six flags above stay as they were.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(identityKind), 0, 3);
            }

            @Override
            public boolean isInherited() {
              // Each flag getter reads a single bit through its own mask, 1 << bit, in the layout
              // noted at the field.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
            }

            @Override
            public void setInherited(boolean inherited) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(inherited), 2, 1 << 2);
            }

            @NotNull
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Names go through the same deduplicate call as the NO_NAME initial value, so a
              // default and an assigned name are stored the same way.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 1 << 5);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << 6));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 1 << 6);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 1 << 7));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              // Bit 7 is the sign bit of the byte. With name-surrogate and not-null both set, the
              // byte holds 128 | 8 = 136, stored as -120. Reads stay correct because each getter
              // masks its own bit.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 1 << 7);
            }

            @Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
            }

            @Override
            public void setNotNull(boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 3, 1 << 3);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 1 << 4);
            }

            private short myPosition = (short)0;
            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            private long myStateNumber = 0;
            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              checkFrozen();
              myStateNumber = stateNumber;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * Always returns null, whatever reference is stored. The stored link is read through
             * getSequenceRef or getSequenceRefInfo.
             */
            @Override
            @Nullable
            public PgSequence getSequence() {
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends PgSequence> getSequenceRefInfo() {
              // Wraps this column, the SEQUENCE_REF property and the current reference, which may
              // be null.
              return BasicReferenceInfo.create(this, SEQUENCE_REF, getSequenceRef());
            }

            private BasicReference mySequence = null;
            @Override
            @Nullable
            public BasicReference getSequenceRef() {
              return mySequence;
            }

            /**
             * Unlike the plain property setters, this one does not call checkFrozen before
             * assigning.
             */
            @Override
            public void setSequenceRef(@Nullable BasicReference ref) {
              mySequence = ref;
            }

            /**
             * Always returns null, whatever reference is stored. The stored link is read through
             * getTypeRef or getTypeRefInfo.
             */
            @Override
            @Nullable
            public PgDefType getType() {
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends PgDefType> getTypeRefInfo() {
              return BasicReferenceInfo.create(this, TYPE_REF, getTypeRef());
            }

            private BasicReference myType = null;
            @Override
            @Nullable
            public BasicReference getTypeRef() {
              return myType;
            }

            /**
             * Unlike the plain property setters, this one does not call checkFrozen before
             * assigning.
             */
            @Override
            public void setTypeRef(@Nullable BasicReference ref) {
              myType = ref;
            }

            /**
             * A column never has child objects, which matches the null child list in META.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: null strings, false flags, zero
             * numbers, NO_NAME and NO_DAS_TYPE are left out. A column with every default exports
             * only its references.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String defaultExpression = getDefaultExpression();
              if (defaultExpression != null) {
                consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
              PgIdentityKind identityKind = getIdentityKind();
              if (identityKind != null) {
                consumer.accept("IdentityKind", PropertyConverter.export(identityKind));
              }
              boolean inherited = isInherited();
              if (inherited) {
                consumer.accept("Inherited", PropertyConverter.export(inherited));
              }
              String name = getName();
              // A name equal to NO_NAME counts as unset and is not exported, matching the import
              // fallback.
              if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              boolean notNull = isNotNull();
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              short position = getPosition();
              // Zero is the default position, so it is not written; import falls back to (short)0.
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              long stateNumber = getStateNumber();
              // A state number of 0 is the default and is omitted; import falls back to 0L.
              if (stateNumber != 0) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              DasType storedType = getStoredType();
              // NO_DAS_TYPE is the "no type" default and is not exported; import restores it when
              // the key is absent.
              if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
              BasicReference sequence = getSequenceRef();
              PgGeneratedModelUtil.refImporter().exportReference(sequence, SEQUENCE_REF, consumer);
              BasicReference type = getTypeRef();
              PgGeneratedModelUtil.refImporter().exportReference(type, TYPE_REF, consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // Delegates to the static form, which works through the PgLocalTableColumn interface
              // and so uses the same setters and checks.
              importProperties(this, _properties);
            }

            /**
             * Every setter is called, and an absent key resets its property to the default rather
             * than leaving the old value. An import therefore replaces the whole state instead of
             * merging into it. All values are read before any is applied.
             */
            static void importProperties(@NotNull PgLocalTableColumn obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String defaultExpression = _properties.get("DefaultExpression");
              String identityKind = _properties.get("IdentityKind");
              String inherited = _properties.get("Inherited");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String stateNumber = _properties.get("StateNumber");
              String storedType = _properties.get("StoredType");
              obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              obj.setIdentityKind(identityKind != null ? PgPropertyConverter.importPgIdentityKind(identityKind) : null);
              obj.setInherited(inherited != null ? PropertyConverter.importBoolean(inherited) : false);
              obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // The column itself is passed in, so the stored type is parsed in the context of
              // this object.
              obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, obj) : ModelConsts.NO_DAS_TYPE);
              // References come last, after every plain property has been set.
              obj.setSequenceRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), SEQUENCE_REF, _properties));
              obj.setTypeRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), TYPE_REF, _properties));
            }

            /**
             * Defaults here must match the field initializers and the fallbacks in
             * importProperties. Export skips a value equal to its default and import restores it
             * when the key is absent, so a mismatch would change values on a round trip. AUTO_INC,
             * COMPUTED and SEQUENCE_IDENTITY have no field in this class and go through the
             * inherited accessors.
             */
            static final BasicMetaProperty<PgLocalTableColumn, ?>[] _PROPERTIES =  new BasicMetaProperty[]{
              new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
              new BasicMetaProperty<>(IDENTITY_KIND, null, PgLocalTableColumn::getIdentityKind, PgLocalTableColumn::setIdentityKind, 0),
              new BasicMetaProperty<>(INHERITED, false, PgGPlumBaseTableColumn::isInherited, PgGPlumBaseTableColumn::setInherited, 1),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
              new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2),
              new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseLikeColumn::getStateNumber, PgBaseLikeColumn::setStateNumber, 1),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
            };
            /**
             * Sequence and type are held only as references, not as resolved objects; see
             * getSequence and getType.
             */
            static final BasicMetaProperty<PgLocalTableColumn, ?>[] _REFERENCES =  new BasicMetaProperty[]{
              new BasicMetaReference<>(SEQUENCE_REF, PgGPlumBaseLocalTableColumn::getSequenceRef, PgGPlumBaseLocalTableColumn::setSequenceRef, 0),
              new BasicMetaReference<>(TYPE_REF, PgGPlumBaseTableColumn::getTypeRef, PgGPlumBaseTableColumn::setTypeRef, 1),
            };
            @Override
            @NotNull
            public BasicMetaObject<PgLocalTableColumn> getMetaObject() {
              return META;
            }

            /**
             * Java runs static initializers in text order, so this must stay below _PROPERTIES and
             * _REFERENCES. Moved above them, it would capture null arrays.
             */
            static BasicMetaObject<PgLocalTableColumn> META = new BasicMetaObject<>(
              ObjectKind.COLUMN,
              PgLocalTableColumn.class,
              LightLocalTableColumn::new,
              LightLocalTableColumn::importProperties,
              _PROPERTIES,
              _REFERENCES,
              null
            );
          }
        }
      }
    }
  }
}
