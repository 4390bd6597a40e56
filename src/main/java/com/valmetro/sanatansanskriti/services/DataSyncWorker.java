/*
 * Pulls five tables incrementally from a paged list API into the local SQLite database as a
 * WorkManager job: app config, categories, parent/child relations, content, and content-category
 * links. doWork reads a timestamp for each table and starts one request chain per table on a
 * shared Volley queue. It then polls a shared counter of in-flight requests until the counter
 * falls to zero. Each chain's response listener turns a page of JSON rows into one INSERT OR
 * REPLACE statement, runs it, and requests the next page starting after the last id it saw; an
 * empty page ends the chain and saves the newest dateupdated seen. Any failure sets a shared flag,
 * and doWork then writes all five starting timestamps back, so the next run starts from the same
 * points.
 */
package com.valmetro.sanatansanskriti.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valmetro.sanatansanskriti.database.DatabaseHelper;
import com.valmetro.sanatansanskriti.database.DatabaseHelper2;
import com.valmetro.sanatansanskriti.database.model.Category;
import com.valmetro.sanatansanskriti.database.model.Content;
import com.valmetro.sanatansanskriti.database.model.ContentCategory;
import com.valmetro.sanatansanskriti.database.model.ContentRelations;
import com.valmetro.sanatansanskriti.util.SharedPrefs;
import com.valmetro.sanatansanskriti.util.VersionManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WorkManager builds a new instance for each run, so these fields start over every time; only the
 * timestamps in preferences carry from one run to the next.
 */
public class DataSyncWorker extends Worker {
    Context baseContext, appContext;
    /**
     * Number of queued requests whose listener has not yet finished. Each sync method increments
     * it once per request it adds. The listeners decrement it once on the paths shown, so it
     * reaches zero when every page chain has ended, and doWork polls it for that.
     */
    private AtomicInteger pendingRequests = new AtomicInteger();
    private AtomicInteger requestCount = new AtomicInteger();
    /**
     * Values read from preferences at the start of doWork, one per table. Each chain's first
     * request sends its table's value, and the same values are written back when the run fails.
     */
    private long contentLastFetched, relationsLastFetched, appConfigLastFetched, categoryLastFetched, contentCategoryLastFetched;
    /**
     * Highest dateupdated seen in each table during this run. doWork seeds each one with the
     * matching last-fetched value, so none of them goes below it. Example: seeded with 1000, rows
     * dated 1200 and then 1100 leave 1200.
     */
    private long contentMaxUpdated, relationMaxUpdated, appConfigMaxUpdated, categoryMaxUpdated, contentCategoryMaxUpdated;
    /**
     * Cause text of the most recent failure whose exception carries a cause; a failure without a
     * cause leaves it unchanged.
     */
    String errorCause = "";
    /**
     * Set by a parse error, a request error or an exception thrown in doWork. It is never cleared
     * during a run, and when it is true, doWork restores all five starting timestamps.
     */
    private boolean failed = false;
    /**
     * Assigned only at the start of doWork. The sync listeners read DBType from it, so the sync
     * methods must not be started before that assignment.
     */
    private VersionManager preferences;

    /**
     * All ten timestamp fields are set to zero here and then replaced from preferences in doWork,
     * which also fetches appContext again.
     */
    public DataSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.contentLastFetched = 0;
        this.relationsLastFetched = 0;
        this.appConfigLastFetched = 0;
        this.categoryLastFetched = 0;
        this.contentCategoryLastFetched = 0;
        this.contentMaxUpdated = 0;
        this.relationMaxUpdated = 0;
        this.appConfigMaxUpdated = 0;
        this.categoryMaxUpdated = 0;
        this.contentCategoryMaxUpdated = 0;
        baseContext = context;
        appContext = getApplicationContext();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
     * Ram's becomes Ram''s. The quote has no special meaning as a regular expression, and other
     * characters pass through unchanged. Calling this with null throws NullPointerException.
     */
    private String escapeSql(String str) {
        return str.replaceAll("'", "''");
    }

    /**
     * Queues one request for a page of app config rows (path segment 3) and returns at once; the
     * work happens in the listeners. For a non-empty page, the listener writes the rows and calls
     * this method again with the page's last id as the offset. The chain ends on an empty page, an
     * empty body, a parse error or a request error.
     */
    private void syncAppConfig(String url, Context appContext, RequestQueue requestQueue, long lastUpdated, int idOffSet, int limit) {
        // Example: with a base ending in list/, lastUpdated 1000, offset 0 and limit 50, this
        // builds list/3/1000/0?limit=50. A follow-up after a page whose last row has id 87 builds
        // list/3/0/87?limit=50.
        String appConfigUrl = url + "3/" + lastUpdated + "/" + idOffSet + "?limit=" + limit;
        // StringRequest hands the whole body as text to one of the two listeners. On a queue made
        // by Volley.newRequestQueue, these listeners run on the main thread, not on the worker
        // thread sleeping in doWork.
        StringRequest appConfigRequest = new StringRequest(Request.Method.GET, appConfigUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body counts as neither data nor end of data. Nothing is
                        // written, no timestamp is saved, and the only effect is the decrement
                        // below.
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // Rows must sit under a data array; if that key is missing or is
                                // not an array, a JSONException is thrown and caught below.
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                String sql = "";
                                // Holds the id of the last row in the order the rows arrive, and
                                // that id becomes the next page's offset. It is the largest id
                                // only if the server sends rows in id order.
                                int lastIndexId = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    lastIndexId = Integer.parseInt(jsonobject.get("id").toString());
                                    // This keeps the running maximum across every page of the
                                    // chain, not just this page, because the field persists
                                    // between the recursive calls.
                                    appConfigMaxUpdated = appConfigMaxUpdated < Long.parseLong(jsonobject.get("dateupdated").toString()) ? Long.parseLong(jsonobject.get("dateupdated").toString()) : appConfigMaxUpdated;

                                    // Each row becomes a tuple followed by a comma. Text fields go
                                    // through escapeSql. Numeric fields are parsed first, so one
                                    // non-numeric value throws NumberFormatException before any
                                    // row of the page is written. Example: ('7', 'theme', 'dark',
                                    // ...),
                                    sql += "('" + Integer.parseInt(jsonobject.get("id").toString()) + "', '" + escapeSql(jsonobject.get("setting").toString()) + "', '" + escapeSql(jsonobject.get("value").toString()) + "', '" + escapeSql(jsonobject.get("valuepro").toString()) + "', '" + escapeSql(jsonobject.get("description").toString()) + "', '" + Integer.parseInt(jsonobject.get("valuetype").toString()) + "', '" + Long.parseLong(jsonobject.get("startdate").toString()) + "', '" + Long.parseLong(jsonobject.get("enddate").toString()) + "', '" + Long.parseLong(jsonobject.get("dateupdated").toString()) + "', '" + Long.parseLong(jsonobject.get("datecreated").toString()) + "', '" + Integer.parseInt(jsonobject.get("status").toString()) + "'),";
                                }

                                // An empty data array leaves sql empty, and that is what ends the
                                // chain.
                                if (!sql.isEmpty()) {
                                    // The substring drops the comma after the last tuple, so two
                                    // rows give VALUES(...),(...); and the page is written as one
                                    // statement. INSERT OR REPLACE deletes any existing row that
                                    // clashes on a unique key and then inserts, so fetching a page
                                    // again overwrites rows instead of failing on the clash.
                                    sql = "INSERT OR REPLACE INTO `appconfig` (`id`, `setting`, `value`, `valuepro`, `description`, `valuetype`, `startdate`, `enddate`, `dateupdated`, `datecreated`, `status`) VALUES" + sql.substring(0, sql.length() - 1) + ";";
                                    // A DBType of 2 selects DatabaseHelper.executeSql. Any other
                                    // value, including the default 1 used when the key is absent,
                                    // selects DatabaseHelper2.execSql.
                                    if (preferences.getPrefInt("DBType", 1) == 2) {
                                        DatabaseHelper db = new DatabaseHelper(appContext);
                                        db.executeSql(sql);
                                    } else {
                                        DatabaseHelper2 dbHelper2 = new DatabaseHelper2(appContext);
                                        dbHelper2.execSql(sql);
                                    }
                                    // The next page is queued before this listener decrements the
                                    // counter, so the counter stays above zero between pages and
                                    // doWork cannot treat the chain as finished too early. The
                                    // follow-up passes 0 as the timestamp and this page's last id
                                    // as the offset.
                                    syncAppConfig(url, appContext, requestQueue, 0, lastIndexId, limit);
                                } else {
                                    //Update last fetched time in shared preferences
                                    SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                                    // The value saved is the largest dateupdated from every page
                                    // of this run, and doWork reads it as the starting timestamp
                                    // next time. If the run fails, doWork later overwrites it with
                                    // the starting value.
                                    prefs.putLong("AppConfigDataLastFetched", appConfigMaxUpdated);
                                    prefs.commit();
                                }
                            } catch (JSONException | NumberFormatException ex) {
                                // A missing or non-numeric field or a malformed body marks the
                                // whole run failed.
                                // Rows written from earlier pages stay in the database.
                                ex.printStackTrace();
                                failed = true;
                                if (ex.getCause() != null)
                                    errorCause = ex.getCause().toString();
                            }
                        }
                        // This line is reached after a written page, an empty page, an empty body
                        // and a caught parse error. It balances the increment made when this
                        // request was queued.
                        pendingRequests.decrementAndGet();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP error ends this chain without saving its timestamp. The other
                // chains keep running, and once they finish, doWork restores every table's
                // starting timestamp.
                failed = true;
                if (volleyError.getCause() != null)
                    errorCause = volleyError.getCause().toString();
                pendingRequests.decrementAndGet();
            }
        }
        );
        // Adding the request first and counting it afterwards works for the first calls, because
        // doWork reads the counter only after all five calls are made. For follow-up pages, this
        // line runs inside a listener on the delivery thread, which cannot deliver the new
        // response until that listener returns.
        requestQueue.add(appConfigRequest);
        pendingRequests.incrementAndGet();
    }

    /**
     * Same paging chain as syncAppConfig, here for path segment 4 and the category table. Each row
     * is parsed into a Category before its tuple is built.
     */
    private void syncCategories(String url, Context appContext, RequestQueue requestQueue, long lastUpdated, int idOffSet, int limit) {
        String categoriesUrl = url + "4/" + lastUpdated + "/" + idOffSet + "?limit=" + limit;
        StringRequest categoriesRequest = new StringRequest(Request.Method.GET, categoriesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                int lastIndexId = 0;
                                String sql = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final Category bean;

                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    // Every field of every row is parsed into the bean before the
                                    // statement runs, so one bad field anywhere aborts the whole
                                    // page and none of its rows are written.
                                    bean = new Category();
                                    bean.setId(Integer.parseInt(jsonobject.get("id").toString()));
                                    bean.setCategory(jsonobject.get("category").toString());
                                    bean.setAlias1(jsonobject.get("alias1").toString());
                                    bean.setAlias2(jsonobject.get("alias2").toString());
                                    bean.setParent(Integer.parseInt(jsonobject.get("parent").toString()));
                                    bean.setSortOrder(Integer.parseInt(jsonobject.get("sortorder").toString()));
                                    bean.setLang(Integer.parseInt(jsonobject.get("lang").toString()));
                                    bean.setDateUpdated(Long.parseLong(jsonobject.get("dateupdated").toString()));
                                    bean.setDateCreated(Long.parseLong(jsonobject.get("datecreated").toString()));
                                    bean.setStatus(Integer.parseInt(jsonobject.get("status").toString()));

                                    lastIndexId = bean.getId();
                                    // Example: with categoryMaxUpdated at 1000, rows dated 900 and
                                    // 1300 leave it at 1300, and the 900 row is still written.
                                    categoryMaxUpdated = categoryMaxUpdated < bean.getDateUpdated() ? bean.getDateUpdated() : categoryMaxUpdated;

                                    sql += "('" + bean.getId() + "', '" + escapeSql(bean.getCategory()) + "', '" + escapeSql(bean.getAlias1()) + "', '" + escapeSql(bean.getAlias2()) + "', '" + bean.getParent() + "', '" + bean.getSortOrder() + "', '" + bean.getLang() + "', '" + bean.getDateUpdated() + "', '" + bean.getDateCreated() + "', '" + bean.getStatus() + "'),";
                                }

                                if (!sql.isEmpty()) {
                                    // The column order here must match the tuple order above: id,
                                    // category, alias1, alias2, parent, sortorder, lang,
                                    // dateupdated, datecreated, status.
                                    sql = "INSERT OR REPLACE INTO `category` (`id`, `category`, `alias1`, `alias2`, `parent`, `sortorder`, `lang`, `dateupdated`, `datecreated`, `status`) VALUES" + sql.substring(0, sql.length() - 1) + ";";
                                    if (preferences.getPrefInt("DBType", 1) == 2) {
                                        DatabaseHelper db = new DatabaseHelper(appContext);
                                        db.executeSql(sql);
                                    } else {
                                        DatabaseHelper2 dbHelper2 = new DatabaseHelper2(appContext);
                                        dbHelper2.execSql(sql);
                                    }
                                    // As with app config, the next page is queued before this
                                    // listener's own decrement.
                                    syncCategories(url, appContext, requestQueue, 0, lastIndexId, limit);
                                } else {
                                    //Update last fetched time in shared preferences
                                    SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                                    // Reached only when the category chain gets a page with no
                                    // rows, so a chain cut short by an error never saves here.
                                    prefs.putLong("CategoryDataLastFetched", categoryMaxUpdated);
                                    prefs.commit();
                                }
                            } catch (JSONException | NumberFormatException ex) {
                                // The page is not written, no further page is requested, and the
                                // category timestamp is not saved; the failed flag makes doWork
                                // restore all timestamps at the end.
                                ex.printStackTrace();
                                failed = true;
                                if (ex.getCause() != null)
                                    errorCause = ex.getCause().toString();
                            }
                        }
                        pendingRequests.decrementAndGet();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failed = true;
                if (volleyError.getCause() != null)
                    errorCause = volleyError.getCause().toString();
                pendingRequests.decrementAndGet();
            }
        }
        );
        requestQueue.add(categoriesRequest);
        pendingRequests.incrementAndGet();
    }

    /**
     * Paging chain for path segment 5, writing content_category rows that pair a content id with a
     * category id. Every field in these rows is numeric, so escapeSql is not needed here.
     */
    private void syncContentCategories(String url, Context appContext, RequestQueue requestQueue, long lastUpdated, int idOffSet, int limit) {
        // Example: at the start, with a timestamp of 1000, this builds 5/1000/0?limit=50 after the
        // base.
        String categoriesUrl = url + "5/" + lastUpdated + "/" + idOffSet + "?limit=" + limit;
        StringRequest contentCategoriesRequest = new StringRequest(Request.Method.GET, categoriesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                int lastIndexId = 0;
                                String sql = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final ContentCategory bean;

                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    bean = new ContentCategory();
                                    bean.setId(Integer.parseInt(jsonobject.get("id").toString()));
                                    // The content and category ids are stored as sent. Nothing
                                    // here checks that the rows they point to exist locally, and
                                    // all chains run at the same time, so a link can arrive before
                                    // the content or category it names.
                                    bean.setContentId(Integer.parseInt(jsonobject.get("contentid").toString()));
                                    bean.setCategoryId(Integer.parseInt(jsonobject.get("categoryid").toString()));
                                    bean.setDateUpdated(Long.parseLong(jsonobject.get("dateupdated").toString()));
                                    bean.setDateCreated(Long.parseLong(jsonobject.get("datecreated").toString()));
                                    bean.setStatus(Integer.parseInt(jsonobject.get("status").toString()));

                                    lastIndexId = bean.getId();
                                    // Example: seeded with 1000, a single page with rows dated
                                    // 1000 and 1001 leaves 1001 to be saved when the next page
                                    // comes back empty.
                                    contentCategoryMaxUpdated = contentCategoryMaxUpdated < bean.getDateUpdated() ? bean.getDateUpdated() : contentCategoryMaxUpdated;

                                    sql += "('" + bean.getId() + "', '" + bean.getContentId() + "', '" + bean.getCategoryId() + "', '" + bean.getDateUpdated() + "', '" + bean.getDateCreated() + "', '" + bean.getStatus() + "'),";
                                }

                                if (!sql.isEmpty()) {
                                    sql = "INSERT OR REPLACE INTO `content_category` (`id`, `contentid`, `categoryid`, `dateupdated`, `datecreated`, `status`) VALUES" + sql.substring(0, sql.length() - 1) + ";";
                                    if (preferences.getPrefInt("DBType", 1) == 2) {
                                        DatabaseHelper db = new DatabaseHelper(appContext);
                                        db.executeSql(sql);
                                    } else {
                                        DatabaseHelper2 dbHelper2 = new DatabaseHelper2(appContext);
                                        dbHelper2.execSql(sql);
                                    }
                                    // The next page is queued before this listener's decrement, as
                                    // in the other chains.
                                    syncContentCategories(url, appContext, requestQueue, 0, lastIndexId, limit);
                                } else {
                                    //Update last fetched time in shared preferences
                                    SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                                    prefs.putLong("ContentCategoryDataLastFetched", contentCategoryMaxUpdated);
                                    prefs.commit();
                                }
                            } catch (JSONException | NumberFormatException ex) {
                                ex.printStackTrace();
                                failed = true;
                                if (ex.getCause() != null)
                                    errorCause = ex.getCause().toString();
                            }
                        }
                        pendingRequests.decrementAndGet();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failed = true;
                if (volleyError.getCause() != null)
                    errorCause = volleyError.getCause().toString();
                pendingRequests.decrementAndGet();
            }
        }
        );
        requestQueue.add(contentCategoriesRequest);
        pendingRequests.incrementAndGet();
    }

    /**
     * Paging chain for path segment 2, writing rows of parent, child and sortorder into the
     * parent_child table; otherwise it follows the same steps as the other sync methods.
     */
    private void syncParentChild(String url, Context appContext, RequestQueue requestQueue, long lastUpdated, int idOffSet, int limit) {
        // Example: a relations timestamp of 2500 and offset 0 give 2/2500/0?limit=50.
        String relationsUrl = url + "2/" + lastUpdated + "/" + idOffSet + "?limit=" + limit;
        StringRequest relationsRequest = new StringRequest(Request.Method.GET, relationsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                int lastIndexId = 0;
                                String sql = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final ContentRelations bean;

                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    bean = new ContentRelations();
                                    bean.setId(Integer.parseInt(jsonobject.get("id").toString()));
                                    bean.setParent(Integer.parseInt(jsonobject.get("parent").toString()));
                                    bean.setChild(Integer.parseInt(jsonobject.get("child").toString()));
                                    bean.setSortOrder(Integer.parseInt(jsonobject.get("sortorder").toString()));
                                    bean.setDateUpdated(Long.parseLong(jsonobject.get("dateupdated").toString()));
                                    bean.setDateCreated(Long.parseLong(jsonobject.get("datecreated").toString()));
                                    bean.setStatus(Integer.parseInt(jsonobject.get("status").toString()));

                                    lastIndexId = bean.getId();
                                    // The running maximum for this table is saved under
                                    // ContentRelationsDataLastFetched, not under a key named after
                                    // the table.
                                    relationMaxUpdated = relationMaxUpdated < bean.getDateUpdated() ? bean.getDateUpdated() : relationMaxUpdated;

                                    sql += "('" + bean.getId() + "', '" + bean.getParent() + "', '" + bean.getChild() + "', '" + bean.getSortOrder() + "', '" + bean.getDateUpdated() + "', '" + bean.getDateCreated() + "', '" + bean.getStatus() + "'),";
                                }

                                if (!sql.isEmpty()) {
                                    sql = "INSERT OR REPLACE INTO `parent_child` (`id`, `parent`, `child`, `sortorder`, `dateupdated`, `datecreated`, `status`) VALUES" + sql.substring(0, sql.length() - 1) + ";";
                                    if (preferences.getPrefInt("DBType", 1) == 2) {
                                        DatabaseHelper db = new DatabaseHelper(appContext);
                                        db.executeSql(sql);
                                    } else {
                                        DatabaseHelper2 dbHelper2 = new DatabaseHelper2(appContext);
                                        dbHelper2.execSql(sql);
                                    }
                                    // The follow-up page is counted before this listener
                                    // decrements, which keeps the shared counter above zero.
                                    syncParentChild(url, appContext, requestQueue, 0, lastIndexId, limit);
                                } else {
                                    //Update last fetched time in shared preferences
                                    SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                                    // This is the same key doWork reads into relationsLastFetched
                                    // and writes back on failure.
                                    prefs.putLong("ContentRelationsDataLastFetched", relationMaxUpdated);
                                    prefs.commit();
                                }
                            } catch (JSONException | NumberFormatException ex) {
                                ex.printStackTrace();
                                failed = true;
                                if (ex.getCause() != null)
                                    errorCause = ex.getCause().toString();
                            }
                        }
                        pendingRequests.decrementAndGet();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                failed = true;
                if (volleyError.getCause() != null)
                    errorCause = volleyError.getCause().toString();
                pendingRequests.decrementAndGet();
            }
        }
        );
        requestQueue.add(relationsRequest);
        pendingRequests.incrementAndGet();
    }

    /**
     * Paging chain for path segment 1 and the content table, which has the widest rows. Text and
     * path fields are escaped, and the numeric flags are parsed as ints.
     */
    private void syncContents(String url, Context appContext, RequestQueue requestQueue, long lastUpdated, int idOffSet, int limit) {
        // Created once per request and captured by the listener; each response clears the list and
        // refills it with that page's beans.
        ArrayList<Content> contents = new ArrayList<>();
        String contentUrl = url + "1/" + lastUpdated + "/" + idOffSet + "?limit=" + limit;
        StringRequest contentRequest = new StringRequest(Request.Method.GET, contentUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                                contents.clear();
                                int lastIndexId = 0;
                                String sql = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final Content bean;

                                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                                    bean = new Content();
                                    bean.setId(Integer.parseInt(jsonobject.get("id").toString()));
                                    bean.setTitle(jsonobject.get("title").toString());
                                    bean.setSubtitle(jsonobject.get("subtitle").toString());
                                    bean.setContent1(jsonobject.get("content1").toString());
                                    bean.setContent2(jsonobject.get("content2").toString());
                                    bean.setContent3(jsonobject.get("content3").toString());
                                    bean.setIcon(jsonobject.get("icon").toString());
                                    bean.setIconPath(jsonobject.get("iconpath").toString());
                                    bean.setThumbnail(jsonobject.get("thumbnail").toString());
                                    bean.setThumbnailPath(jsonobject.get("thumbnailpath").toString());
                                    bean.setImage(jsonobject.get("image").toString());
                                    bean.setImagePath(jsonobject.get("imagepath").toString());
                                    bean.setAudio(jsonobject.get("audio").toString());
                                    bean.setAudioPath(jsonobject.get("audiopath").toString());
                                    bean.setVid(jsonobject.get("vid").toString());
                                    bean.setVidPath(jsonobject.get("vidpath").toString());
                                    bean.setType(Integer.parseInt(jsonobject.get("type").toString()));
                                    bean.setSortOrder(Integer.parseInt(jsonobject.get("sortorder").toString()));
                                    bean.setGroupId(Integer.parseInt(jsonobject.get("groupid").toString()));
                                    bean.setParent(Integer.parseInt(jsonobject.get("parent").toString()));
                                    bean.setDeity(jsonobject.get("deity").toString());
                                    bean.setSource(jsonobject.get("source").toString());
                                    bean.setAuthor(jsonobject.get("author").toString());
                                    bean.setRelatedContent(jsonobject.get("relatedcontent").toString());
                                    bean.setNewContent(Integer.parseInt(jsonobject.get("newcontent").toString()));
                                    bean.setFeatured(Integer.parseInt(jsonobject.get("featured").toString()));
                                    bean.setVideo(Integer.parseInt(jsonobject.get("video").toString()));
                                    bean.setMantra(Integer.parseInt(jsonobject.get("mantra").toString()));
                                    bean.setYantra(Integer.parseInt(jsonobject.get("yantra").toString()));
                                    bean.setAarti(Integer.parseInt(jsonobject.get("aarti").toString()));
                                    bean.setBhajan(Integer.parseInt(jsonobject.get("bhajan").toString()));
                                    bean.setVratakatha(Integer.parseInt(jsonobject.get("vratakatha").toString()));
                                    bean.setPoster(Integer.parseInt(jsonobject.get("poster").toString()));
                                    bean.setMobileWallpaper(Integer.parseInt(jsonobject.get("mobilewallpaper").toString()));
                                    bean.setDesktopWallpaper(Integer.parseInt(jsonobject.get("desktopwallpaper").toString()));
                                    bean.setParam1(jsonobject.get("param1").toString());
                                    bean.setParam2(jsonobject.get("param2").toString());
                                    bean.setParam3(jsonobject.get("param3").toString());
                                    bean.setParam4(jsonobject.get("param4").toString());
                                    bean.setParam5(Integer.parseInt(jsonobject.get("param5").toString()));
                                    bean.setParam6(Integer.parseInt(jsonobject.get("param6").toString()));
                                    bean.setLang(Integer.parseInt(jsonobject.get("lang").toString()));
                                    bean.setDateUpdated(Long.parseLong(jsonobject.get("dateupdated").toString()));
                                    bean.setDateCreated(Long.parseLong(jsonobject.get("datecreated").toString()));
                                    bean.setStatus(Integer.parseInt(jsonobject.get("status").toString()));

                                    // Beans are added only after every field of the row has
                                    // parsed.
                                    contents.add(bean);

                                    lastIndexId = bean.getId();
                                    contentMaxUpdated = contentMaxUpdated < bean.getDateUpdated() ? bean.getDateUpdated() : contentMaxUpdated;

                                    // The order of values must match the column list in the INSERT
                                    // below. Adding a column means changing both in step, or
                                    // values shift into the wrong columns.
                                    sql += "('" + bean.getId() + "', '" + escapeSql(bean.getTitle()) + "', '" + escapeSql(bean.getSubtitle()) + "', '" + escapeSql(bean.getContent1()) + "', '" + escapeSql(bean.getContent2()) + "', '" + escapeSql(bean.getContent3()) + "', '" + escapeSql(bean.getIcon()) + "', '" + escapeSql(bean.getIconPath()) + "', '" + escapeSql(bean.getThumbnail()) + "', '" + escapeSql(bean.getThumbnailPath()) + "', '" + escapeSql(bean.getImage()) + "', '" + escapeSql(bean.getImagePath()) + "', '" + escapeSql(bean.getAudio()) + "', '" + escapeSql(bean.getAudioPath()) + "', '" + escapeSql(bean.getVid()) + "', '" + escapeSql(bean.getVidPath()) + "', '" + bean.getType() + "', '" + bean.getSortOrder() + "', '" + bean.getGroupId() + "', '" + bean.getParent() + "', '" + escapeSql(bean.getDeity()) + "', '" + escapeSql(bean.getSource()) + "', '" + escapeSql(bean.getAuthor()) + "', '" + escapeSql(bean.getRelatedContent()) + "', '" + bean.getNewContent() + "', '" + bean.getFeatured() + "', '" + bean.getVideo() + "', '" + bean.getMantra() + "', '" + bean.getYantra() + "', '" + bean.getAarti() + "', '" + bean.getBhajan() + "', '" + bean.getVratakatha() + "', '" + bean.getPoster() + "', '" + bean.getMobileWallpaper() + "', '" + bean.getDesktopWallpaper() + "', '" + escapeSql(bean.getParam1()) + "', '" + escapeSql(bean.getParam2()) + "', '" + escapeSql(bean.getParam3()) + "', '" + escapeSql(bean.getParam4()) + "', '" + bean.getParam5() + "', '" + bean.getParam6() + "', '" + bean.getLang() + "', '" + bean.getDateUpdated() + "', '" + bean.getDateCreated() + "', '" + bean.getStatus() + "'),";
                                }

                                if (!sql.isEmpty()) {
                                    sql = "INSERT OR REPLACE INTO `content` (`id`, `title`, `subtitle`, `content1`, `content2`, `content3`, `icon`, `iconpath`, `thumbnail`, `thumbnailpath`, `image`, `imagepath`, `audio`, `audiopath`, `vid`, `vidpath`, `type`, `sortorder`, `groupid`, `parent`, `deity`, `source`, `author`, `relatedcontent`, `newcontent`, `featured`, `video`, `mantra`, `yantra`, `aarti`, `bhajan`, `vratakatha`, `poster`, `mobilewallpaper`, `desktopwallpaper`, `param1`, `param2`, `param3`, `param4`, `param5`, `param6`, `lang`, `dateupdated`, `datecreated`, `status`) VALUES" + sql.substring(0, sql.length() - 1) + ";";
                                    if (preferences.getPrefInt("DBType", 1) == 2) {
                                        DatabaseHelper db = new DatabaseHelper(appContext);
                                        db.executeSql(sql);
                                    } else {
                                        DatabaseHelper2 dbHelper2 = new DatabaseHelper2(appContext);
                                        dbHelper2.execSql(sql);
                                    }
                                    // Queued before the decrement at the end of this listener, so
                                    // the content chain stays counted until its empty page
                                    // arrives.
                                    syncContents(url, appContext, requestQueue, 0, lastIndexId, limit);
                                } else {
                                    //Update last fetched time in shared preferences
                                    System.currentTimeMillis();
                                    // Reached once per run for the content table, when a page
                                    // comes back with no rows.
                                    SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                                    // Saves the largest dateupdated seen across all content pages
                                    // of this run.
                                    prefs.putLong("ContentDataLastFetched", contentMaxUpdated);
                                    prefs.commit();
                                }
                            } catch (JSONException | NumberFormatException ex) {
                                // A bad field in any row of a content page stops the content chain
                                // here, and the earlier content pages stay written.
                                ex.printStackTrace();
                                failed = true;
                                if (ex.getCause() != null)
                                    errorCause = ex.getCause().toString();
                            }
                        }
                        pendingRequests.decrementAndGet();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Marks the whole run failed, even though the other tables may finish normally.
                failed = true;
                if (volleyError.getCause() != null)
                    errorCause = volleyError.getCause().toString();
                pendingRequests.decrementAndGet();
            }
        }
        );
        requestQueue.add(contentRequest);
        pendingRequests.incrementAndGet();
    }

    /**
     * Runs on a WorkManager background thread and blocks there until every chain has ended, then
     * restores the timestamps if anything failed. It returns success when no exception reaches its
     * catch, and failure when one does.
     */
    @Override
    public Result doWork() {
        appContext = getApplicationContext();
        preferences = new VersionManager(appContext);
        try {
            //Get last fetched timestamps for all synced tables
            contentLastFetched = preferences.getPrefLong("ContentDataLastFetched", 0L);
            relationsLastFetched = preferences.getPrefLong("ContentRelationsDataLastFetched", 0L);
            appConfigLastFetched = preferences.getPrefLong("AppConfigDataLastFetched", 0L);
            categoryLastFetched = preferences.getPrefLong("CategoryDataLastFetched", 0L);
            contentCategoryLastFetched = preferences.getPrefLong("ContentCategoryDataLastFetched", 0L);
            // Seeding each maximum with its starting timestamp means that a table whose first page
            // is already empty saves the same value back, rather than zero.
            contentMaxUpdated = contentLastFetched;
            relationMaxUpdated = relationsLastFetched;
            appConfigMaxUpdated = appConfigLastFetched;
            categoryMaxUpdated = categoryLastFetched;
            contentCategoryMaxUpdated = contentCategoryLastFetched;
            // One queue serves all five chains. Its dispatcher threads run requests concurrently,
            // so pages from different tables interleave.
            RequestQueue requestQueue = Volley.newRequestQueue(appContext);
            // The sync methods append the segment straight onto this base, so a stored ListApiUrl
            // must end with a slash, as the default does.
            String listUrl = preferences.getPrefString("ListApiUrl", "https://api.example/apps/sanatansanskriti/api/index.php/API_KEY_PLACEHOLDER/list/");
            // Each chain starts at offset 0 with a page size of 50. These calls return at once,
            // and their order does not fix the order in which the tables finish.
            syncAppConfig(listUrl, appContext, requestQueue, appConfigLastFetched, 0, 50);
            syncCategories(listUrl, appContext, requestQueue, categoryLastFetched, 0, 50);
            syncParentChild(listUrl, appContext, requestQueue, relationsLastFetched, 0, 50);
            syncContents(listUrl, appContext, requestQueue, contentLastFetched, 0, 50);
            syncContentCategories(listUrl, appContext, requestQueue, contentCategoryLastFetched, 0, 50);

            // Polls once a second until the counter reaches zero. If the sleep is interrupted,
            // InterruptedException goes to the catch below, which returns failure.
            while (pendingRequests.get() > 0) {
                Thread.sleep(1000);
            }
            // Every request has been answered, so the queue's dispatcher threads can end.
            requestQueue.stop();

            // Restores all five starting timestamps, including those of chains that finished and
            // saved a newer value, while rows already written stay in the database. Example: app
            // config saved 1500 over a start of 1000 and the content chain failed, so the app
            // config key goes back to 1000.
            if (failed) {
                SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                prefs.putLong("ContentDataLastFetched", contentLastFetched);
                prefs.putLong("ContentRelationsDataLastFetched", relationsLastFetched);
                prefs.putLong("AppConfigDataLastFetched", appConfigLastFetched);
                prefs.putLong("CategoryDataLastFetched", categoryLastFetched);
                prefs.putLong("ContentCategoryDataLastFetched", contentCategoryLastFetched);
                prefs.commit();
            }
            // Returned whether or not failed is set. A failed run shows up as the restored
            // timestamps, not as a failure result, so WorkManager does not retry it.
            return Result.success();
        } catch (Throwable e) {
            // Any exception or error thrown in the try lands here, including an interrupted sleep
            // and errors reading preferences.
            failed = true;
            if (e.getCause() != null)
                errorCause = e.getCause().toString();
            if (failed) {
                SharedPreferences.Editor prefs = SharedPrefs.preferences.edit();
                prefs.putLong("ContentDataLastFetched", contentLastFetched);
                prefs.putLong("ContentRelationsDataLastFetched", relationsLastFetched);
                prefs.putLong("AppConfigDataLastFetched", appConfigLastFetched);
                prefs.putLong("CategoryDataLastFetched", categoryLastFetched);
                prefs.putLong("ContentCategoryDataLastFetched", contentCategoryLastFetched);
                prefs.commit();
            }
            // Result.failure tells WorkManager not to retry this work, and the timestamps written
            // above make any later run start again from this run's starting points.
            return Result.failure();
        }
    }
}
