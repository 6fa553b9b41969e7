/*
 * Exposes five SQLite tables (shoppingcard, user, table_annualcard_pay, table_annualcard_recircle
 * and table_busrentpay) through the Android ContentProvider insert, query, update, delete and
 * getType calls. Each public call first turns the URI into a table name through sUriMatcher and
 * getTableName. Query, update and delete then map that name onto a local code and hand off to a
 * per-table helper, while insert writes directly with insertOrThrow for every table. All helpers
 * share the one SQLiteDatabase handle and the Context that onCreate stores, so onCreate must have
 * run before any other call. Only the shopping-cart table accepts a trailing numeric id that
 * narrows an operation to one row; the other tables take a plain path and rely only on the
 * caller's selection.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

/********************************************
 * 功能说明: 提供insert, delete, query, update和getType方法
 *
 *    ContentResolver的增删改查的方法的第一个参数都是URI类型，
 *    对于一个继承于ContentProvider的类来说，就代表着它所能操作的数据。
 *    根据URI的路径来识别操作的是哪一张表。
 *
 ********************************************/
public class ContentProviderDB extends ContentProvider {

    /**
     * Single database handle used by every helper. It is null until onCreate runs init, and
     * onCreate returns false if it stays null.
     */
    private SQLiteDatabase mDB = null;
    /**
     * Context captured in onCreate. Helpers use it to reach the ContentResolver for notifyChange
     * and setNotificationUri.
     */
    private Context mContext = null;

    /**
     * Match codes that sUriMatcher returns. getTableName folds both shopping-cart codes into one
     * table, and the public dispatchers renumber the tables with their own 0 to 4 codes. These
     * values and those do not line up: USER_ITEM is 2 here, but user is case 1 in the dispatchers.
     */
    public static final int MULTI_SHOPPINGCART_ITEMS=0;//表示可以删除多条
    public static final int SINGLE_SHOPPINGCART_ITEM=1;//只能删除单条 （按照id）
    public static final int USER_ITEM=2;
    public static final int ANNUALPAY_ITEM=3;
    public static final int ANNUALRECIRCLE_ITEM=4;
    public static final int BUSRENTPAY_ITEM=5;

    public static final String AUTHORITIES="com.prinolix.qrcode.anhui.tongling.nfc.db.store.ContentProviderDB";

    private static final UriMatcher sUriMatcher;
    static{
        // With NO_MATCH as the root code, any path not registered below makes match() return
        // NO_MATCH. getTableName turns that into an IllegalArgumentException.
        sUriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITIES, "shoppingcard",MULTI_SHOPPINGCART_ITEMS);
        // The # wildcard accepts only digits, so shoppingcard/12 matches SINGLE_SHOPPINGCART_ITEM
        // while shoppingcard/abc matches nothing. The helpers rely on this when they splice the id
        // segment straight into a where clause.
        sUriMatcher.addURI(AUTHORITIES, "shoppingcard/#",SINGLE_SHOPPINGCART_ITEM);
        sUriMatcher.addURI(AUTHORITIES, "user",USER_ITEM);
        sUriMatcher.addURI(AUTHORITIES, "table_annualcard_pay",ANNUALPAY_ITEM);
        sUriMatcher.addURI(AUTHORITIES, "table_annualcard_recircle",ANNUALRECIRCLE_ITEM);
        sUriMatcher.addURI(AUTHORITIES, "table_busrentpay",BUSRENTPAY_ITEM);
    }

    private static final String TAG="ContentProviderDB";

    /**
     * Keeps only the handle returned by getmDB on a new DB; the DB object itself is not stored.
     */
    private void init(Context context){
        DB myDB =  new DB(context);
        mDB = myDB.getmDB();
    }

    /**
     * Does nothing when no handle was obtained. After closing, mDB still refers to the closed
     * handle.
     */
    private void closeDB(){
        if(mDB!=null){
            mDB.close();
        }
    }

    /**
     * Resolves the table, maps its name to a local code (0 for shoppingcard through 4 for
     * table_busrentpay) and returns the helper's row count. For an unmatched URI, the exception
     * from getTableName is caught and tableName stays empty; it is then rethrown with the URI in
     * the message. Helper exceptions, such as a malformed id, are logged and rethrown unchanged.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = "";
        try{
            tableName = getTableName(uri);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }

        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("unsupport uri :"
                    + uri);
        }

        int count = 0;
        try {

            // Local code, independent of the UriMatcher constants. It stays -1 when the name is
            // not one of the five, and the second switch then rejects it.
            int code = -1;

            switch(tableName){
                case "shoppingcard":
                    code = 0;
                    break;
                case "user":
                    code = 1;
                    break;
                case "table_annualcard_pay":
                    code = 2;
                    break;
                case "table_annualcard_recircle":
                    code = 3;
                    break;
                case "table_busrentpay":
                    code = 4;
                    break;
                default:break;
            }

            // Each helper also checks that the table name and match code are its own and returns
            // -1 if not.
            switch(code){
                case 0:
                    count = delete_shoppingcart(uri, selection, selectionArgs, tableName); break;
                case 1:
                    count = delete_user(uri, selection, selectionArgs, tableName); break;
                case 2:
                    count = delete_AnnualPay(uri, selection, selectionArgs, tableName); break;
                case 3:
                    count = delete_AnnualRecircle(uri, selection, selectionArgs, tableName); break;
                case 4:
                    count = delete_BusRentPay(uri, selection, selectionArgs, tableName); break;
                default:
                    throw new IllegalArgumentException("unsupport uri :"
                            + uri);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
            throw e;
        }

        return count;
    }

    /**
     * Returns the type built by getMIMEType. An unregistered URI already throws from getTableName
     * inside getMIMEType, before the empty check here runs.
     */
    @Override
    public String getType(Uri uri) {
        String type = getMIMEType(uri);

            if (TextUtils.isEmpty(type)) {
                throw new IllegalArgumentException("unsupport uri :" + uri);

            }

        return type;
    }

    /**
     * Inserts values into the table the URI names, for any of the six patterns. For
     * shoppingcard/<id> the id segment plays no part in the insert. values must be non-null, since
     * it is logged before anything else. The result is the request URI with the new row id
     * appended: inserting at .../user and getting row 15 returns .../user/15.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtils.e(TAG, "----> insert uri = " + uri + ", values = " + values.toString());
        String myTable = null;
        try{
            myTable = getTableName(uri);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            throw new IllegalArgumentException("unsupport uri :" + uri);
        }
        //插入到某表的某行
        long rowsuccess = 0;
        // Serializes the insert with the synchronized blocks in the helpers, all of which lock
        // this provider instance.
        synchronized (this) {
            try{
                rowsuccess = mDB.insertOrThrow(myTable, null, values);
            }catch(SQLiteConstraintException e){
                LogUtils.e(getClass().getName(), "insert table value illegal , values = " + values.toString());
                throw new SQLiteConstraintException("Failed to insert row into " + uri
                        + "insert table value illegal , values = " + values.toString());
            }catch(SQLException e){
                LogUtils.e(getClass().getName(), "insert table = " + myTable + "error = " + e.getMessage());
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
        LogUtils.e(getClass().getName(), "---> insert rows = " + rowsuccess + ", value = " + values.toString());
        // Observers of the URI are told of the change only when a row id came back.
        if(-1!=rowsuccess){
            mContext.getContentResolver().notifyChange(uri, null);
        }

        Uri newurl = ContentUris.withAppendedId(uri, rowsuccess);//在uri后追加新行的id

        return newurl;
    }

    /**
     * Stores the Context and opens the handle. Returning false reports that no database handle was
     * obtained, and every other method assumes this ran first.
     */
    @Override
    public boolean onCreate() {
        mContext = getContext();
        init(mContext);
        return mDB!=null;
    }

    /**
     * Resolves the table, dispatches to the matching query helper and returns its cursor, already
     * registered for change notification on the URI. A helper failure (such as a malformed id) and
     * a helper returning null for a pattern it does not accept both end the same way. The caught
     * exception is only logged, and the null cursor then triggers the final
     * IllegalArgumentException, which carries no message.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String tableName = "";
        try{
            tableName = getTableName(uri);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            throw new IllegalArgumentException("unsupport uri :" + uri);
        }
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("unsupport uri :" + uri);
        }

        // Logs one line per selection argument; with null args nothing is logged.
        if(selectionArgs != null){
            for(int i=0; i<selectionArgs.length; i++){
                LogUtils.e(getClass().getName(), "table name = " + tableName + ", query selection = " + selection + ", selection args = " + selectionArgs[i]);
            }
        }

        Cursor cursor = null;

        try{

            // Same name-to-code mapping as in delete and update; a name outside the five leaves
            // -1, which falls to the throwing default.
            int code = -1;
            switch(tableName){
                case "shoppingcard":
                    code = 0;
                    break;
                case "user":
                    code = 1;
                    break;
                case "table_annualcard_pay":
                    code = 2;
                    break;
                case "table_annualcard_recircle":
                    code = 3;
                    break;
                case "table_busrentpay":
                    code = 4;
                    break;
                default:
                    break;
            }
            switch(code){
                case 0:
                    cursor = query_shoppingcart(uri, projection, selection, selectionArgs, sortOrder, tableName); break;
                case 1:
                    cursor = query_user(uri, projection, selection, selectionArgs, sortOrder, tableName); break;
                case 2:
                    cursor = query_AnnualPay(uri, projection, selection, selectionArgs, sortOrder, tableName); break;
                case 3:
                    cursor = query_AnnualRecircle(uri, projection, selection, selectionArgs, sortOrder, tableName); break;
                case 4:
                    cursor = query_BusRentPay(uri, projection, selection, selectionArgs, sortOrder, tableName); break;
                default:
                    throw new IllegalArgumentException("unsupport uri :" + uri);
            }

        }catch(IllegalArgumentException e){
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }

        if(null!=cursor){return cursor;}
        else throw new IllegalArgumentException();
    }


    /**
     * count stays -1 unless a helper returns a value. -1 therefore covers two cases: a caught
     * IllegalArgumentException, and a helper rejecting the table or pattern. Either way the final
     * check throws a message-less IllegalArgumentException. Zero rows updated is returned as 0,
     * not treated as a failure.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String tableName = null;
        try{
            tableName = getTableName(uri);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            throw new IllegalArgumentException("unsupport uri :" + uri);
        }

        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("unsupport uri :" + uri);
        }

        int count = -1;
        try{
            // Local code, mapped exactly as in delete and query; only names from getTableName
            // reach here.
            int code = -1;
            //表映射
            switch(tableName){
                case "shoppingcard":
                    code = 0;
                    break;
                case "user":
                    code = 1;
                    break;
                case "table_annualcard_pay":
                    code = 2;
                    break;
                case "table_annualcard_recircle":
                    code = 3;
                    break;
                case "table_busrentpay":
                    code = 4;
                    break;
                default:
                    break;
            }
            switch(code){
                case 0:
                    count = update_shoppingcart(uri, values, selection, selectionArgs, tableName); break;
                case 1:
                    count = update_user(uri, values, selection, selectionArgs, tableName); break;

                case 2:
                    count = update_AnnualPay(uri, values, selection, selectionArgs, tableName); break;

                case 3:
                    count = update_AnnualRecircle(uri, values, selection, selectionArgs, tableName); break;

                case 4:
                    count = update_BusRentPay(uri, values, selection, selectionArgs, tableName); break;

                default:throw new IllegalArgumentException("unsupport uri :" + uri);
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }

        LogUtils.e(getClass().getName(), "update rows = " + count + ", values = " + values.toString());

        if(-1==count){
            throw new IllegalArgumentException();
        }else return count;

    }

    /**************************************************************
     * **功能说明： 获得UIR关联的表名
     ***************************************************************/
    private String getTableName(Uri uri) throws IllegalArgumentException {
        // Both shopping-cart patterns share one table, and every other registered path maps to the
        // table of the same name. Anything else, including NO_MATCH, throws instead of returning
        // null, so callers never receive null from this method.
        String tableName =null;
        int code = sUriMatcher.match(uri);
        switch(code){
            case MULTI_SHOPPINGCART_ITEMS:
            case SINGLE_SHOPPINGCART_ITEM:
                tableName = "shoppingcard";
                break;
            case USER_ITEM:
                tableName = "user";
                break;
            case ANNUALPAY_ITEM:
                tableName = "table_annualcard_pay";
                break;
            case ANNUALRECIRCLE_ITEM:
                tableName = "table_annualcard_recircle";
                break;
            case BUSRENTPAY_ITEM:
                tableName = "table_busrentpay";
                break;
            default:
                throw new IllegalArgumentException("unsupport uri :" + uri);
        }
        return tableName;
    }


    /**************************************************************
     * **功能说明： 获得URI关联信息的类型
     ***************************************************************/
    private String getType_ShoppingCart(Uri uri){
        // Gives the directory type for the whole cart and the item type for shoppingcard/<id>. Any
        // other URI leaves null, so getMIMEType falls back to its generic form.
        String mimetype = null;
        switch(sUriMatcher.match(uri)){
            case MULTI_SHOPPINGCART_ITEMS:
                mimetype = "vnd.android.cursor.dir/vnd.tychina.shoppingcard";
                break;
            case SINGLE_SHOPPINGCART_ITEM:
                mimetype = "vnd.android.cursor.item/vnd.tychina.shoppingcard";
                break;
            default:break;
        }//end switch

        return mimetype;

    }

    /**
     * For the four other tables, the fallback is a directory type: the fixed
     * vnd.android.cursor.dir prefix followed by the table name, so the user path yields a type
     * ending in .user. Unmatched URIs throw from getTableName rather than returning an empty type.
     */
    private String getMIMEType(Uri uri){
        String mimetype = getType_ShoppingCart(uri);

        if(TextUtils.isEmpty(mimetype)){
            mimetype = "vnd.android.cursor.dir/vnd.tychina." + getTableName(uri);
        }

        return mimetype;
    }

    /***************************************************************
     * **功能说明：删除shoppingcard数据
     ***************************************************************/
    private int delete_shoppingcart(Uri uri, String selection, String[] selectionArgs, @NonNull String tableName) throws IllegalArgumentException{

        // An empty name throws; the name of another table returns -1 without touching the
        // database.
        if(TextUtils.isEmpty(tableName)){throw new IllegalArgumentException("table name illegal");}
        else if(!tableName.equals("shoppingcard")){
            return -1;
        }
        int count = 0;
        // For the whole-cart pattern only the caller's selection applies, and a null selection
        // makes SQLiteDatabase.delete remove every row. A match code outside the two cart patterns
        // leaves count at 0.
        int code = sUriMatcher.match(uri);
        switch(code){
            /********* 删除单个商品 *********/
            case SINGLE_SHOPPINGCART_ITEM:
                try{
                    // For .../shoppingcard/7 the path segments are [shoppingcard, 7], so index 1
                    // is the id and myWhere starts as _id=7. A caller selection x>? is ANDed in
                    // parentheses, giving _id=7 AND (x>?). Any failure in this block is rethrown
                    // as "uri is out of range".
                    String id = uri.getPathSegments().get(1);
                    String myWhere = "_id" + "=" + id;
                    if(!TextUtils.isEmpty(selection)){myWhere = myWhere + " AND (" + selection + ")";}
                    count = mDB.delete(tableName, myWhere, selectionArgs);
                }catch(Exception e){
                    e.printStackTrace();
                    throw new IllegalArgumentException("uri is out of range");
                }
                break;
            /********* 删除多个商品 *********/
            case MULTI_SHOPPINGCART_ITEMS:
                count = mDB.delete(tableName, selection, selectionArgs);
                break;
            default:break;
        }//end switch

        // 通知数据变化
        if(count>0){
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }


    /***************************************************************
     * **功能说明：查询购物车数据
     ***************************************************************/
    private Cursor query_shoppingcart(Uri uri,
                                      String[] projection,
                                      String selection,
                                      String[] selectionArgs,
                                      String sortOrder,
                                      @NonNull String tableName) throws IllegalArgumentException {

        if(TextUtils.isEmpty(tableName)){throw new IllegalArgumentException("table name illegal");}
        else if(!tableName.equals("shoppingcard")){
            return null;
        }

        // For a single item, the id is added through appendWhere. SQLiteQueryBuilder ANDs that
        // with the caller's selection at query time, so both conditions must hold.
        int code = sUriMatcher.match(uri);
        SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
        myQueryBuilder.setTables("shoppingcard");//设置数据表名

        String orderBy;
        Cursor queryCursor = null;

        // Logs the raw match code, which tells the whole-cart case (0) from the single-item case
        // (1).
        LogUtils.e(getClass().getName(), "--> query shoppingcart parse uri code = " + code);

        switch(code){
            /********** 多个商品 **********/
            case MULTI_SHOPPINGCART_ITEMS:
                //没有特殊操作
                break;
            /********** 单个商品 **********/
            case SINGLE_SHOPPINGCART_ITEM:
                try{
                    String myId = uri.getPathSegments().get(1);
                    String myWhere = "_id" + "=" +myId;
                    LogUtils.e(getClass().getName(), "---> mywhere = " + myWhere);
                    myQueryBuilder.appendWhere(myWhere);
                }catch(Exception e){
                    e.printStackTrace();
                    throw new IllegalArgumentException("uri is out of range");
                }
                break;
            default:
                break;
        }//end switch
        /********* 如无排序语句 则默认按生成时间降序排列 **********/
        if(TextUtils.isEmpty(sortOrder)){
            orderBy = "generate_time" + " DESC";
        }else{
            orderBy = sortOrder;
        }
        // Query and registration run under the provider lock. The cursor is registered on the
        // request URI so that a later notifyChange on it reaches the cursor's observers.
        synchronized (this) {
            // 执行查询
            //数据库对象，显示列，筛选条件，筛选参数，分组方式，筛选的组选择，排列方式
            queryCursor = myQueryBuilder.query(mDB, projection,
                    selection, selectionArgs, null, null, orderBy);
            LogUtils.e(TAG, "--> query : cursor size = " + (queryCursor!=null?queryCursor.getCount():0) + ", is null cursor  =" + (queryCursor!=null?false:true));
            // 数据变化时通知游标
            queryCursor.setNotificationUri(mContext.getContentResolver(), uri);

        }
        return queryCursor;
    }

    /***************************************************************
     * **功能说明： 更新ShoppingCart数据
     ***************************************************************/
    private int update_shoppingcart(Uri uri,
                                    ContentValues values,
                                    String selection,
                                    String[] selectionArgs,
                                    @NonNull String tableName)
            throws IllegalArgumentException {

        // Same name guard as the other shopping-cart helpers: empty throws, a different table
        // returns -1.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }
        else if(!tableName.equals("shoppingcard")){
            return -1;
        }

        // count stays 0 when the match code is neither cart pattern. Unlike delete_shoppingcart,
        // this method notifies observers after every call, even when no row changed.
        int count = 0;
        int code = sUriMatcher.match(uri);
        String myWhere = "";
        /** 同步 更新*/
        synchronized (this) {
            switch(code){
                /************** 单个商品 ****************/
                case SINGLE_SHOPPINGCART_ITEM:
                    try{
                        // Builds the same id-plus-selection where clause as delete_shoppingcart,
                        // e.g. _id=7 AND (x>?). A missing id segment surfaces as "uri is out of
                        // range".
                        myWhere = "_id" + "=" + uri.getPathSegments().get(1);
                        if(!TextUtils.isEmpty(selection)){myWhere = myWhere + " AND (" + selection + ")";}
                    }catch(Exception e){
                        e.printStackTrace();
                        throw new IllegalArgumentException("uri is out of range");
                    }
                    count = mDB.update(tableName, values, myWhere, selectionArgs);
                    break;
                /************** 多个商品 ****************/
                case MULTI_SHOPPINGCART_ITEMS:
                    // A null selection updates every row in the cart table.
                    count = mDB.update(tableName, values, selection, selectionArgs);
                    break;
                default:break;
            }//end switch
            // 通知数据观察器
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }


    /***************************************************************
     * **功能说明： 根据数据条件删除user数据表数据
     ***************************************************************/
    private int delete_user(Uri uri,
                            String selection,
                            String[] selectionArgs,
                            @NonNull String tableName)
            throws IllegalArgumentException {
        // An empty name throws; another table's name returns -1.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }
        else if(!tableName.equals("user")){
            return -1;
        }

        // count starts at -1 and the switch has no default, so any pattern other than the plain
        // user path returns -1. Only USER_ITEM deletes, and a null selection clears the table.
        // Observers hear of it only when rows were removed.
        int count = -1;
        int code = sUriMatcher.match(uri);
        switch(code){
            /*************** 全匹配 ******************/
            case USER_ITEM:
                synchronized (this) {
                    //删除表中数据语句（表名，筛选条件，筛选参数）
                    count = mDB.delete(tableName, selection, selectionArgs);
                    if (count > 0) {
                        // 通知数据变化
                        mContext.getContentResolver().notifyChange(uri, null);
                    }
                }
                break;
        }
        return count;

    }

    /***************************************************************
     * **功能说明： 查询user数据表数据
     ***************************************************************/
    private Cursor query_user(Uri uri,
                              String[] projection,
                              String selection,
                              String[] selectionArgs,
                              String sortOrder,
                              @NonNull String tableName)
            throws IllegalArgumentException {
        // Same guard pattern: empty throws, another table's name gives null, which query turns
        // into an exception.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }
        else if(!tableName.equals("user")){
            return null;
        }

        int code = sUriMatcher.match(uri);
        SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
        myQueryBuilder.setTables("user");//设置数据表名

        String orderBy;
        Cursor queryCursor = null;
        // Only the plain user path is queryable; any other code returns null, which query turns
        // into an IllegalArgumentException.
        switch(code){
            case USER_ITEM:
                //没有特殊操作
                break;
            default:
                return null;
        }
        // Without a caller sort order, rows come back with the latest login_time first.
        if(TextUtils.isEmpty(sortOrder)){
            orderBy = "login_time" + " DESC";
        }else{
            orderBy = sortOrder;
        }
        synchronized(this){
            queryCursor = myQueryBuilder.query(mDB, projection,
                    selection, selectionArgs, null, null, orderBy);
            queryCursor.setNotificationUri(mContext.getContentResolver(), uri);
        }

        return queryCursor;
    }

    /***************************************************************
     * **功能说明： 更新user数据表数据
     ***************************************************************/
    private int update_user(Uri uri,
                            ContentValues values,
                            String selection,
                            String[] selectionArgs,
                            @NonNull String tableName) throws  IllegalArgumentException{

        // Empty name throws; another table's name returns -1, which update reports as an
        // exception.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }
        else if(!tableName.equals("user")){
            return -1;
        }

        // Returns -1 for any pattern but the plain user path.
        int code = sUriMatcher.match(uri);
        switch(code){
            case USER_ITEM:
                break;
            default:
                return -1;
        }

        // Runs the update with the caller's selection (null updates every row) and notifies
        // observers whatever the count.
        synchronized (this) {
            int count = mDB.update(tableName,
                    values, selection, selectionArgs);
            mContext.getContentResolver().notifyChange(uri, null);

            return count;
        }
    }


    /***************************************************************
     * **功能说明： 删除annualcard_pay表数据
     ***************************************************************/
    private int delete_AnnualPay (Uri uri,
                                  String selection,
                                  String[] selectionArgs,
                                  @NonNull String tableName) throws IllegalArgumentException {

        // Same shape as the other plain-table deletes: name check, match check, then a
        // synchronized delete that notifies only when rows were removed. -1 signals a name or
        // pattern that isn't this table's.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_pay")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case ANNUALPAY_ITEM:
                break;
            default:
                return -1;
        }

        synchronized(this){
            int count = mDB.delete(tableName, selection, selectionArgs);
            if(count>0){
                mContext.getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
    }

    /***************************************************************
     * **功能说明： 查询annualcard pay表数据
     ***************************************************************/
    private Cursor query_AnnualPay (Uri uri,
                                    String[] projection,
                                    String selection,
                                    String[] selectionArgs,
                                    String sortOrder,
                                    @NonNull String tableName) throws IllegalArgumentException{

        // Returns null for a foreign name or pattern, which query turns into an exception.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_pay")){
            return null;
        }

        int code = sUriMatcher.match(uri);
        SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
        myQueryBuilder.setTables("table_annualcard_pay");//设置数据表名
        switch(code){
            case ANNUALPAY_ITEM:
                break;
            default:
                return null;
        }
        String myorder;
        // Without a caller sort order, rows come back highest _id first.
        if(TextUtils.isEmpty(sortOrder)){
            myorder = "_id" + " DESC";
        }else{
            myorder = sortOrder;
        }

        // Query and notification registration run together under the provider lock.
        synchronized (this) {
            Cursor cursor = myQueryBuilder.query(mDB, projection, selection, selectionArgs, null, null, myorder);
            cursor.setNotificationUri(mContext.getContentResolver(), uri);
            return cursor;
        }
    }

    /***************************************************************
     * **功能说明： 更新annualcard pay表数据
     ***************************************************************/
    private int update_AnnualPay (Uri uri,
                                  ContentValues values,
                                  String selection,
                                  String[] selectionArgs,
                                  @NonNull String tableName) throws IllegalArgumentException {

        // Returns -1 for a foreign name or pattern. Otherwise it updates under the lock and
        // notifies observers whatever the count.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_pay")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case ANNUALPAY_ITEM:
                break;
            default:
                return -1;
        }

        synchronized (this){
            int count = mDB.update(tableName, values, selection, selectionArgs);
            mContext.getContentResolver().notifyChange(uri, null);
            return count;
        }

    }

    /***************************************************************
     * **功能说明： 删除annualcard recircle表数据
     ***************************************************************/
    private int delete_AnnualRecircle (Uri uri,
                                       String selection,
                                       String[] selectionArgs,
                                       @NonNull String tableName) throws IllegalArgumentException{

        // Mirrors delete_AnnualPay for table_annualcard_recircle. -1 means the name or pattern
        // belongs elsewhere, and notification happens only when rows were removed.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_recircle")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case ANNUALRECIRCLE_ITEM:
                break;
            default:
                return -1;
        }

        synchronized(this){
            int count = mDB.delete(tableName, selection, selectionArgs);
            if(count>0){
                mContext.getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
    }

    /***************************************************************
     * **功能说明： 删除bus rent pay表数据
     ***************************************************************/
    private int delete_BusRentPay (Uri uri,
                                   String selection,
                                   String[] selectionArgs,
                                   @NonNull String tableName) throws IllegalArgumentException {

        // Mirrors delete_AnnualPay for table_busrentpay. A null selection deletes every row, and
        // observers hear of it only when the count is above zero.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_busrentpay")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case BUSRENTPAY_ITEM:
                break;
            default:
                return -1;
        }

        synchronized(this){
            int count = mDB.delete(tableName, selection, selectionArgs);
            if(count>0){
                mContext.getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
    }

    /***************************************************************
     * **功能说明： 查询annualcard recircle表数据
     ***************************************************************/
    private Cursor query_AnnualRecircle (Uri uri,
                                         String[] projection,
                                         String selection,
                                         String[] selectionArgs,
                                         String sortOrder,
                                         @NonNull String tableName) throws IllegalArgumentException {

        // Returns null for a foreign name or pattern; otherwise it defaults to highest _id first
        // and registers the cursor on the URI.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_recircle")){
            return null;
        }

        int code = sUriMatcher.match(uri);
        SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
        myQueryBuilder.setTables("table_annualcard_recircle");
        switch(code){
            case ANNUALRECIRCLE_ITEM:
                break;
            default:
                return null;
        }
        String myorder;
        if(TextUtils.isEmpty(sortOrder)){
            myorder = "_id" + " DESC";
        }else{
            myorder = sortOrder;
        }

        // The cursor is created and registered inside the lock and returned from within it.
        Cursor queryCursor = null;
        synchronized (this){
            queryCursor = myQueryBuilder.query(mDB, projection, selection,
                    selectionArgs, null, null, myorder);

            queryCursor.setNotificationUri(mContext.getContentResolver(), uri);
            return queryCursor;
        }
    }

    /***************************************************************
     * **功能说明： bus rent pay查询
     ***************************************************************/
    private Cursor query_BusRentPay (Uri uri,
                                     String[] projection,
                                     String selection,
                                     String[] selectionArgs,
                                     String sortOrder,
                                     @NonNull String tableName) throws IllegalArgumentException{

        // Same flow as query_AnnualRecircle for table_busrentpay. Null results for foreign names
        // or patterns become an exception in query.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_busrentpay")){
            return null;
        }

        int code = sUriMatcher.match(uri);
        SQLiteQueryBuilder myQueryBuilder = new SQLiteQueryBuilder();
        myQueryBuilder.setTables("table_busrentpay");
        switch(code){
            case BUSRENTPAY_ITEM:
                break;
            default:
                return null;
        }
        String queryOrder;
        // Without a caller sort order, rows come back highest _id first.
        if(TextUtils.isEmpty(sortOrder)){
            queryOrder = "_id" + " DESC";
        }else {
            queryOrder = sortOrder;
        }

        Cursor queryCursor = null;
        synchronized (this){
            queryCursor = myQueryBuilder.query(mDB, projection, selection,
                    selectionArgs, null, null, queryOrder);
            queryCursor.setNotificationUri(mContext.getContentResolver(), uri);

            return queryCursor;
        }
    }

    /***************************************************************
     * **功能说明： 更新annualcard recircle表数据
     ***************************************************************/
    private int update_AnnualRecircle (Uri uri,
                                       ContentValues values,
                                       String selection,
                                       String[] selectionArgs,
                                       @NonNull String tableName) throws IllegalArgumentException {

        // Returns -1 for a foreign name or pattern, which update turns into an exception.
        // Otherwise it updates and notifies whatever the count.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_annualcard_recircle")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case ANNUALRECIRCLE_ITEM:break;
            default:return -1;
        }

        synchronized(this){
            int count = mDB.update(tableName, values, selection, selectionArgs);
            mContext.getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    /***************************************************************
     * **功能说明： 更新bus rent pay表数据
     ***************************************************************/
    private int update_BusRentPay (Uri uri,
                                   ContentValues values,
                                   String selection,
                                   String[] selectionArgs,
                                   @NonNull String tableName) throws IllegalArgumentException{
        // Same flow as update_AnnualRecircle for table_busrentpay. A null selection updates every
        // row, and the notification fires even when the count is 0.
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalArgumentException("table name illegal");
        }else if(!tableName.equals("table_busrentpay")){
            return -1;
        }

        int code = sUriMatcher.match(uri);
        switch(code){
            case BUSRENTPAY_ITEM:break;
            default:return -1;
        }

        synchronized(this){
            int count = mDB.update(tableName, values, selection, selectionArgs);
            mContext.getContentResolver().notifyChange(uri, null);
            return count;
        }
    }
}
