package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(
    Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    private int myHashCode;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;

      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(
        ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties,
        LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularElement implements GenericTable {
          private int myHashCode;

          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          static final class LightCheck extends BaseModel.LightBaseRegularElement implements GenericCheck {
            private int myHashCode;

            /**
             * The constructor is the factory handed to META. The assertion catches a meta object
             * of another kind being passed in, but only when assertions are enabled.
             */
            LightCheck(@NotNull BasicMetaObject<GenericCheck> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericCheck> getParentFamily() {
              return null;
            }

            /**
             * This light element never links to its surroundings. getParent, getSchema,
             * getMajorObject and getParentFamily all return null, so callers must handle null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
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
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Any element that is not a check compares as 0, giving no ordering preference
              // against it.
              return other instanceof GenericCheck ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericCheck)other) : 0;
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            /**
             * Disabled is not kept in _compact0, and exportProperties does not write it.
             */
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            /**
             * Only a getter is defined for auto-created here; it has no packed bit and is not
             * exported.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // boolean properties packed one bit each: surrogate, scripted, quoted, outdated, deferrable, initially deferred
            private byte _compact0 =
              (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            private @NotNull List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // checkFrozen runs before the field is replaced, so a call it rejects leaves the old
              // list in place.
              checkFrozen();
              // A null list is passed on to immutable as is. getColNames hands out this stored
              // list itself, not a copy.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array without copying it, and the wrapper goes
              // through the same path as the list overload.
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
              // Null is kept as null; exportProperties treats it as no comment and writes nothing.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            /**
             * Deferrable lives in bit 1 (mask 2) of _compact0. The six flags use bits 0 to 5 with
             * masks 1, 2, 4, 8, 16 and 32, matching the initializer. A getter and its setter must
             * name the same shift and mask, or one flag will read or overwrite another.
             */
            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The combined value is cast back to byte. The highest mask is 32, so the cast drops
              // no flag bit.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 1, 2);
            }

            /**
             * Initially deferred is bit 0 (mask 1). isDeferrable and isInitiallyDeferred are
             * stored separately, and neither setter changes the other.
             */
            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 0, 1);
            }

            private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Name quoted is bit 3 (mask 8), scripted is bit 4 (mask 16), surrogate is bit 5 (mask
             * 32) and outdated is bit 2 (mask 4).
             */
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
            }

            private @Nullable String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              checkFrozen();
              myPredicate = GenericGeneratedModelUtil.deduplicateNullable(predicate);
            }

            @Override
            public boolean hasChildren() {
              // A check never has child elements, which matches the null child-kind array in its
              // META.
              return false;
            }

            /**
             * A property is written only when it differs from its default: an empty list, null,
             * false or NO_NAME. That keeps the output short. importProperties must map each
             * missing key back to that same default, or a round trip will change the object.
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
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              // The NO_NAME placeholder counts as no name and is not written. Import restores it
              // when the key is absent, so the value survives a round trip.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              String predicate = getPredicate();
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Reads every key first, then assigns all ten properties, absent keys included.
             * Importing therefore overwrites any earlier value with the default instead of leaving
             * it in place. Every write goes through the public setters, so each one passes
             * checkFrozen.
             */
            static void importProperties(@NotNull GenericCheck _obj, @NotNull NameValueGetter<String> _properties) {
              String colNames = _properties.get("ColNames");
              String comment  = _properties.get("Comment");
              String deferrable  = _properties.get("Deferrable");
              String initiallyDeferred  = _properties.get("InitiallyDeferred");
              String name  = _properties.get("Name");
              String nameQuoted  = _properties.get("NameQuoted");
              String nameScripted  = _properties.get("NameScripted");
              String nameSurrogate  = _properties.get("NameSurrogate");
              String outdated  = _properties.get("Outdated");
              String predicate  = _properties.get("Predicate");
              // An absent ColNames key yields an empty list, the same value export leaves out.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * These defaults match the ones exportProperties skips and importProperties falls back
             * to; change them together. The column-name setter casts the untyped value to
             * List<String> unchecked, so only the List type is checked there, not its elements.
             */
            static final BasicMetaProperty<GenericCheck, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                      (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 1),
              new BasicMetaProperty<>(LightCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0)
            };

            static final BasicMetaProperty<GenericCheck, ?>[] _REFERENCES = null;

            /**
             * Static fields are initialized in text order, so this must stay below _PROPERTIES. If
             * it is moved above, the meta object would capture a null property array.
             */
            static BasicMetaObject<GenericCheck> META =
              new BasicMetaObject<>(ObjectKind.CHECK, GenericCheck.class, LightCheck::new, LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<GenericCheck> getMetaObject() {
              return META;
            }
          }

          static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements GenericTableColumn {
            private int myHashCode;

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<GenericTableColumn> getParentFamily() {
              return null;
            }
            static BasicMetaObject<GenericTableColumn> META =
              new BasicMetaObject<>(ObjectKind.COLUMN, GenericTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, null);

            /**
             * Like the check, a light column returns null for its parent, major object and parent
             * family.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            LightTableColumn(@NotNull BasicMetaObject<GenericTableColumn> meta) {
              super();
              // Same guard as in LightCheck; it is active only with assertions enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public GenericSchema getSchema() {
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
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }
          }
        }
      }
    }

    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META});
  }
}
