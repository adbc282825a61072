package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;
    /**
     * Meta objects of the child kinds the root holds; collations are created through
     * LightCollation.META.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});
    
    static final class LightCollation extends LightBaseRegularElement implements SqliteCollation {
      private int myHashCode;

      LightCollation(@NotNull BasicMetaObject<SqliteCollation> meta) {
        super();
        // Only this class's own META may construct instances.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * Parent, parent family and schema are all null for a collation, so callers must handle null
       * here.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<SqliteCollation> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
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
      @Nullable
      public String getRealName() {
        return SqliteGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return SqliteGeneratedModelUtil.getNaturalName(this);
      }
      
      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return SqliteGeneratedModelUtil.getPredecessors(this);
      }
      
      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }
      
      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        // An element of another kind always compares as 0, so a real ordering exists only among
        // collations.
        return other instanceof SqliteCollation ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCollation)other) : 0;
      }
      
      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }
      
      @Override
      @NotNull
      public String getDisplayName() {
        return SqliteGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }
      
      // bit 0: outdated, bit 1: name quoted, bit 2: name scripted, bit 3: name surrogate
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8));
      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      
      @NotNull
      @Override
      public String getName() {
        return myName; 
      }
      
      @Override
      public void setName(@NotNull String name) {
        // Every setter checks the frozen state before writing, so a frozen element rejects changes
        // instead of being altered.
        checkFrozen();
        myName = SqliteGeneratedModelUtil.deduplicate(name); 
      }
      
      @Override
      public boolean isNameQuoted() {
        // Reads bit 1 (mask 2) of _compact0. The offset and mask in every accessor must stay
        // paired as in the bit layout above.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
      }
      
      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        // Rewrites only bit 1 and leaves the other three flags as they were. The result fits in a
        // byte because the masks stop at 8.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
      }
      
      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }
      
      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
      }
      
      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }
      
      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
      }
      
      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }
      
      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }
      
      /**
       * Writes only non-default values: the name only when it differs from NO_NAME, and each flag
       * only when true. The comment is not written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }
      
      /**
       * Sets every property, so a key missing from _properties resets that property to its default
       * instead of keeping the current value. The setters call checkFrozen, so the target must
       * still be modifiable. Being static lets META use it as the importer.
       */
      static void importProperties(@NotNull SqliteCollation _obj, @NotNull NameValueGetter<String> _properties) {
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
      
        _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
        _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
        _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
        _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
        _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
      }
      
      /**
       * The defaults given here (NO_NAME, false) should stay aligned with the ones
       * importProperties falls back to and exportProperties skips; otherwise an export and import
       * round trip would change values.
       */
      static final BasicMetaProperty<SqliteCollation, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      };
      static final BasicMetaProperty<SqliteCollation, ?>[] _REFERENCES = null;
      /**
       * Declared after _PROPERTIES because static fields initialize in textual order; placed above
       * it, META would capture a null property table.
       */
      static BasicMetaObject<SqliteCollation> META = new BasicMetaObject<>(ObjectKind.COLLATION, SqliteCollation.class, LightCollation::new, LightCollation::importProperties, _PROPERTIES, _REFERENCES, null);
      
      @Override
      @NotNull
      public BasicMetaObject<SqliteCollation> getMetaObject() {
        return META; 
      }
      
    }
  }
  
}
