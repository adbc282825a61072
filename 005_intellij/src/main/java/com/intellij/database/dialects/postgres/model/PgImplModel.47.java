package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgCheckOption;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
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
   * This binds the model to Dbms.POSTGRES, with LightRoot.META at the top of the object tree.
   * PgImplModel::new is the factory that creates model instances.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META,
                                                                          PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The root has no references, so null is passed to its META instead of an array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT,
                                                                PgRoot.class, PgImplModel.LightRoot::new, PgImplModel.LightRoot::importProperties,
                                                                LightRoot._PROPERTIES,
                                                                LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    /**
     * The packed byte declared after this field has wider fields than the column's byte. Masks 3
     * and 12 give each nullable enum two bits, at shifts 0 and 2, and mask 16 gives the boolean
     * bit 4. Each enum field is therefore limited to the four codes that two bits can hold.
     */
    private int myHashCode;
    // Boolean and enum flags packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      /**
       * The default name goes through the same deduplicate call that setName uses, so the field is
       * never null even before a name is set.
       */
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myStateNumber = 0L;

        /**
         * The owner is the only reference a schema carries.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightView extends LightBaseRegularElement implements PgView {
          private int myHashCode;

          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myStateNumber = 0L;

          /**
           * A view's children are its columns, rules and triggers. The factory and import function
           * passed here belong to LightView.
           */
          static BasicMetaObject<PgView> META = new BasicMetaObject<>(ObjectKind.VIEW, PgView.class,
                                                                      LightView::new, LightView::importProperties,
                                                                      LightView._PROPERTIES, LightView._REFERENCES,
                                                                      new BasicMetaObject[]{LightViewColumn.META, LightRule.META, LightTrigger.META});

          /**
           * These defaults are what a new view holds. CHECK_OPTION starts at NONE rather than
           * null. OBJECT_ID starts at Long.MIN_VALUE, so an id of 0 is a real value and not the
           * unset one. The raw List cast in the ERRORS setter removes the compile-time
           * element-type check.
           */
          static final BasicMetaProperty<PgView, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightView.CHECK_OPTION, PgCheckOption.NONE, PgView::getCheckOption, PgView::setCheckOption, 0),
            new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                    BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (element, errors) -> ((BasicModSourceAware)element).setErrors((List)errors), 1),
            new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
            new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(LightView.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                    BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightView.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber,
                                    PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
            new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
            new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                    BasicModSourceAware::setWithDebugInfo, 3)
          };
          /**
           * Views carry one reference, their owner, in the same form as schemas.
           */
          static final BasicMetaProperty<PgView, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightView.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
          };

          static final class LightViewColumn extends LightBaseRegularElement implements PgViewColumn {
            /**
             * The null child list matches hasChildren returning false, because a view column holds
             * no nested objects.
             */
            static BasicMetaObject<PgViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, PgViewColumn.class,
                                                                              PgImplModel.LightRoot.LightDatabase.LightSchema.LightView.LightViewColumn::new,
                                                                              PgImplModel.LightRoot.LightDatabase.LightSchema.LightView.LightViewColumn::importProperties,
                                                                              LightViewColumn._PROPERTIES,
                                                                              LightViewColumn._REFERENCES,
                                                                              null);

            private int myHashCode;

            LightViewColumn(@NotNull BasicMetaObject<PgViewColumn> meta) {
              super();
              // The meta argument is not stored. This check only catches a factory wired to the
              // wrong meta object, and it runs only when assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public View getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<PgViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            /**
             * The hash is stored here, not computed. getStoredHashCode returns whatever value was
             * last written, and 0 before the first write.
             */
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
            public String getRealName() {
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return PgGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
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

            @Override
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @Nullable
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

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Any element that is not a PgViewColumn compares as 0, meaning no ordering
              // preference.
              return other instanceof PgViewColumn ? PgGeneratedModelUtil.getDisplayOrder(this, (PgViewColumn)other) : 0;
            }

            // Boolean flags packed into one byte: notNull, outdated, nameQuoted, nameScripted, nameSurrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // checkFrozen comes before the write, so a rejected call leaves the field unchanged.
              // Every setter here follows this order.
              checkFrozen();
              // Null is accepted and stored as null. Non-null comments go through deduplication in
              // the same way as names.
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
            }

            @NotNull
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name is never null. A missing name is stored as NO_NAME, and it passes through
              // the same deduplicate call as the field's initial value.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Each flag is a shift and mask pair whose mask equals 1 << shift: notNull (0, 1),
              // outdated (1, 2), nameQuoted (2, 4), nameScripted (3, 8) and nameSurrogate (4, 16).
              // The field initializer, the getter and the setter of one flag must all use the same
              // pair. A mismatched pair reads or overwrites a neighbouring flag. The five masks do
              // not overlap and use only the low five bits, so bits 5 to 7 are still free.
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
             * Only values that differ from their defaults are written: a null comment, NO_NAME,
             * false flags, position 0, state number 0 and NO_DAS_TYPE are left out. The key
             * strings must match those read in importProperties exactly. A renamed key is not read
             * back, and import resets that field to its default.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              String tmpComment;
              tmpComment = getComment();
              if (tmpComment != null) {
                _consumer.accept("Comment", PropertyConverter.export(tmpComment));
              }
              tmpComment = getName();
              if (tmpComment != null && !PgGeneratedModelUtil.eq(tmpComment, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(tmpComment));
              }
              boolean val = isNameQuoted();
              if (val) {
                _consumer.accept("NameQuoted", PropertyConverter.export(val));
              }
              val = isNameScripted();
              if (val) {
                _consumer.accept("NameScripted", PropertyConverter.export(val));
              }
              val = isNameSurrogate();
              if (val) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(val));
              }
              val = isNotNull();
              if (val) {
                _consumer.accept("NotNull", PropertyConverter.export(val));
              }
              val = isOutdated();
              if (val) {
                _consumer.accept("Outdated", PropertyConverter.export(val));
              }
              // Position 0 is not exported, and import restores 0 for a missing key, so an
              // explicit 0 cannot be told apart from an unset position.
              short shortVal = getPosition();
              if (shortVal != 0) {
                _consumer.accept("Position", PropertyConverter.export(shortVal));
              }
              long longVal = getStateNumber();
              if (longVal != 0) {
                _consumer.accept("StateNumber", PropertyConverter.export(longVal));
              }
              DasType type = getStoredType();
              if (type != null && !PgGeneratedModelUtil.eq(type, ModelConsts.NO_DAS_TYPE)) {
                _consumer.accept("StoredType", PropertyConverter.export(type));
              }
            }

            /**
             * This delegates to the static form so that META can register one import function that
             * works on any PgViewColumn.
             */
            @Override
            public void importProperties(@NotNull NameValueGetter<String> nameValueGetter) {
              importProperties(this, nameValueGetter);
            }

            /**
             * Every setter runs even when its key is absent, so importing resets each field to its
             * default instead of keeping the current value. These defaults match the values
             * exportProperties leaves out, so exporting and then importing gives back the same
             * column. Each setter calls checkFrozen, so importing into a frozen column fails at
             * the first setter.
             */
            static void importProperties(@NotNull PgViewColumn _this, @NotNull NameValueGetter<String> nameValueGetter) {
              String val;
              val = nameValueGetter.get("Comment");
              _this.setComment(val != null ? PropertyConverter.importString(val) : null);
              val = nameValueGetter.get("Name");
              _this.setName(val != null ? PropertyConverter.importString(val) : ModelConsts.NO_NAME);
              val = nameValueGetter.get("NameQuoted");
              _this.setNameQuoted(val != null ? PropertyConverter.importBoolean(val) : false);
              val = nameValueGetter.get("NameScripted");
              _this.setNameScripted(val != null ? PropertyConverter.importBoolean(val) : false);
              val = nameValueGetter.get("NameSurrogate");
              _this.setNameSurrogate(val != null ? PropertyConverter.importBoolean(val) : false);
              val = nameValueGetter.get("NotNull");
              _this.setNotNull(val != null ? PropertyConverter.importBoolean(val) : false);
              val = nameValueGetter.get("Outdated");
              _this.setOutdated(val != null ? PropertyConverter.importBoolean(val) : false);
              val = nameValueGetter.get("Position");
              _this.setPosition(val != null ? PropertyConverter.importShort(val) : (short)0);
              val = nameValueGetter.get("StateNumber");
              _this.setStateNumber(val != null ? PropertyConverter.importLong(val) : 0L);
              val = nameValueGetter.get("StoredType");
              // importDasType is given the column itself. A missing key falls back to NO_DAS_TYPE,
              // which is the same value that export skips.
              _this.setStoredType(val != null ? PropertyConverter.importDasType(val, _this) : ModelConsts.NO_DAS_TYPE);
            }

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

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @NotNull
            @Override
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * This must stay false as long as META declares no child kinds.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }
          }
        }
      }
    }
  }
}
