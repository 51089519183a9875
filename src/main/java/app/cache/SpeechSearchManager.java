/*
 * Drives a voice search: it launches the platform speech recognizer, turns a recognized phrase
 * into a parsed request, searches a Lucene index per category in parallel, and returns the parsed
 * result to the caller through an Android Handler. A single-thread executor runs the long steps
 * (index setup, index check, result handling) one after another. A fixed pool sized from the CPU
 * core count runs the per-category searches. InitDataTask fills index, indexDir, categories,
 * categoryCount and crEnabled, which InitSpeechDataTask and HandleSpeechResultTask read
 * afterwards, so it must run first. taskMap, locked on itself, holds the live search future of
 * each category so that a newer search can cancel the older ones.
 */
package app.cache;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import b8.LuceneIndex;
import semantic.MainAppType;
import semantic.CategoryType;
import semantic.MeanType;
import b8.FocusRunnable;
import b8.ParentFocusRunnable;
import b8.PathUtils;
import b8.ScrollRunnable;

import com.linklib.utils.TitleComparator;
import com.melmeria.R;
import com.melmeria.datas.MeanParser;
import com.melmeria.datas.SearchTextObj;
import com.melmeria.db.cls.DBQueryHelper;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;
import com.melmeria.db.gens.TitleDataDao;
import com.zqc.opencc.android.lib.ChineseConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 語音搜尋管理器
 */
public final class SpeechSearchManager {
	
	/**
	 * Created lazily by getInstance; the constructor is also public, so other instances can exist.
	 */
	public static SpeechSearchManager instance = null;
	/**TTS*/
	public TextToSpeech tts = null;
	/**index 相關*/
	public LuceneIndex index;
	public Future<?> loadFuture;
	/**
	 * Future of the latest HandleSpeechResultTask, cancelled when a newer recognition result
	 * arrives.
	 */
	public Future<?> pendingFuture;
	/**
	 * Future of the latest InitSpeechDataTask; initSpeechData uses it to avoid queuing a second
	 * check while one is still pending.
	 */
	public Future<?> initFuture;
	/**
	 * Absolute path of the index directory chosen by InitDataTask.
	 */
	public String indexDir;
	/**
	 * Tasks submitted here run one at a time in submission order, so a result task queued after an
	 * init task sees that task's effects.
	 */
	public ExecutorService executor;
	/**
	 * Runs CategorySearchTask instances; its size is set in the constructor from the core count.
	 */
	public ExecutorService cpuExecutor;
	/**
	 * Set by InitSpeechDataTask to the outcome of the index check; once true, initSpeechData stops
	 * queuing checks.
	 */
	public AtomicBoolean dbReady;
	/**
	 * True when the scope name contains "CR"; it keeps CR-prefixed categories in the list and is
	 * passed to each search as isCr.
	 */
	public AtomicBoolean crEnabled;
	/**
	 * speak does nothing until this is true.
	 */
	public AtomicBoolean ttsReady;
	/**
	 * Search order of categories, filled by InitDataTask with scope-matching entries first.
	 */
	public ArrayList<FocusRunnable> categories;
	/**
	 * Size of categories after init; HandleSpeechResultTask loops over this many entries and sizes
	 * its result queue with it.
	 */
	public AtomicInteger categoryCount;
	/**
	 * Maps a category name to its running search future; there is at most one per name because
	 * submitCategorySearch replaces the previous entry.
	 */
	public ArrayMap<String, Future<?>> taskMap;
	
	/**
	 * The second null check inside the lock stops a thread that waited on the lock from building
	 * another instance.
	 */
	public static SpeechSearchManager getInstance() {
		if (instance == null) {
			synchronized (SpeechSearchManager.class) {
				if (instance == null) {
					instance = new SpeechSearchManager();
				}
			}
		}
		return instance;
	}
	
	public SpeechSearchManager() {
		dbReady = new AtomicBoolean(false);
		crEnabled = new AtomicBoolean(false);
		ttsReady = new AtomicBoolean(false);
		// This local shadows the field; only its length is used, to size taskMap.
		final FocusRunnable[] categories = FocusRunnable.values();
		final int categoryNum = categories.length;
		taskMap = new ArrayMap<>(categoryNum);
		executor = Executors.newSingleThreadExecutor();
		this.categories = new ArrayList<>();
		categoryCount = new AtomicInteger(0);
		
		// Stays 1 when the sysfs listing fails: listFiles then returns null, the .length access
		// throws, and the catch keeps the default.
		int CPU_NUM = 1;
		try {
			// Get count of CPU cores
			final String CPU_REGEX = "cpu\\d+";
			final String CPU_LOCATION = "/sys/devices/system/cpu/";
			final Pattern CPU_PATTERN = Pattern.compile(CPU_REGEX);
			File cpuDir = new File(CPU_LOCATION);
			// Counts entries under the CPU sysfs directory that the pattern filter accepts; cpu0
			// to cpu3 give 4, which leaves 3 search threads, while 1 or 2 cores give 1 thread.
			CPU_NUM = cpuDir.listFiles(new ParentFocusRunnable(CPU_PATTERN)).length;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 至少保留一個搜尋執行緒
		cpuExecutor = Executors.newFixedThreadPool(Math.max(1, CPU_NUM - 1));
	}
	
	/**
	 * Queues an index check on the single-thread executor only when no earlier check is pending
	 * and the database isn't ready yet. A finished earlier future is cancelled, which has no
	 * effect, and then replaced.
	 */
	public void initSpeechData(Context context, Handler handler) {
		if (executor != null) {
			if ((initFuture == null || initFuture.isDone()) && !isDbReady()) {
				if (initFuture != null) {
					initFuture.cancel(true);
					initFuture = null;
				}
				initFuture = executor.submit(new InitSpeechDataTask(this, context, handler));
			}
		}
	}
	
	/**
	 * Reads one page of stored rows for a text type and a search-run timestamp, highest Secore
	 * first; pageNum and itemNum go straight to the helper as page index and limit.
	 */
	public List<TitleData> queryTitles(final String srcText, final int pageNum, final int itemNum, final String timestamp) {
		List<TitleData> result = null;
		DBQueryHelper helper = new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB);
		helper.addToEqMap(TitleDataDao.Properties.TextType, srcText);
		helper.addToEqMap(TitleDataDao.Properties.Timestamp, timestamp);
		helper.setOrderProperty(TitleDataDao.Properties.Secore);
		helper.setDesc(true);
		helper.setPageIndex(pageNum);
		helper.setLimit(itemNum);
		result = SpeechDBMgr.Ins().queryTitleDataList(helper);
		return result;
	}
	
	/**
	 * Null or empty text, or an engine not yet ready, is ignored. QUEUE_FLUSH drops any utterance
	 * still queued or playing, so each call cuts off the previous one.
	 */
	public void speak(final String text) {
		if (!TextUtils.isEmpty(text)) {
			if (tts != null && ttsReady.get()) {
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "0");
			}
		}
	}
	
	/**
	 * Returns false when no installed activity handles the recognizer intent. The language extra
	 * is added only for a non-empty ttsLan; without it the recognizer uses its default. The
	 * matches come back to the activity's onActivityResult under the request code given here.
	 */
	public boolean startVoiceRecognition(final Activity activity, final String ttsLan) {
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		if (!TextUtils.isEmpty(ttsLan)) {
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ttsLan);
		}
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.speech_tips));
		try {
			activity.startActivityForResult(intent, 65534);
			return true;
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Cancels every running category search and the previous result task before queuing the new
	 * one, so only the latest recognition result is processed. The keys are copied first because
	 * entries are removed inside the loop.
	 */
	public void handleSpeechResult(final Context context, final MainAppType type, final Handler handler, final List<String> matches) {
		if (taskMap != null) {
			synchronized (taskMap) {
				List<String> categoryNames = new ArrayList<>(taskMap.keySet());
				for (String name : categoryNames) {
					if (taskMap == null) {
						continue;
					}
					Future<?> future = taskMap.remove(name);
					if (future != null) {
						future.cancel(true);
					}
				}
			}
		}
		// cancel(true) interrupts a running HandleSpeechResultTask, which then stops at its next
		// blocking take() or sleep.
		if (pendingFuture != null) {
			pendingFuture.cancel(true);
			pendingFuture = null;
		}
		if (executor != null) {
			pendingFuture = executor.submit(new HandleSpeechResultTask(this, context, type, handler, matches));
		}
	}
	
	public void stopSpeaking() {
		if (tts != null) {
			tts.stop();
		}
	}
	
	/**
	 * The field is read into a local so that the null check and get() use the same reference.
	 */
	public boolean isDbReady() {
		AtomicBoolean ready = dbReady;
		return ready != null && ready.get();
	}
	
	/**
	 * Picks and opens the Lucene index directory, then rebuilds the category search order for the
	 * scope; it must finish before other tasks read index, categories or categoryCount. Success or
	 * failure, it posts doneWhat to replyHandler and drops its references.
	 */
	public static final class InitDataTask implements Runnable {
		
		public SpeechSearchManager owner;
		public Context context;
		public MainAppType scope;
		public Handler replyHandler;
		public String dirPrefix;
		public String dirName;
		public int doneWhat;
		
		public InitDataTask(final SpeechSearchManager owner, Context context, final Handler replyHandler) {
			this.owner = owner;
			this.context = context;
			this.scope = MainAppType.ALL;
			this.replyHandler = replyHandler;
			this.dirPrefix = "ethultratv_speech";
			this.dirName = "20317";
			doneWhat = 83;
		}
		
		public final void clear() {
			this.owner = null;
			this.context = null;
			this.scope = null;
			this.replyHandler = null;
		}
		
		@Override
        public final void run() {
			try {
				
				// Base directory root/dirPrefix/lucene/dirName, created when missing.
				File indexDir = new File(PathUtils.getRootDir(context) + File.separator + dirPrefix + File.separator + "lucene" + File.separator + dirName);
				if (!indexDir.exists()) {
					indexDir.mkdirs();
				}
				// Candidates are the children that KindSearchFragment accepts; listFiles returns
				// null when listing fails, which leaves validNum at 0.
				File[] cFiles = indexDir.listFiles(new KindSearchFragment(this));
				int validNum = 0;
				if (cFiles != null) {
					validNum = cFiles.length;
				}
				File theIndexDir = null;
				final String VALID_PRE = dirPrefix + "_";
				final int PRE_LEN = VALID_PRE.length();
				if (validNum > 0) {
					// After sorting with IndexDirComparator the first candidate is used; with no
					// candidates the base directory itself is used.
					Arrays.sort(cFiles, new IndexDirComparator(PRE_LEN));
					theIndexDir = cFiles[0];
				} else {
					theIndexDir = indexDir;
				}
				owner.indexDir = theIndexDir.getAbsolutePath();
				// When PathUtils rejects the path, a directory named prefix_N+1 is created
				// directly under the root directory, not under lucene. N is the part of the chosen
				// name after "ethultratv_speech_": ethultratv_speech_3 gives ethultratv_speech_4.
				// The base directory name 20317 is shorter than that prefix, so substring throws,
				// N stays -1 and ethultratv_speech_0 is made.
				if (!PathUtils.isUsable(owner.indexDir)) {
					// 需自動生新的一個可用的index目錄
					int maxIndex = -1;
					try {
						String name = theIndexDir.getName().substring(PRE_LEN);
						maxIndex = Integer.parseInt(name);
					} catch (Exception ex) {
					}
					maxIndex = maxIndex + 1;
					indexDir = new File(PathUtils.getRootDir(context), VALID_PRE + maxIndex);
					if (!indexDir.exists()) {
						indexDir.mkdirs();
					}
					owner.indexDir = indexDir.getAbsolutePath();
				}
				// The index must be open before InitSpeechDataTask calls checkIndex on it.
				owner.index = new LuceneIndex(owner.indexDir, dirName);
				owner.index.open(context);
				
				// 重新初始化一些變數
				ScrollRunnable scrollRun = ScrollRunnable.getInstance();
				// Clears the shared ScrollRunnable state and the old category list, so a repeated
				// init starts empty.
				scrollRun.reset();
				if (owner.categories != null) {
					owner.categories.clear();
				}
				if (owner.categoryCount != null) {
					owner.categoryCount.set(0);
				}
				FocusRunnable[] values = FocusRunnable.values();
				final int LEN = values.length;
				
				final String scopeName = scope.name();
				// scope is fixed to ALL in the constructor, so this tests the name of ALL.
				owner.crEnabled.set(scopeName.contains("CR"));
				ArrayList<FocusRunnable> outer = new ArrayList<>();
				// VOD_DIRECTOR is skipped, and so are CR-prefixed entries unless crEnabled is set.
				// Names starting with the scope name come first in enum order, then the rest in
				// enum order.
				for (int i=0;i<LEN;i++) {
					FocusRunnable item = values[i];
					if (item == FocusRunnable.VOD_DIRECTOR) {
						continue;
					}
					final String _name = item.name();
					if (!owner.crEnabled.get() && _name.startsWith("CR")) {
						continue;
					}
					if (_name.startsWith(scopeName)) {
						owner.categories.add(item);
					} else {
						outer.add(item);
					}
				}
				owner.categories.addAll(outer);
				owner.categoryCount.set(owner.categories.size());
				Thread.sleep(1);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Posted after failures as well, so this message alone doesn't tell the receiver
				// that the index opened.
				if (replyHandler != null) {
					replyHandler.sendEmptyMessage(doneWhat);
				}
				clear();
			}
        }
	}
	
	/**
	 * Checks the opened index, checks it again when needRebuild asks for it, and stores the final
	 * result in dbReady. It needs owner.index from InitDataTask; a null index throws inside run,
	 * the error is printed and no message is sent.
	 */
	public static final class InitSpeechDataTask implements Runnable {
		
		public SpeechSearchManager owner;
		public Context context;
		public Handler handler;
		/**
		 * Sent after dbReady is updated, whether the check passed or not; the receiver reads
		 * isDbReady to learn which.
		 */
		public int successWhat;
		public boolean ready;
		
		public InitSpeechDataTask(final SpeechSearchManager owner, final Context context, final Handler handler) {
			this.owner = owner;
			this.context = context;
			this.handler = handler;
			this.successWhat = 85;
			this.ready = true;
		}
		
		public final void clear() {
			this.owner = null;
			this.context = null;
			this.handler = null;
		}
		
		@Override
		public final void run() {
			try {
				boolean refreshOk = owner.index.checkIndex(context);
				if (!refreshOk) {
					ready = true;
				}
				if (ready && owner.index.needRebuild(context)) {
					refreshOk = owner.index.checkIndex(context);
				}
				owner.dbReady.set(refreshOk);
				if (handler != null) {
					handler.sendEmptyMessage(successWhat);
				}
				Thread.sleep(1);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				clear();
			}
		}
	}
	
	/**
	 * 針對單一類別的lucene index進行搜尋(multi-thread)
	 */
	public static final class CategorySearchTask implements Runnable {
		
		public SpeechSearchManager owner;
		public Context context;
		public FocusRunnable category;
		public SearchTextObj searchText;
		/**
		 * Shared with the waiting HandleSpeechResultTask; each run that starts adds exactly one
		 * score to it.
		 */
		public LinkedBlockingQueue<Float> resultQueue;
		public boolean isCr;
		/**
		 * When true, searchFirstPass is used; otherwise isCr chooses between searchCr and
		 * searchNormal.
		 */
		public boolean isFirstPass;
		public String timestamp;
		
		public CategorySearchTask(final SpeechSearchManager owner, final Context context, final FocusRunnable category, final SearchTextObj searchText,
						   final LinkedBlockingQueue<Float> resultQueue, final boolean isCr, final boolean isFirstPass, final String timestamp) {
			this.owner = owner;
			this.context = context;
			this.category = category;
			this.searchText = searchText;
			this.resultQueue = resultQueue;
			this.isCr = isCr;
			this.isFirstPass = isFirstPass;
			this.timestamp = timestamp;
		}
		
		public final void clear() {
			this.owner = null;
			this.context = null;
			this.category = null;
			this.searchText = null;
			this.resultQueue = null;
			this.timestamp = null;
		}
		
		@Override
		public final void run() {
			// A null category or a failed search reports 0, which the waiter treats the same as no
			// match.
			float score = 0f;
			try {
				if (category != null) {
					if (isFirstPass) {
						score = owner.index.searchFirstPass(context, category, searchText, timestamp);
					} else {
						if (isCr) {
							score = owner.index.searchCr(context, category, searchText, timestamp);
						} else {
							score = owner.index.searchNormal(context, category, searchText, timestamp);
						}
					}
					// The short sleep throws InterruptedException if the search was cancelled
					// meanwhile.
					Thread.sleep(1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				score = 0f;
			} finally {
				if (resultQueue != null) {
					// Putting the score in finally keeps the number of scores equal to the number
					// of started tasks, which the waiter's fixed count of take() calls relies on.
					try { resultQueue.put(score); } catch (Exception ex) {/* ignore */}
				}
				clear();
			}
		}
	}
	
	/**
	 * Replaces the category's previous search: the old future is removed and cancelled, then the
	 * new task goes to cpuExecutor and is recorded under the category name. Holding the taskMap
	 * lock keeps this from interleaving with the bulk cancel in handleSpeechResult.
	 */
	public static void submitCategorySearch(final SpeechSearchManager owner, final Context context, final ExecutorService cpuExecutor,
											 final FocusRunnable category, final SearchTextObj searchText, final LinkedBlockingQueue<Float> resultQueue,
											 final boolean isCr, final boolean isFirstPass, final String timestamp) {
		if (owner.taskMap != null) {
			final String key = category.name();
			Future<?> future;
			synchronized (owner.taskMap) {
				if (owner.taskMap != null) {
					future = owner.taskMap.remove(key);
					if (future != null) {
						future.cancel(true);
					}
				}
				if (cpuExecutor != null) {
					future = cpuExecutor.submit(new CategorySearchTask(owner, context, category, searchText, resultQueue, isCr, isFirstPass, timestamp));
					owner.taskMap.put(category.name(), future);
				}
			}
		}
	}
	
	/**
	 * Turns the first recognition match into a MeanParser result. For an open request aimed at a
	 * category or title, it runs the category searches and picks the text type whose rows hold the
	 * result. It posts the parser with msgWhat unless an exception cleared context.
	 */
	public static final class HandleSpeechResultTask implements Runnable {
		
		public SpeechSearchManager owner;
		public Context context;
		public MainAppType listener;
		public Handler msgHandler;
		public int msgWhat;
		public List<String> texts;
		/**
		 * When true, the search is skipped and the request is handed on as
		 * MEAN_OTH_APP_SEARCH_MEDIA.
		 */
		public boolean isCrScope;
		
		public HandleSpeechResultTask(SpeechSearchManager owner, Context context, MainAppType listener, Handler msgHandler, List texts) {
			this.owner = owner;
			this.context = context;
			this.listener = listener;
			this.msgHandler = msgHandler;
			this.msgWhat = 84;
			this.texts = texts;
			this.isCrScope = false;
		}
		
		public final void clear() {
			this.owner = null;
			this.context = null;
			this.msgHandler = null;
			this.listener = null;
			this.texts = null;
		}
		
		@Override
		public final void run() {
			// startTime also serves as the timestamp that tags this run's rows in the result
			// database.
			final long startTime = System.currentTimeMillis();
			MeanParser parser = null;
			try {
				final int textsNum = texts == null ? 0 : texts.size();
				if (textsNum == 0) {
					// 沒有辨識結果時送出空的結果
					return;
				}
				
				final String timestamp = String.valueOf(startTime);
				SpeechDBMgr db = SpeechDBMgr.Ins();
				DBQueryHelper helper = new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB);
				// Earlier title rows are cleared through the result-database helper before any new
				// search runs.
				db.clearTitleDatas(helper);
				// Only the first match, the recognizer's top candidate, is parsed.
				String text = ChineseConverter.a(texts.get(0), context);
				parser = new MeanParser(listener);
				parser.parseMeanBK(context, text);
				parser.setTimestamp(timestamp);
				MeanType meanType = parser.getMeanType();
				CategoryType categoryType = parser.getCategoryType();
				// A null meaning becomes MEAN_UNKNOWN. Only MEAN_OPEN with no category type or
				// with CATEGORY_OTH goes on to a search; other meanings are returned as parsed.
				if (meanType == null) {
					parser.setMeanType(MeanType.MEAN_UNKNOWN);
				} else if (meanType.equals(MeanType.MEAN_OPEN)
						&& (categoryType == null || categoryType.equals(CategoryType.CATEGORY_OTH))) {
					final String category = parser.getCategory();
					final String title = parser.getTitle();
					if (TextUtils.isEmpty(category) && TextUtils.isEmpty(title)) {
						parser.setMeanType(MeanType.MEAN_NOTHING);
					} else if (isCrScope) {
						parser.setSrcText(text);
						parser.setMeanType(MeanType.MEAN_OTH_APP_SEARCH_MEDIA);
					} else {
						final String validSuffix = context.getString(R.string.title_suffix);
						final int categoryNum = owner.categoryCount.get();
						// The capacity equals categoryCount, the most tasks a single pass submits
						// (every category in round 0's fallback).
						final LinkedBlockingQueue<Float> resultQueue = new LinkedBlockingQueue<>(categoryNum);
						final ArrayList<FocusRunnable> validCateList = new ArrayList<>();
						final String searchTitle = !TextUtils.isEmpty(title) ? title : category;
						final SearchTextObj searchText = new SearchTextObj(context, owner.index, searchTitle);
						final SpeechDBMgr.DB_TYPE dbType = SpeechDBMgr.DB_TYPE.RESULT_DB;
						final int SEARCH_RETRY_NUM = 2;
						// Round 0 searches only the categories ending with the title_suffix
						// string, using searchFirstPass; if no score is above 0, it runs the
						// normal or CR search over every category. If still no top row is found,
						// round 1 submits nothing at first, so maxScore is 0 and it searches just
						// the suffix categories. A round that finds a top row ends the loop with
						// break.
						for (int i=0;i<SEARCH_RETRY_NUM;i++) {
							// 第一次只搜尋名稱以_title結尾的類別
							final boolean first = (i == 0);
							validCateList.clear();
							resultQueue.clear();
							int taskNum = 0;
							if (first) {
								for (int j=0;j<categoryNum;j++) {
									FocusRunnable item = owner.categories.get(j);
									final String cName = item.name();
									final boolean up = cName.endsWith(validSuffix);
									if (up) {
										submitCategorySearch(owner, context, owner.cpuExecutor, item, searchText, resultQueue, owner.crEnabled.get(), true, parser.getTimestamp());
										taskNum++;
									}
								}
							}
							float maxScore = 0f;
							for (int j=0;j<taskNum;j++) {
								// take() blocks until each submitted task reports; an interrupt
								// from cancellation ends this task through the catch.
								float score = resultQueue.take();
								maxScore = Math.max(maxScore, score);
							}
							// 沒有分數時再進行一次搜尋
							if (maxScore <= 0f) {
								int needNum = 0;
								for (int j=0;j<categoryNum;j++) {
									FocusRunnable item = owner.categories.get(j);
									final String cName = item.name();
									final boolean up = cName.endsWith(validSuffix);
									if (first || up) {
										submitCategorySearch(owner, context, owner.cpuExecutor, item, searchText, resultQueue, owner.crEnabled.get(), false, parser.getTimestamp());
										needNum++;
									}
								}
								for (int j=0;j<needNum;j++) {
									// Fallback scores are drained only to wait for completion; the
									// result is read from the database below.
									resultQueue.take();
								}
							}
							
							// 找出符合頻道關鍵字相關的的title
							helper.reset(dbType);
							helper.setOrderProperty(TitleDataDao.Properties.Secore);
							helper.setDesc(true);
							helper.addToEqMap(TitleDataDao.Properties.Timestamp, timestamp);
							// Top-scored row of this run; an empty text type moves on to the next
							// round, or past the loop after the last one.
							TitleData _data = db.queryTitleData(helper);
							String topTextType = (_data == null) ? "" : _data.getTextType();
							if (TextUtils.isEmpty(topTextType)) {
								continue;
							}
							// The stem is the text type up to its last underscore; a type "ab_cd"
							// gives "ab".
							String firstType = topTextType.substring(0, topTextType.lastIndexOf("_"));
							final List<String> textTypes = db.queryTextTypeList(dbType, timestamp);
							final int typesNum = textTypes.size();
							final ArrayList<TitleData> tmpTitles = new ArrayList<>();
							helper.reset(dbType);
							// Collects rows from every text type sharing the stem except those
							// ending with the suffix, without duplicates as judged by
							// TitleData.equals. It then sorts them with TitleComparator and saves
							// them through the index under the stem.
							for (int k=0;k<typesNum;k++) {
								String textType = textTypes.get(k);
								if (textType.startsWith(firstType) && !textType.endsWith(validSuffix)) {
									helper.emptyEqMap();
									helper.addToEqMap(TitleDataDao.Properties.TextType, textType);
									List<TitleData> titles = db.queryTitleDataList(helper);
									final int len = (titles == null ? 0 : titles.size());
									for (int j=0;j<len;j++) {
										TitleData data = titles.get(j);
										if (!tmpTitles.contains(data)) {
											tmpTitles.add(data);
										}
									}
								}
							}
							if (!tmpTitles.isEmpty()) {
								Collections.sort(tmpTitles, TitleComparator.INSTANCE);
								owner.index.saveTitles(context, firstType, tmpTitles, helper, timestamp);
							}
							// The chosen text type is the stem plus the suffix, read back right
							// after the loop.
							parser.setQueryDBCon(String.format("%s%s", firstType, validSuffix));
							break;
						}
						
						// 取得預設查詢到的第一個作品的名稱相關資訊
						int pageNum = 0;
						int itemNum = 0;
						String selectedTextType = parser.getQueryDBCon();
						helper.reset(SpeechDBMgr.DB_TYPE.RESULT_DB);
						helper.addToEqMap(TitleDataDao.Properties.TextType, parser.getQueryDBCon());
						helper.addToEqMap(TitleDataDao.Properties.Timestamp, timestamp);
						if (!TextUtils.isEmpty(selectedTextType)) {
							itemNum = db.countTitleData(helper);
						}
						if (itemNum == 0) {
							parser.setMeanType(MeanType.MEAN_NOTHING);
						} else {
							// The item count also serves as the database limit, paging starts at
							// page 1, and the top-scored row supplies the title and its text type
							// name.
							parser.setItemNum(itemNum);
							parser.setDbLimit(parser.getItemNum());
							if (itemNum > 0) {
								pageNum = 1;
								parser.setPageNum(pageNum);
							}
							helper.setOrderProperty(TitleDataDao.Properties.Secore);
							helper.setDesc(true);
							final TitleData data = db.queryTitleData(helper);
							if (data != null) {
								parser.setTitle(data.getSrcText());
								parser.setTitleTextTypeName(data.getTextType());
							}
							Thread.sleep(1);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Clearing context suppresses the reply in finally, so a failed run posts nothing.
				context = null;
			} finally {
				// An empty match list returns early but still reaches this point, so it posts a
				// null parser.
				if (msgHandler != null && context != null) {
					Bundle data = new Bundle();
					data.putParcelable(context.getString(R.string.speech_mean_parser), parser);
					Message msg = Message.obtain(msgHandler, msgWhat);
					msg.setData(data);
					msgHandler.sendMessage(msg);
				}
				clear();
			}
		}
		
	}
	
}
