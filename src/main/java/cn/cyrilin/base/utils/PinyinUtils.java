/*
 * Converts Chinese text to Hanyu Pinyin with pinyin4j, in lowercase and without tone marks, one
 * character at a time. Each of the four methods repeats the same loop: characters with a code
 * above 128 are looked up and replaced by the first reading the library returns, and all other
 * characters are copied unchanged. The methods differ only in what they keep: the initial letter
 * per character, the full spelling, the uppercased spelling, or only its first letter. Input must
 * not be null, since toCharArray is called on it.
 */
package cn.cyrilin.base.utils;

import java.text.Collator;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    public static String ToFirstChar(String chinese) {
        Collator instance1 = Collator.getInstance(Locale.CHINA);
        String pinyin = "";
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Only codes above 128 are looked up; ASCII and the character 128 itself are appended
            // unchanged.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
                            defaultFormat);
                    // For a character with several readings only the first is used, and a null
                    // array means no Chinese reading, so the character itself is kept. Example:
                    // "中a" gives "za".
                    pinyin += temp != null ? temp[0].charAt(0) : arr[i];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error the character is left out of the result and the loop
                    // continues with the next one.
                    e.printStackTrace();
                }
            } else {
                pinyin += arr[i];
            }
        }
        return pinyin;
    }

    /**
     * 汉字转换为汉语拼音
     *
     * @param chines 汉字
     * @return 汉语拼音
     */
    public static String ToPinyin(String chines) {
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat);
                    // Appends the whole first reading, so "北京" becomes "beijing"; characters with
                    // no reading stay as they are.
                    pinyinName += temp != null ? temp[0] : String.valueOf(nameChar[i]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

    /**
     * 得到中文首字母（大写）
     */
    public static String ToPinyinAndGetFirstChar(String chinese) {
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat);
                    pinyinName += temp != null ? temp[0] : String.valueOf(nameChar[i]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        // The spelling is uppercased before it is cut, so "北京" gives "BEIJING" and then "B". A
        // leading ASCII letter counts as well, so "abc" gives "A", and empty input stays empty.
        pinyinName = pinyinName.toUpperCase();
        if (pinyinName.length() > 1) {
            pinyinName = pinyinName.substring(0, 1);
        }
        return pinyinName;
    }

    public static String ToPinyinAndGetChar(String chinese) {
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat);
                    pinyinName += temp != null ? temp[0] : String.valueOf(nameChar[i]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        // Unlike ToPinyinAndGetFirstChar, the full spelling is kept, so "北京" gives "BEIJING".
        pinyinName = pinyinName.toUpperCase();
        return pinyinName;
    }

}
