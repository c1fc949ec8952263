package net.cylalix.app.eyu.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Chinese characters to pinyin, through pinyin4j.
 */
public class HanziConver {

    private static HanziConver inst;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HanziConver() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized HanziConver getInst(Context context) {
        if (inst == null) {
            inst = new HanziConver();
        }
        return inst;
    }

    /**
     * [0] is the whole text in pinyin: each Chinese character's first reading, other characters
     * as they are.
     */
    public String[] getPinYinFromFile(String text) {
        StringBuilder whole = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // thrown only for a bad output format; readings stays null
            }
            whole.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return new String[]{whole.toString()};
    }
}
