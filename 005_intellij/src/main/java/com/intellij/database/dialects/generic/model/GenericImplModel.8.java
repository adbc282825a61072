package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated model whose light element classes nest as the containment path root, database, schema,
 * table.
 */
final class GenericImplModel extends BaseModel implements GenericModel {

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private @Nullable String myComment = null;

      /**
       * Initialised through deduplicate like every later assignment, so the field never holds a
       * raw caller string.
       */
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private @Nullable String myComment = null;

        private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        /**
         * Table element with a comment, a name and five boolean flags packed into one byte. It has
         * no children.
         */
        static final class LightTable extends LightBaseRegularElement implements GenericTable {

          /**
           * The system flag is not one of the packed bits. It is read and written through
           * GenericGeneratedModelUtil, and exportProperties and importProperties do not carry it.
           */
          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
          }

          /**
           * Read-only here. No setter in this class changes it.
           */
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags: bit 0 temporary, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           4,
                                                                           1 << 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           3,
                                                                           1 << 3) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           2,
                                                                           1 << 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           1,
                                                                           1 << 1) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           0,
                                                                           1 << 0));
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // The frozen check runs before the field is written.
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }

          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            // Reads the field once so the null check and the return see the same value.
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(11);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(12);
            }
            checkFrozen();
            // The name is stored deduplicated. NO_NAME is the "unnamed" value, and export skips
            // it.
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            // Only bit 2 changes; the other four flags are kept. For example, 0b00001 (temporary)
            // becomes 0b00101 when nameQuoted is set to true. The highest flag is bit 4 (mask 16),
            // so the value always fits in the byte cast.
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 1 << 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 1 << 3);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 1 << 4);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 1 << 1);
          }

          @Override
          public boolean isTemporary() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1 << 0));
          }

          @Override
          public void setTemporary(boolean temporary) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 0, 1 << 0);
          }

          @Override
          public boolean hasChildren() {
            // Tables in this model are leaf elements.
            return false;
          }

          /**
           * One entry per property, sorted by constant name. Each default equals the field's
           * initial value and the fallback used by importProperties. SYSTEM is listed here even
           * though it is not stored in this class.
           */
          static final BasicMetaProperty<GenericTable, ?>[] _PROPERTIES = {new BasicMetaProperty<>(LightTable.COMMENT,
                                                                                                   null,
                                                                                                   BasicNamedElement::getComment,
                                                                                                   BasicModNamedElement::setComment,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME,
                                                                                                   ModelConsts.NO_NAME,
                                                                                                   BasicNamedElement::getName,
                                                                                                   BasicModNamedElement::setName,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_QUOTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameQuoted,
                                                                                                   BasicModNamedElement::setNameQuoted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SCRIPTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameScripted,
                                                                                                   BasicModNamedElement::setNameScripted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SURROGATE,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameSurrogate,
                                                                                                   BasicModNamedElement::setNameSurrogate,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.OUTDATED,
                                                                                                   false,
                                                                                                   BasicElement::isOutdated,
                                                                                                   BasicModElement::setOutdated,
                                                                                                   1),
                                                                           new BasicMetaProperty<>(LightTable.SYSTEM,
                                                                                                   false,
                                                                                                   BasicTableOrView::isSystem,
                                                                                                   BasicModTableOrView::setSystem,
                                                                                                   2),
                                                                           new BasicMetaProperty<>(LightTable.TEMPORARY,
                                                                                                   false,
                                                                                                   BasicTableOrView::isTemporary,
                                                                                                   BasicModTableOrView::setTemporary,
                                                                                                   0)};

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }
            // Only values that differ from their defaults are written. A null comment, the NO_NAME
            // name and false flags produce no entry. Because import resets absent keys to these
            // same defaults, exporting and then importing restores every exported property.
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            boolean temporary = isTemporary();
            if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> properties) {
            if (properties == null) {
              $$$reportNull$$$0(14);
            }
            importProperties(this, properties);
          }

          /**
           * Static and typed on GenericTable, so it works on any implementation, not only
           * LightTable.
           */
          static void importProperties(@NotNull GenericTable obj, @NotNull NameValueGetter<String> properties) {
            if (obj == null) {
              $$$reportNull$$$0(15);
            }
            if (properties == null) {
              $$$reportNull$$$0(16);
            }
            // All keys are read before any setter runs.
            String comment = properties.get("Comment");
            String name = properties.get("Name");
            String nameQuoted = properties.get("NameQuoted");
            String nameScripted = properties.get("NameScripted");
            String nameSurrogate = properties.get("NameSurrogate");
            String outdated = properties.get("Outdated");
            String temporary = properties.get("Temporary");
            // Every setter is called even when its key is absent. Import therefore replaces all
            // seven properties and does not merge into the current values. For example, importing
            // only Name=t leaves the comment null and all flags false. The first setter's frozen
            // check runs before any property has been changed.
            obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // A missing name falls back to NO_NAME, not null, because setName requires a non-null
            // value.
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            // A missing flag key means false, which matches the bit's initial value in _compact0.
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;
        }
      }
    }
  }
}
