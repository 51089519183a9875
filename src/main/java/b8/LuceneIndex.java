/*
 * Keeps a Lucene index on disk of the server's live channels and VOD movies and searches it for
 * speech queries. open reads the last commit, and checkIndex builds the index when needed; calling
 * needRebuild first refetches the data and caches it in ScrollRunnable, and a later checkIndex
 * rebuilds from that cache if its signature differs. The three search passes (phrase, all terms,
 * any term) share one search step. That step restricts hits to a category, writes each hit as a
 * TitleData row tagged with the request's timestamp, and returns the best score; saveTitles then
 * copies hits into an app's title category.
 */
package b8;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linklib.data.Params;
import com.linklib.data.REGCls;
import com.linklib.utils.JsonHelper;
import com.melmeria.R;
import com.melmeria.datas.SearchTextObj;
import com.melmeria.db.cls.DBQueryHelper;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.melmeria.db.gens.TitleDataDao;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks.SpeechWorker;

/**
 * The speech index: every live channel and VOD movie of the server, one document per category it
 * can be found by (its title, its kind). A search writes the titles it finds, with their scores,
 * into the speech result database under the request's timestamp.
 */
public final class LuceneIndex {
    /**
     * The type field is indexed untokenized, so a category filter matches the enum name exactly.
     */
    private static final String F_TYPE = "type";
    /**
     * The only analyzed field; every query searches it.
     */
    private static final String F_TEXT = "text";
    private static final String F_TITLE = "title";
    private static final String F_MID = "mid";
    private static final String F_IMG = "img";
    /**
     * Commit user-data keys; reopen reads them back to tell whether this index was built by this
     * instance's name and from which data.
     */
    private static final String C_NAME = "name";
    private static final String C_SIGN = "sign";
    /**
     * At most this many hits of a single search become result rows.
     */
    private static final int MAX_HITS = 1000;
    /**
     * Movies asked for per page when listing a VOD kind.
     */
    private static final int PAGE_SIZE = 80;

    public final String dir;
    public final String name;
    /**
     * One analyzer for indexing and for tokens(), so query terms are cut the same way as the
     * indexed text.
     */
    private final Analyzer analyzer = new StandardAnalyzer();
    private Directory directory;
    /**
     * Replaced by reopen after each build; readers copy it to a local first, so one search uses
     * one searcher throughout.
     */
    private volatile IndexSearcher searcher;
    /**
     * The signature of the data in the current index, or null when there is no index or it was
     * committed under another name; null forces checkIndex to build.
     */
    private String sign;

    /** One document: a title, found in its category by text. */
    public static final class Entry {
        final FocusRunnable category;
        final String text;
        final String title;
        final int mid;
        final String img;

        Entry(FocusRunnable category, String text, String title, int mid, String img) {
            this.category = category;
            this.text = text;
            this.title = title;
            this.mid = mid;
            this.img = img;
        }
    }

    /**
     * dir is the index's folder; name is recorded in each commit and must match on reopen.
     */
    public LuceneIndex(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /**
     * Must run before checkIndex or any search, since they all need the directory and the
     * searcher.
     */
    public synchronized void open(Context context) throws IOException {
        directory = FSDirectory.open(Paths.get(dir));
        reopen();
    }

    private void reopen() throws IOException {
        // With no index yet there is nothing to search, and the null sign makes checkIndex build
        // one.
        if (!DirectoryReader.indexExists(directory)) {
            searcher = null;
            sign = null;
            return;
        }
        DirectoryReader reader = DirectoryReader.open(directory);
        Map<String, String> data = reader.getIndexCommit().getUserData();
        // An index whose commit carries another name counts as unknown, so its data is rebuilt
        // even if it is identical.
        sign = name.equals(data.get(C_NAME)) ? data.get(C_SIGN) : null;
        IndexSearcher old = searcher;
        searcher = new IndexSearcher(reader);
        // The previous reader is closed only after the new searcher is published.
        if (old != null) {
            old.getIndexReader().close();
        }
    }

    /**
     * Makes the index hold the server's data: builds it when it is missing, of another name, or
     * older than the data needRebuild last fetched. True when it holds documents.
     */
    public synchronized boolean checkIndex(Context context) throws IOException {
        List<Entry> entries = ScrollRunnable.getInstance().getEntries();
        // Rebuilds when no usable index exists, or when cached entries (from needRebuild) hash
        // differently from the indexed ones; without a cache and with a valid sign, nothing is
        // fetched.
        if (sign == null || (entries != null && !sign.equals(signOf(entries)))) {
            // The fetch happens only when the cache is empty; the result is cached so a later call
            // can compare against it.
            if (entries == null) {
                entries = fetchEntries();
                ScrollRunnable.getInstance().setEntries(entries);
            }
            build(entries);
        }
        IndexSearcher s = searcher;
        // False both when no index exists and when the build produced zero documents.
        return s != null && s.getIndexReader().numDocs() > 0;
    }

    /**
     * Fetches the server's data again; true when it differs from what the index was built from.
     */
    public synchronized boolean needRebuild(Context context) {
        try {
            List<Entry> entries = fetchEntries();
            ScrollRunnable.getInstance().setEntries(entries);
            // The fresh entries are cached even when they match, so the next checkIndex compares
            // against them without fetching; a failed fetch reports no rebuild and leaves the
            // cache untouched.
            return !signOf(entries).equals(sign);
        } catch (IOException e) {
            return false;
        }
    }

    private void build(List<Entry> entries) throws IOException {
        // CREATE discards any documents already in the directory, so each build holds exactly the
        // given entries.
        IndexWriterConfig config = new IndexWriterConfig(analyzer).setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        try (IndexWriter writer = new IndexWriter(directory, config)) {
            for (Entry e : entries) {
                Document doc = new Document();
                // Only type and text are searchable; title, mid and img are stored only to be read
                // back from hits.
                doc.add(new StringField(F_TYPE, e.category.name(), Field.Store.NO));
                doc.add(new TextField(F_TEXT, e.text, Field.Store.NO));
                doc.add(new StoredField(F_TITLE, e.title));
                doc.add(new StoredField(F_MID, e.mid));
                doc.add(new StoredField(F_IMG, e.img));
                writer.addDocument(doc);
            }
            Map<String, String> data = new HashMap<>();
            data.put(C_NAME, name);
            data.put(C_SIGN, signOf(entries));
            // The name and signature go into the same commit as the documents, which is what lets
            // reopen trust sign.
            writer.setLiveCommitData(data.entrySet());
            writer.commit();
        }
        // Without this the searcher would still see the old commit.
        reopen();
    }

    private static String signOf(List<Entry> entries) {
        StringBuilder sb = new StringBuilder();
        for (Entry e : entries) {
            sb.append(e.category).append('\t').append(e.text).append('\t').append(e.title).append('\t')
                    .append(e.mid).append('\t').append(e.img).append('\n');
        }
        // The hex hash of every field of every entry in order, then the count: two entries give
        // something of the form "hex-2". A change in order, text, id or image gives a new
        // signature.
        return Integer.toHexString(sb.toString().hashCode()) + "-" + entries.size();
    }

    /**
     * The live channels (but the CR ones) and the VOD movies of the server, by title and by kind.
     */
    private static List<Entry> fetchEntries() throws IOException {
        SpeechWorker worker = SpeechWorker.getInstance();
        List<Entry> entries = new ArrayList<>();
        JsonObject live = JsonHelper.getAsObject(worker.fetch("1-1-4"));
        // Any failure here throws, so a partial data set never reaches build.
        if (live == null || !live.has("data")) {
            throw new IOException("no live list");
        }
        for (JsonElement e : live.getAsJsonArray("data")) {
            JsonObject chal = e.getAsJsonObject();
            // Boolean.parseBoolean ignores case and treats a missing flag as false, so only
            // channels marked true are skipped.
            if (Boolean.parseBoolean(JsonHelper.getAsString(chal, "isCR"))) {
                continue;
            }
            String title = JsonHelper.getAsString(chal, "name");
            int id = parseInt(JsonHelper.getAsString(chal, "id"));
            // Each channel yields two documents: one found by its own name, one found by its
            // category text, both pointing to the same title and id.
            entries.add(new Entry(FocusRunnable.LIVE_TITLE, title, title, id, ""));
            entries.add(new Entry(FocusRunnable.LIVE_KIND, JsonHelper.getAsString(chal, "category"), title, id, ""));
        }
        REGCls kindsCls = worker.getRegCls("1-1-13");
        kindsCls.getParams().setGet("category");
        JsonObject kinds = JsonHelper.getAsObject(worker.request(kindsCls));
        if (kinds == null) {
            throw new IOException("no VOD kinds");
        }
        // Kind 0 lists every movie; each becomes a title document carrying its image.
        for (JsonObject movie : movies(worker, 0)) {
            String title = JsonHelper.getAsString(movie, "title");
            entries.add(new Entry(FocusRunnable.VOD_TITLE, title, title, parseInt(JsonHelper.getAsString(movie, "id")),
                    JsonHelper.getAsString(movie, "img")));
        }
        // Each kind's movies are listed again, with the kind's name as the searchable text, so a
        // movie in several kinds gets several VOD_KIND documents.
        for (JsonElement k : kinds.getAsJsonObject("data").getAsJsonArray("category")) {
            JsonObject kind = k.getAsJsonObject();
            String kindName = JsonHelper.getAsString(kind, "name");
            for (JsonObject movie : movies(worker, parseInt(JsonHelper.getAsString(kind, "id")))) {
                entries.add(new Entry(FocusRunnable.VOD_KIND, kindName, JsonHelper.getAsString(movie, "title"),
                        parseInt(JsonHelper.getAsString(movie, "id")), JsonHelper.getAsString(movie, "img")));
            }
        }
        return entries;
    }

    /** Every movie of a VOD kind (0: all), page by page. */
    private static List<JsonObject> movies(SpeechWorker worker, int kind) throws IOException {
        List<JsonObject> movies = new ArrayList<>();
        int total;
        int page = 1;
        // Pages start at 1. With a totalCount of 170, pages 1, 2 and 3 give 80, 80 and 10 movies,
        // and the loop stops at 170.
        do {
            REGCls cls = worker.getRegCls("1-1-13");
            Params params = cls.getParams();
            params.setGet("list");
            params.setCategory(kind);
            params.setPage(page++);
            params.setNumber(PAGE_SIZE);
            JsonObject answer = JsonHelper.getAsObject(worker.request(cls));
            if (answer == null) {
                throw new IOException("no VOD list of kind " + kind);
            }
            JsonObject data = answer.getAsJsonObject("data");
            // An unreadable count parses to 0, so the do-while still reads one page and then
            // stops.
            total = parseInt(JsonHelper.getAsString(data, "totalCount"));
            JsonArray list = data.getAsJsonArray("list");
            for (JsonElement m : list) {
                movies.add(m.getAsJsonObject());
            }
            // An empty page ends the loop even when fewer movies than totalCount have arrived,
            // which keeps a wrong count from looping forever.
            if (list.size() == 0) {
                break;
            }
        } while (movies.size() < total);
        return movies;
    }

    private static int parseInt(String s) {
        try {
            // Integer.parseInt throws NumberFormatException on null as well, so a missing field
            // also gives 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The terms the index's analyzer makes of a text. */
    public List<String> tokens(String text) throws IOException {
        List<String> tokens = new ArrayList<>();
        // Null or empty text yields no terms, which the search passes treat as no match.
        if (TextUtils.isEmpty(text)) {
            return tokens;
        }
        try (TokenStream ts = analyzer.tokenStream(F_TEXT, text)) {
            CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
            // The TokenStream contract needs reset before incrementToken and end after the last
            // token; try-with-resources closes the stream.
            ts.reset();
            while (ts.incrementToken()) {
                tokens.add(term.toString());
            }
            ts.end();
        }
        return tokens;
    }

    /** The whole text, its terms in order, in the category. */
    public float searchFirstPass(Context context, FocusRunnable category, SearchTextObj text, String timestamp) throws IOException {
        // An empty phrase query would have no terms to match, so this pass returns 0 without
        // searching.
        if (text.tokens.isEmpty()) {
            return 0f;
        }
        // Terms are added at consecutive positions, so "star wars" matches text containing those
        // words adjacent and in that order, but not "wars star".
        PhraseQuery.Builder phrase = new PhraseQuery.Builder();
        for (String t : text.tokens) {
            phrase.add(new Term(F_TEXT, t));
        }
        return search(category, phrase.build(), timestamp);
    }

    /** Every term of the text, in any order, in the category. */
    public float searchCr(Context context, FocusRunnable category, SearchTextObj text, String timestamp) throws IOException {
        // MUST makes every term required; with no tokens the query has no clauses and search
        // returns 0.
        return search(category, terms(text, BooleanClause.Occur.MUST), timestamp);
    }

    /** Any term of the text in the category, the titles with more of them first. */
    public float searchNormal(Context context, FocusRunnable category, SearchTextObj text, String timestamp) throws IOException {
        // SHOULD lets any single term match, and titles matching more terms score higher.
        return search(category, terms(text, BooleanClause.Occur.SHOULD), timestamp);
    }

    private static Query terms(SearchTextObj text, BooleanClause.Occur occur) {
        BooleanQuery.Builder query = new BooleanQuery.Builder();
        for (String t : text.tokens) {
            query.add(new TermQuery(new Term(F_TEXT, t)), occur);
        }
        return query.build();
    }

    /**
     * Writes the category's titles that match into the result database under the timestamp; the
     * best score, 0 when none matches.
     */
    private float search(FocusRunnable category, Query query, String timestamp) throws IOException {
        IndexSearcher s = searcher;
        // Searching is impossible before a build, and an empty boolean query would match nothing,
        // so both return 0 without writing rows.
        if (s == null || query instanceof BooleanQuery && ((BooleanQuery) query).clauses().isEmpty()) {
            return 0f;
        }
        // The category is a FILTER clause, so it limits the hits without changing their scores.
        Query inCategory = new BooleanQuery.Builder()
                .add(query, BooleanClause.Occur.MUST)
                .add(new TermQuery(new Term(F_TYPE, category.name())), BooleanClause.Occur.FILTER)
                .build();
        TopDocs top = s.search(inCategory, MAX_HITS);
        List<TitleData> rows = new ArrayList<>();
        float best = 0f;
        for (ScoreDoc hit : top.scoreDocs) {
            Document doc = s.storedFields().document(hit.doc);
            TitleData data = new TitleData();
            data.setSrcText(doc.get(F_TITLE));
            data.setTextType(category.name());
            data.setTimestamp(timestamp);
            data.setSecore(hit.score);
            // mid is stored numerically and read back as an int.
            data.setMid(doc.getField(F_MID).numericValue().intValue());
            data.setImg(doc.get(F_IMG));
            rows.add(data);
            best = Math.max(best, hit.score);
        }
        if (!rows.isEmpty()) {
            // All of a pass's rows go in one transaction, and nothing is written when there are no
            // hits.
            dao().insertInTx(rows);
        }
        // The highest score lets the caller compare passes; 0 means nothing matched.
        return best;
    }

    /**
     * Files titles found in other categories of an app under the app's title category (type plus
     * title_suffix), each title once, keeping their order and scores.
     */
    public void saveTitles(Context context, String type, List<TitleData> titles, DBQueryHelper helper, String timestamp) {
        // The app's type plus the title suffix names the title category these rows are filed
        // under.
        String textType = type + context.getString(R.string.title_suffix);
        // Resets filters left on the shared helper before this query's conditions are added.
        helper.reset(SpeechDBMgr.DB_TYPE.RESULT_DB);
        helper.addToEqMap(TitleDataDao.Properties.TextType, textType);
        helper.addToEqMap(TitleDataDao.Properties.Timestamp, timestamp);
        // Rows already filed under this category and timestamp; titles equal to them by
        // TitleData's equals are skipped, as are repeats within this call.
        List<TitleData> known = SpeechDBMgr.Ins().queryTitleDataList(helper);
        List<TitleData> rows = new ArrayList<>();
        for (TitleData t : titles) {
            if (known.contains(t) || rows.contains(t)) {
                continue;
            }
            // A new row is written instead of the given one, which keeps the given row under its
            // own category.
            TitleData data = new TitleData();
            data.setSrcText(t.getSrcText());
            data.setTextType(textType);
            data.setTimestamp(timestamp);
            data.setSecore(t.getSecore());
            data.setMid(t.getMid());
            data.setImg(t.getImg());
            rows.add(data);
        }
        if (!rows.isEmpty()) {
            dao().insertInTx(rows);
        }
    }

    /**
     * All rows go to the speech result database's TitleData table.
     */
    private static TitleDataDao dao() {
        return SpeechDBMgr.Ins().db(SpeechDBMgr.DB_TYPE.RESULT_DB).daoSession.getTitleDataDao();
    }
}
