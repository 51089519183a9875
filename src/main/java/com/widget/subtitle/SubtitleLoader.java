package com.widget.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.googletranslationer.db.GoogleTranslationer;
import com.widget.subtitle.model.Subtitle;
import com.widget.subtitle.model.Time;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tasks.SpeechWorker;

/**
 * Reads a subtitle file (SubRip, or WebVTT's like cues) into its cues, in the order of their start, off the main
 * thread, and hands them to the callback on the main thread. A language code has every line translated into it
 * first; an empty one keeps the file's own text.
 */
public final class SubtitleLoader {
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(List<Subtitle> subtitles);

        void onError(Exception e);
    }

    private SubtitleLoader() {
    }

    public static Future<?> load(final String path, final String lang, final Callback callback) {
        return SpeechWorker.getInstance().appListTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                    final List<Subtitle> subtitles = parse(text);
                    if (!TextUtils.isEmpty(lang)) {
                        translate(subtitles, lang);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(subtitles);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each cue is a timing line "h:mm:ss,mmm --> h:mm:ss,mmm" and the text lines after it, up to a blank line.
     */
    public static List<Subtitle> parse(String text) {
        List<Subtitle> subtitles = new ArrayList<>();
        Subtitle cur = null;
        for (String line : text.replace("\uFEFF", "").split("\r?\n")) {
            Matcher m = TIMING.matcher(line);
            if (m.find()) {
                cur = new Subtitle();
                cur.start = new Time(ms(m, 1));
                cur.end = new Time(ms(m, 5));
                subtitles.add(cur);
            } else if (line.trim().isEmpty()) {
                cur = null;
            } else if (cur != null) {
                cur.content = cur.content.isEmpty() ? line.trim() : cur.content + "\n" + line.trim();
            }
        }
        subtitles.sort((a, b) -> Long.compare(a.start.mseconds, b.start.mseconds));
        return subtitles;
    }

    private static long ms(Matcher m, int g) {
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
                + Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(m.group(g + 3));
    }

    /**
     * All distinct lines go in one request; a line the service leaves out keeps its text.
     */
    private static void translate(List<Subtitle> subtitles, String lang) {
        Set<String> lines = new LinkedHashSet<>();
        for (Subtitle s : subtitles) {
            for (String line : s.content.split("\n")) {
                lines.add(line);
            }
        }
        Map<String, String> pairs = GoogleTranslationer.Ins().translation(TextUtils.join("\n", lines), "", lang, "\n");
        if (pairs == null) {
            return;
        }
        for (Subtitle s : subtitles) {
            StringBuilder sb = new StringBuilder();
            for (String line : s.content.split("\n")) {
                String t = pairs.get(line);
                sb.append(sb.length() == 0 ? "" : "\n").append(t == null ? line : t);
            }
            s.content = sb.toString();
        }
    }
}
