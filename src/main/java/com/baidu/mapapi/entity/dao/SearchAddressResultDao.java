/*
 * Maps SearchAddressResult to the SEARCH_ADDRESS_RESULT table for greenDAO. Properties fixes the
 * column order, the pair of bindValues methods writes an entity into an insert or update
 * statement, and readKey and readEntity rebuild it from a cursor row. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity, and getKey and hasKey use that
 * id to tell stored entities from new ones. Column positions must agree across the Properties
 * ordinals, the CREATE TABLE list, the bind indices and the cursor offsets.
 */
package com.baidu.mapapi.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.mapapi.entity.SearchAddressResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_ADDRESS_RESULT", the address search history.
 */
public class SearchAddressResultDao extends AbstractDao<SearchAddressResult, Long> {

    public static final String TABLENAME = "SEARCH_ADDRESS_RESULT";

    /**
     * Properties of entity SearchAddressResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the zero-based column position read by readEntity; the statement bind
         * index is that ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ViewType = new Property(1, int.class, "viewType", false, "VIEW_TYPE");
        public final static Property AddressType = new Property(2, int.class, "addressType", false, "ADDRESS_TYPE");
        public final static Property Des = new Property(3, String.class, "des", false, "DES");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property Latitude = new Property(8, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, Double.class, "longitude", false, "LONGITUDE");
    }


    public SearchAddressResultDao(DaoConfig config) {
        super(config);
    }

    public SearchAddressResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps row ids rising and never reuses the id of a deleted row. VIEW_TYPE
        // and ADDRESS_TYPE are NOT NULL and are always bound from the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 1: viewType
                "\"ADDRESS_TYPE\" INTEGER NOT NULL ," + // 2: addressType
                "\"DES\" TEXT," + // 3: des
                "\"NAME\" TEXT," + // 4: name
                "\"ADDRESS\" TEXT," + // 5: address
                "\"CITY\" TEXT," + // 6: city
                "\"UID\" TEXT," + // 7: uid
                "\"LATITUDE\" REAL," + // 8: latitude
                "\"LONGITUDE\" REAL);"); // 9: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddressResult entity) {
        // Clearing first means every value skipped below is written as NULL, not as a value left
        // over from the previous row.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getViewType());
        stmt.bindLong(3, entity.getAddressType());
        bindString(stmt, 4, entity.getDes());
        bindString(stmt, 5, entity.getName());
        bindString(stmt, 6, entity.getAddress());
        bindString(stmt, 7, entity.getCity());
        bindString(stmt, 8, entity.getUid());
        if (entity.getLatitude() != null) {
            stmt.bindDouble(9, entity.getLatitude());
        }
        if (entity.getLongitude() != null) {
            stmt.bindDouble(10, entity.getLongitude());
        }
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddressResult entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getViewType());
        stmt.bindLong(3, entity.getAddressType());
        // Same binding as the DatabaseStatement variant: des, name, address, city and uid go to
        // indices 4 to 8, in that order.
        String[] texts = {entity.getDes(), entity.getName(), entity.getAddress(), entity.getCity(), entity.getUid()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(4 + i, texts[i]);
            }
        }
        if (entity.getLatitude() != null) {
            stmt.bindDouble(9, entity.getLatitude());
        }
        if (entity.getLongitude() != null) {
            stmt.bindDouble(10, entity.getLongitude());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchAddressResult readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null instead of 0.
        return new SearchAddressResult( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // viewType
                cursor.getInt(offset + 2), // addressType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // des
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // latitude
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // longitude
        );
    }

    @Override
    public void readEntity(Cursor cursor, SearchAddressResult entity, int offset) {
        // Reads into a new object and copies the values over, because SearchAddressResult has
        // setters only for id, viewType, addressType and des.
        SearchAddressResult read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setViewType(read.getViewType());
        entity.setAddressType(read.getAddressType());
        entity.setDes(read.getDes());
        // A row with no name and no latitude has no PoiInfo, so an empty one is passed and the
        // place fields are cleared instead of kept from before. getPoiInfo sets a location only
        // when both coordinates exist, so a row with latitude 30.5 and no longitude leaves the
        // entity with both coordinates null.
        entity.setPoiInfo(read.getPoiInfo() != null ? read.getPoiInfo() : new com.baidu.mapapi.search.core.PoiInfo());
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchAddressResult entity, long rowId) {
        // The insert's row id becomes the entity's id, so a later update or delete can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchAddressResult entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddressResult entity) {
        // An entity with an id counts as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
