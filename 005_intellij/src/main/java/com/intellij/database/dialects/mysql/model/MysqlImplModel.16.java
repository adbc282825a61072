package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * This meta model ties the MySQL dialect to its root meta object, and it builds models through
   * the MysqlImplModel constructor.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class,
                                                                             MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    /**
     * A null array means the root carries no reference properties.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct children are collations, schemas and users. Anything else must be reached
     * through one of these.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new,
                                                                   LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                   LightRoot._REFERENCES, new BasicMetaObject[]{
      LightCollation.META,
      LightSchema.META,
      LightUser.META
    });

    final static class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      /**
       * Schemas reference one collation, through the accessors inherited from MysqlBaseSchema.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef,
                                 0)};

      final static class LightTable extends LightBaseRegularElement implements MysqlTable {

        final static class LightTrigger extends LightBaseRegularElement implements MysqlTrigger {

          /**
           * Entries are sorted by property name, and each gives a name, default value, getter,
           * setter and a trailing int. The defaults are what an unset trigger reports: empty lists
           * and sets, false flags, null texts, length 0, NO_NAME and AFTER_ROW.
           */
          static final BasicMetaProperty<MysqlTrigger, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (o, v) -> ((BasicModColumniation)o).setColNames((List)v),
                                    2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                    2),
            new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 2),
            new BasicMetaProperty<>(DEFINER, null, MysqlBaseTrigger::getDefiner, MysqlBaseTrigger::setDefiner, 0),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled,
                                    2),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (o, v) -> ((BasicModSourceAware)o).setErrors((List)v),
                                    3),
            new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid,
                                    3),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated,
                                    3),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText,
                                    2),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength,
                                    1),
            new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo,
                                    3)};

          /**
           * A null array means triggers hold no reference properties.
           */
          static final BasicMetaProperty<MysqlTrigger, ?>[] _REFERENCES = null;

          /**
           * Triggers are leaves, so they get a null child-meta array.
           */
          static BasicMetaObject<MysqlTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, MysqlTrigger.class,
                                                                            LightTrigger::new, LightTrigger::importProperties, _PROPERTIES,
                                                                            _REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<MysqlTrigger> getMetaObject() {
            return META;
          }

        }

        /**
         * The collation reference is the only reference a table carries, and it uses the accessors
         * inherited from MysqlBaseTable.
         */
        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef,
                                   0)};

        /**
         * These are the kinds of children a table may hold: checks, columns, foreign keys,
         * indices, keys, partitions and triggers.
         */
        static BasicMetaObject<MysqlTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MysqlTable.class,
                                                                        LightTable::new, LightTable::importProperties, _PROPERTIES,
                                                                        _REFERENCES, new BasicMetaObject[]{
          LightCheck.META,
          LightTableColumn.META,
          LightForeignKey.META,
          LightIndex.META,
          LightKey.META,
          LightPartition.META,
          LightTrigger.META}
        );

        @Override
        public @NotNull BasicMetaObject<MysqlTable> getMetaObject() {
          return META;
        }

      }


      final static class LightView extends LightBaseRegularElement implements MysqlView {

        /**
         * LightViewColumn is the only child kind a view declares.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject<>(ObjectKind.VIEW, MysqlView.class,
                                                                       LightView::new, LightView::importProperties, LightView._PROPERTIES,
                                                                       LightView._REFERENCES, new BasicMetaObject[]{
          LightViewColumn.META
        });

        private int myHashCode;

        LightView(@NotNull BasicMetaObject<MysqlView> meta) {
          super();
          // Instances must come from this class's own META. The check runs only when assertions
          // are enabled, so in normal runs any meta is accepted and then ignored.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Schema getParent() {
          // This view always reports no parent schema, and getParentFamily and getSchema below
          // match that.
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlView> getParentFamily() {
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

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // Views expose no indices, keys, foreign keys or checks. Callers get the shared empty
          // NullFamily rather than null, which keeps the @NotNull contract.
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;

        }

        @Override
        public @NotNull ModPositioningNamingFamily<MysqlViewColumn> getColumns() {
          // Columns also come back as the empty NullFamily.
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
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not views give 0 here, so they count as equal in display order and
          // are never ordered against views.
          if (!(other instanceof MysqlView)) {
            return 0;
          }
          // The cast is safe because non-views returned above.
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlView)other);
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
        public @Nullable String getComment() {
          return MysqlGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MysqlGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList gives a fixed-size list backed by the varargs array, so later writes to
          // that array show through it. An empty call stores an empty list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public @Nullable CompositeText getSourceText() {
          return MysqlGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MysqlGeneratedModelUtil.setSourceText(this, sourceText);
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
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          // The getter name differs from the property accessor name, yet it returns the same
          // auto-created flag.
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        // boolean flags and a nullable enum packed into one byte
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * The definer stays null until it is set.
         */
        private @Nullable String myDefiner = null;

      }

    }

  }

}
