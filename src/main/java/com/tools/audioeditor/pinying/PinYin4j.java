/*
 * Expands text into its pinyin spellings by combining, character by character, every reading of
 * each character, up to 64 spellings. Readings come from pinyin4j in lowercase, without tone
 * marks, with ü written as v.
 */
package com.tools.audioeditor.pinying;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 汉字转拼音，供按拼音搜索文件名。
 */
public class PinYin4j {

    /** 多音字组合的上限，防止长文件名的组合数爆炸 */
    private static final int MAX_SPELLINGS = 64;

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public PinYin4j() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 文本的全部拼音写法（多音字各取一种读音组合），非汉字原样保留。如 "重庆.mp3" 得到
     * "chongqing.mp3"、"zhongqing.mp3"。空文本得到只含 "" 的集合。
     */
    public Set<String> getPinyin(String text) {
        Set<String> result = new LinkedHashSet<>();
        // Seeded with "" so the first character's readings are appended to an empty prefix; for
        // null or empty text this "" is the whole result.
        result.add("");
        if (text == null) {
            return result;
        }
        for (char c : text.toCharArray()) {
            Set<String> readings = readings(c);
            Set<String> next = new LinkedHashSet<>();
            for (String prefix : result) {
                for (String reading : readings) {
                    // Once 64 spellings exist, later combinations are dropped and the earlier
                    // prefixes are kept: seven characters with two readings each would make 128
                    // spellings but stop at 64.
                    if (next.size() < MAX_SPELLINGS) {
                        next.add(prefix + reading);
                    }
                }
            }
            result = next;
        }
        return result;
    }

    private Set<String> readings(char c) {
        // The set merges readings that differ only in tone, since they become equal once tones are
        // removed.
        Set<String> set = new HashSet<>();
        try {
            String[] array = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            if (array != null) {
                for (String s : array) {
                    set.add(s);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
        }
        // Characters without a pinyin reading, such as ASCII letters and dots, map to themselves.
        if (set.isEmpty()) {
            set.add(String.valueOf(c));
        }
        return set;
    }
}
