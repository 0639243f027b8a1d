/*
 * Turns emoji tags in chat text into inline images: the singleton loads the tag-to-drawable map
 * once, the face panel reads it, and replaceExpressions uses it to put image spans over each known
 * tag in a string.
 */
package com.caldetec.mobile.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.caldetec.mobile.util.MediaUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理：assets/emoji 每行是一个表情图片的 drawable 名（如 face_100），
 * 对应的文字标签为 [face-100]。聊天文字中的标签显示为表情图片。
 */
public class EmojiManager {
    /**
     * Created lazily by getInstance, which is synchronized, so every caller shares the single map.
     */
    private static EmojiManager instance;

    /**
     * Matches any tag of the form [face-N] with one or more digits, even when no drawable exists
     * for that number.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\[face-\\d+\\]");

    // 标签 -> drawable 资源 id，按 emoji 文件中的顺序
    private LinkedHashMap<String, Integer> emojis;

    private EmojiManager() {
    }

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * 只加载一次；应用启动时在子线程调用，用到时还没加载完就在当前线程加载。
     */
    public synchronized void loadEmojis(Context context) {
        // Once the map is set it is never rebuilt, so later calls return at once.
        if (emojis != null) {
            return;
        }
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        List<String> names = MediaUtil.loadEmojis(context);
        if (names != null) {
            for (String name : names) {
                name = name.trim();
                // Looks the name up as a drawable in the app package; an id of 0 means no such
                // drawable, and that line is skipped.
                int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (resId != 0) {
                    // Turns underscores into hyphens and adds brackets, so the name face_100
                    // becomes the key [face-100].
                    map.put("[" + name.replace('_', '-') + "]", resId);
                }
            }
        }
        // The field is set only after the whole map is built, and getEmojis reads it only after
        // loadEmojis has returned.
        emojis = map;
    }

    /**
     * 表情面板用：标签 -> drawable 资源 id。
     */
    public LinkedHashMap<String, Integer> getEmojis(Context context) {
        loadEmojis(context);
        return emojis;
    }

    /**
     * 把 text 中的 [face-N] 换成表情图片，图片边长为 size * 8dp；不认识的标签保留原文。
     */
    public SpannableString replaceExpressions(Context context, String text, int size) {
        SpannableString spannable = new SpannableString(text);
        LinkedHashMap<String, Integer> map = getEmojis(context);
        // Edge length in pixels: size 3 on a screen of density 2 gives 3 * 8 * 2 = 48 px per side.
        int edge = (int) (size * 8 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = TAG_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = map.get(matcher.group());
            // A tag that matches the pattern but has no drawable is left as plain text.
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, edge, edge);
            // ALIGN_BOTTOM lines the image up with the text bottom, and the span covers exactly
            // the tag's characters, so the tag text stays in the string underneath.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
