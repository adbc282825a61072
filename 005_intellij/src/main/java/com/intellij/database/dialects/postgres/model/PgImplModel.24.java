package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Entry point for the whole model. It ties the Postgres dialect to the root meta object and to
   * the factory that creates the model.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class,
                                                                          PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Packs three root properties into one byte. A boolean sits at offset 4 (mask 16), and two
     * nullable enums each take two bits: offset 2 (mask 12) and offset 0 (mask 3). Two bits give
     * four codes, one of which stands for null. Widening either enum means moving the fields above
     * it.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(
      PropertyConverter.compactBoolean(false), 4, 16) |
                             PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                             PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references, so META receives null here instead of an empty array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Databases, roles and tablespaces are the direct children of the root.
     */
    static BasicMetaObject<PgRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES,
                            LightRoot._REFERENCES,
                            new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;

      /**
       * Starts as the deduplicated NO_NAME, which export treats as absent.
       */
      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        private @Nullable String myComment = null;

        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Starts at 0, the same default the state number property uses.
         */
        private long myStateNumber = 0;

        /**
         * The schema's only reference is its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                   PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightMatView extends BaseModel.LightBaseRegularElement implements PgMatView {
          private int myHashCode;

          private @Nullable String myComment = null;

          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0;

          /**
           * Every entry pairs a property with its default, getter and setter. Each default here
           * must equal the value the element starts with and the value that export omits. ERRORS
           * and OPTIONS go through a raw List cast because the generic setter receives an untyped
           * value.
           */
          static final BasicMetaProperty<PgMatView, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightMatView.COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightMatView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                    BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(LightMatView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (element, errors) -> ((BasicModSourceAware)element).setErrors((List)errors), 1),
            new BasicMetaProperty<>(LightMatView.INVALID, false, BasicSourceAware::isInvalid,
                                    BasicModSourceAware::setInvalid, 1),
            new BasicMetaProperty<>(LightMatView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                    BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightMatView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightMatView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightMatView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightMatView.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                    BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(LightMatView.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightMatView.OPTIONS, Collections.emptyList(), PgGPlumBaseLikeMatTable::getOptions,
                                    (element, options) -> ((PgGPlumBaseLikeMatTable)element).setOptions((List)options), 0),
            new BasicMetaProperty<>(LightMatView.OUTDATED, false, BasicElement::isOutdated,
                                    BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightMatView.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                    BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightMatView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                    BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightMatView.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber,
                                    PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(LightMatView.SYSTEM, false, BasicTableOrView::isSystem,
                                    BasicModTableOrView::setSystem, 1),
            new BasicMetaProperty<>(LightMatView.TEMPORARY, false, BasicTableOrView::isTemporary,
                                    BasicModTableOrView::setTemporary, 2),
            new BasicMetaProperty<>(LightMatView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                    BasicModSourceAware::setWithDebugInfo, 3)
          };
          /**
           * Owner and tablespace are kept as references, listed apart from the plain values in
           * _PROPERTIES.
           */
          static final BasicMetaProperty<PgMatView, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightMatView.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                     PgBaseObjectWithOwner::setOwnerRef, 0),
            new BasicMetaReference<>(LightMatView.TABLESPACE_REF, PgGPlumBaseMatView::getTablespaceRef,
                                     PgGPlumBaseMatView::setTablespaceRef, 0)
          };

          static final class LightMatViewColumn extends BaseModel.LightBaseRegularElement implements PgMatViewColumn {
            /**
             * The factory and importer passed here must build and fill this class. The
             * constructor's assertion rejects any other meta object.
             */
            static BasicMetaObject<PgMatViewColumn> META =
              new BasicMetaObject<PgMatViewColumn>(ObjectKind.COLUMN, PgMatViewColumn.class, LightMatViewColumn::new,
                                                   LightMatViewColumn::importProperties, _PROPERTIES, _REFERENCES, null);
            /**
             * Holds the value passed to setStoredHashCode. It stays 0 until that is called.
             */
            private int myHashCode;

            LightMatViewColumn(@NotNull BasicMetaObject<PgMatViewColumn> meta) {
              super();
              // Guards against building this element from a foreign meta object. The check runs
              // only when assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Nullable
            @Override
            public MatView getParent() {
              return null;
            }

            @Nullable
            @Override
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<PgMatViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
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

            @Nullable
            @Override
            public String getRealName() {
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return PgGeneratedModelUtil.getPredecessors(this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of another kind are reported as unordered (0). The instanceof guard also
              // keeps the cast below from throwing.
              if (!(other instanceof PgMatViewColumn)) return 0;
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgMatViewColumn)other);
            }

            @NotNull
            @Override
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @NotNull
            @Override
            public String getDisplayName() {
              return PgGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isComputed() {
              return PgGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              PgGeneratedModelUtil.setComputed(this, computed);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return PgGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // boolean flags packed into one byte: bit offset and mask per flag
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(
              PropertyConverter.compactBoolean(false), 4, 16) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Comments are deduplicated, and null stays allowed. Like every setter here,
              // checkFrozen runs before the field changes, so a refused call leaves the old value
              // in place.
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
            }

            private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Names are deduplicated on every write, matching the field initializer.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Bit layout of _compact0: bit 0 (mask 1) NotNull, bit 1 (mask 2) Outdated, bit 2
              // (mask 4) NameQuoted, bit 3 (mask 8) NameScripted, bit 4 (mask 16) NameSurrogate.
              // Each mask is 1 shifted by its offset, so a new flag needs offset 5 and mask 32.
              // With all five set the byte holds 31.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // applyCompact replaces only the bits under the mask, so the other four flags
              // survive. Setting NameQuoted on an otherwise empty byte gives 4. The cast to byte
              // cannot lose flags because the highest mask used is 16.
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
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setNotNull(boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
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

            /**
             * Defaults to 0, the value that export omits and import restores.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            /**
             * Defaults to 0, so a column that has no state number exports no key for it.
             */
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

            /**
             * NO_DAS_TYPE marks "no type". Export compares against it with eq and omits it.
             */
            private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            public @NotNull DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults. An absent key therefore means
             * "default", and importProperties must fall back to the same values: null comment,
             * NO_NAME, false flags, zero position and state number, NO_DAS_TYPE. If the defaults
             * here and there drift apart, an export followed by an import changes the object.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                String comment = getComment();
                if (comment != null) _consumer.accept("Comment", PropertyConverter.export(comment));
              }
              {
                String name = getName();
                // Only a name other than NO_NAME is written.
                if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME))
                  _consumer.accept("Name", PropertyConverter.export(name));
              }
              {
                boolean nameQuoted = isNameQuoted();
                if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              {
                boolean nameScripted = isNameScripted();
                if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              {
                boolean nameSurrogate = isNameSurrogate();
                if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              {
                boolean notNull = isNotNull();
                if (notNull) _consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              {
                boolean outdated = isOutdated();
                if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              {
                short position = getPosition();
                if (position != 0) _consumer.accept("Position", PropertyConverter.export(position));
              }
              {
                long stateNumber = getStateNumber();
                if (stateNumber != 0) _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              {
                DasType storedType = getStoredType();
                // Only a stored type other than NO_DAS_TYPE is written.
                if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE))
                  _consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // Delegates to the static form so that instance imports and the META importer share
              // one code path.
              importProperties(this, _properties);
            }

            /**
             * Reads every key first and then calls every setter, so an absent key resets that
             * property to its default rather than leaving its current value. Importing onto an
             * existing object replaces its state instead of merging into it. Each setter runs
             * checkFrozen, so a frozen object is refused at the first setter, setComment.
             */
            static void importProperties(@NotNull PgMatViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String stateNumber = _properties.get("StateNumber");
              String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              // A missing name falls back to NO_NAME, the same value that export skips. An empty
              // name would be exported and come back unchanged.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing position becomes 0, which export also omits, so position 0 is never
              // written.
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
              // The type importer receives the object being filled, unlike the other converters.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }
          }
        }
      }
    }
  }
}
