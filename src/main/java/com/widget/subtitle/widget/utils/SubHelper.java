/*
 * Keeps one shared SubConfig and applies it to a SimpleSubtitleView, changing margin and position,
 * background, width, font colour and font size. startInitSubCfg runs InitSubCfgTask on a worker
 * thread to load the stored config, fill in defaults, save it and publish it. Until that finishes,
 * every change method returns without effect. Each change method takes an explicit value or falls
 * back to the stored one, and when save is true it writes the new value back through SubStorager.
 * startHandleSub downloads or reuses a cached subtitle file and reports its local path to a
 * Handler.
 */
package com.widget.subtitle.widget.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.SimpleSubtitleView;

import okhttp3.ResponseBody;

import app.tasks.SpeechWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Future;

public class SubHelper {
    private static final String TAG = "SubHelper";
    private static final String SUB_ROOT_DIR = "subtitles";
    /**
     * release clears this, so the next Ins() call builds a fresh helper with no config loaded.
     */
    private static SubHelper ins;
    private Future<?> initSubCfgTask;
    /**
     * Written by InitSubCfgTask on a worker thread and read by the change methods. It stays null
     * until that task finishes and becomes null again after release.
     */
    private volatile SubConfig subConfig;
    private Future<?> handleSubTask;

    /**
     * The null check is repeated inside the lock, so two threads that both saw null create only
     * one instance.
     */
    public static SubHelper Ins() {
        if (null == ins) {
            synchronized (SubHelper.class) {
                if (null == ins) {
                    ins = new SubHelper();
                }
            }
        }

        return ins;
    }

    private SubHelper() {
    }

    /**
     * Reapplies every stored setting without saving. The background is installed only as the
     * view's backup, and its visible background is cleared (hide is true).
     */
    public void changeSubtitleViewAttrs(SimpleSubtitleView view) {
        if (null == view || null == subConfig) {
            return;
        }
        changeSubtitleViewMargin(view, subConfig.getMargin(), subConfig.getGravity(), false);
        changeSubtitleViewBackgroundColor(view, subConfig.getBackgroundColor(), subConfig.getBackgroundTransparency(), false, true);
        changeSubtitleViewWidth(view, subConfig.getWidthType(), false);
        changeSubtitleViewFontColor(view, subConfig.getFontColor(), false);
        changeSubtitleViewFontSize(view, subConfig.getFontSize(), false);
    }

    /**
     * @param hide 是否立即隐藏背景（仅保留备用背景）
     */
    public void changeSubtitleViewBackgroundColor(SimpleSubtitleView view, String subCfg_color, String subCfg_transparency, boolean save, boolean hide) {
        // An empty colour or transparency argument falls back to the stored value. If no colour is
        // available at all, nothing changes.
        if (null == subConfig || null == view) {
            return;
        }
        // This copy receives the stored transparency when needed, and it is the value saved when
        // save is true.
        String _subCfg_transparency = subCfg_transparency;

        if (TextUtils.isEmpty(subCfg_color)) {
            subCfg_color = subConfig.getBackgroundColor();
            if (TextUtils.isEmpty(subCfg_color)) {
                return;
            }
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and the
        // exception reaches the caller before any view change.
        ColorDrawable backupCd = new ColorDrawable(Color.parseColor(subCfg_color));
        if (TextUtils.isEmpty(_subCfg_transparency)) {
            _subCfg_transparency = subConfig.getBackgroundTransparency();
        }
        // Colours starting with "#00FFFFFF" keep their own alpha. Otherwise "50%" gives round(50 /
        // 100 × 255) = round(127.5) = 128.
        if (!subCfg_color.startsWith("#00FFFFFF") && !TextUtils.isEmpty(_subCfg_transparency)) {
            int alpha = Math.round(Integer.parseInt(_subCfg_transparency.replace("%", "")) / 100f * 255);
            backupCd.setAlpha(alpha);
        }
        view.setBackupBackground(backupCd);
        if (hide) {
            view.setBackground(null);
        } else {
            view.setBackground(backupCd);
        }
        // Values are stored only after they have been applied, so a parse failure above leaves the
        // saved config untouched.
        if (save) {
            subConfig.setBackgroundColor(subCfg_color);
            subConfig.setBackgroundTransparency(_subCfg_transparency);
            saveSubCfg();
        }

    }

    public void changeSubtitleViewFontColor(SimpleSubtitleView view, String subCfg_color, boolean save) {
        if (subConfig == null || null == view) {
            return;
        }
        // An empty argument falls back to the stored font colour; if both are empty, the text
        // colour is left unchanged.
        if (TextUtils.isEmpty(subCfg_color)) {
            subCfg_color = subConfig.getFontColor();
            if (TextUtils.isEmpty(subCfg_color)) {
                return;
            }
        }
        view.setTextColor(Color.parseColor(subCfg_color));
        if (save) {
            subConfig.setFontColor(subCfg_color);
            saveSubCfg();
        }
    }

    public void changeSubtitleViewFontSize(SimpleSubtitleView view, String subCfg_size, boolean save) {
        if (null == subConfig || null == view) {
            return;
        }
        if (TextUtils.isEmpty(subCfg_size)) {
            subCfg_size = subConfig.getFontSize();
            if (TextUtils.isEmpty(subCfg_size)) {
                return;
            }
        }

        // The percentage scales the base dimension subtitle_view_textsize. For example, "120%"
        // gives k = 1.2, and a 30-unit base becomes round(36.0) = 36.
        int size = Integer.parseInt(subCfg_size.replace("%", ""));
        float k = size / 100f;
        view.setTextSize(Math.round(k * view.getResources().getDimension(R.dimen.subtitle_view_textsize)));
        if (save) {
            subConfig.setFontSize(subCfg_size);
            saveSubCfg();
        }
    }

    public void changeSubtitleViewMargin(SimpleSubtitleView view, String margin, String gravity, boolean save) {
        if (subConfig == null || null == view) {
            return;
        }
        // Both margin and gravity must resolve to non-empty text, from the argument or the stored
        // config; otherwise the method returns before changing the layout.
        if (TextUtils.isEmpty(margin)) {
            margin = subConfig.getMargin();
            if (TextUtils.isEmpty(margin)) {
                return;
            }
        }
        if (TextUtils.isEmpty(gravity)) {
            gravity = subConfig.getGravity();
            if (TextUtils.isEmpty(gravity)) {
                return;
            }
        }
        // The LayoutParams subclass is chosen by the parent type. Only the margin on the chosen
        // side is set, and the opposite margin keeps its earlier value.
        ViewGroup parent = (ViewGroup) view.getParent();
        boolean isTop = Boolean.parseBoolean(gravity);
        int m = Integer.parseInt(margin);
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (isTop) {
                params.topMargin = m;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                params.bottomMargin = m;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            view.setLayoutParams(params);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (isTop) {
                params.topMargin = m;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            } else {
                params.bottomMargin = m;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            view.setLayoutParams(params);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The opposite alignment rule is removed first, because aligning to both the parent
            // top and bottom would stretch the view between them.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (isTop) {
                params.topMargin = m;
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                params.bottomMargin = m;
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            view.setLayoutParams(params);
        }

        // The values are saved even when the parent is none of the three layout types and no
        // layout change was made.
        if (save) {
            subConfig.setMargin(margin);
            subConfig.setGravity(gravity);
            saveSubCfg();
        }
    }

    public void changeSubtitleViewWidth(SimpleSubtitleView view, String subCfg_widthType, boolean save) {
        if (null == subConfig || null == view) {
            return;
        }
        if (TextUtils.isEmpty(subCfg_widthType)) {
            subCfg_widthType = subConfig.getWidthType();
            if (TextUtils.isEmpty(subCfg_widthType)) {
                return;
            }
        }

        // Index 0 is also the default that SubConfig.verifyAndModifyParams picks for widthType, so
        // an unset width resolves to full width.
        String[] widthTypeArr = view.getResources().getStringArray(R.array.sub_adjustment_width_val_arr);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean isFull = widthTypeArr[0].equals(subCfg_widthType);
        params.width = isFull ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        if (save) {
            subConfig.setWidthType(subCfg_widthType);
            saveSubCfg();
        }
    }

    /**
     * The config is cleared first, so change methods that run after this point return early.
     * Pending tasks are then cancelled, and the singleton is dropped.
     */
    public void release() {
        subConfig = null;
        stopInitSubCfgTask();
        stopHandleSub();
        ins = null;
    }

    /**
     * Does nothing before the config has loaded or after release.
     */
    public void saveSubCfg() {
        if (null == subConfig) {
            return;
        }
        SubStorager.Ins().saveSubConfig(subConfig);
    }

    /**
     * Any earlier download is cancelled first, so only the latest request can post a result.
     */
    public void startHandleSub(Context context, String _subPath, Handler handler, int what) {
        stopHandleSub();
        handleSubTask = SpeechWorker.getInstance().appListTask(new HandleSubTask(this, context, _subPath, handler, what));
    }

    /**
     * Cancels any earlier run before submitting. The task itself skips loading when a config is
     * already present.
     */
    public void startInitSubCfg(Context context) {
        stopInitSubCfgTask();
        initSubCfgTask = SpeechWorker.getInstance().appListTask(new InitSubCfgTask(this, context));
    }

    /**
     * cancel(true) allows the running task to be interrupted. Clearing the field makes a repeated
     * call a no-op.
     */
    public void stopHandleSub() {
        if (null != handleSubTask) {
            handleSubTask.cancel(true);
            handleSubTask = null;
        }
    }

    public void stopInitSubCfgTask() {
        if (null != initSubCfgTask) {
            initSubCfgTask.cancel(true);
            initSubCfgTask = null;
        }
    }

    public SubConfig getSubConfig() {
        return subConfig;
    }

    public static class HandleSubTask implements Runnable {
        private SubHelper hostCls;
        private Context context;
        private String subPath;
        private Handler handler;
        private int what;

        public HandleSubTask(SubHelper host, Context _context,
                             String _subPath,
                             Handler _handler, int _what) {
            hostCls = host;
            context = _context;
            subPath = _subPath;
            handler = _handler;
            what = _what;
        }

        /**
         * Runs in the finally block after each run, dropping the host, context and handler
         * references. subPath and what are kept.
         */
        public void release() {
            hostCls = null;
            context = null;
            handler = null;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            ResponseBody responseBody = null;
            try {
                // Hashing the full path gives each source its own directory, so identical file
                // names from different paths do not collide. An empty path yields "" and ends the
                // task.
                String rootMd5 = SubUtils.MD5(subPath);
                if (TextUtils.isEmpty(rootMd5)) {
                    return;
                }

                String rootPath = Utils.getRootPath(context) + File.separator + SUB_ROOT_DIR + File.separator + rootMd5;
                File f = new File(rootPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Takes the text after the last "/", so "a/b/movie.srt" becomes "movie.srt". A
                // path with no "/" is used whole.
                String subFileName = subPath.substring(subPath.lastIndexOf("/") + 1);
                File subFile = new File(f, subFileName);
                // A non-empty cached file is reused without any network request.
                if (subFile.exists() && subFile.length() > 0) {

                } else {
                    responseBody = OKHttpUtils.getIns().getResponseBody(subPath, SpeechWorker.getInstance().getHttpClient(context, false));
                    if (null == responseBody) {
                        return;
                    } else {
                        InputStream is = responseBody.byteStream();
                        if (null == is) {
                            return;
                        } else {
                            byte[] buf = new byte[512];
                            int len = 0;
                            // The body is written to a ".tmp" sibling and renamed only after a
                            // full copy, so subFile never appears half-written.
                            File tmpFile = new File(f, subFileName + ".tmp");
                            fos = new FileOutputStream(tmpFile);
                            while ((len = is.read(buf)) > 0) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            fos.close();
                            tmpFile.renameTo(subFile);
                        }
                    }

                }

                // The message is sent only when a non-empty file exists, so a failed or empty
                // download produces no message.
                if (subFile.exists() && subFile.length() > 0) {
                    Bundle b = new Bundle();
                    b.putString(context.getString(R.string.sub_src_path), subFile.getAbsolutePath());
                    Utils.sendMsg(handler, b, what);
                }
                Thread.sleep(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success, early return or exception, closing the stream and response body
                // and then clearing references.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
                if (null != responseBody) {
                    responseBody.close();
                }
                release();
            }
        }
    }

    /**
     * Loads the stored SubConfig once, or starts from an empty one, and fills its defaults. It
     * saves the result back, then makes it visible to SubHelper.
     */
    public static class InitSubCfgTask implements Runnable {
        private SubHelper hostCls;
        private Context context;

        public InitSubCfgTask(SubHelper host, Context _context) {
            hostCls = host;
            context = _context;
        }

        public void release() {
            hostCls = null;
            context = null;
        }

        @Override
        public void run() {
            try {
                if (null == hostCls.subConfig) {
                    SubConfig cfg = SubStorager.Ins().getSubConfig();
                    if (null == cfg) {
                        cfg = new SubConfig();
                    }
                    // The config is verified and saved before being assigned to the volatile
                    // field, so the change methods never see an unverified config.
                    cfg.verifyAndModifyParams(context);
                    SubStorager.Ins().saveSubConfig(cfg);
                    hostCls.subConfig = cfg;
                }
                Objects.toString(hostCls.subConfig);
                Thread.sleep(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }
}
