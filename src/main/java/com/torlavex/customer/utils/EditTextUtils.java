/*
 * Adds an input filter to edit texts that strips each typed or pasted character other than
 * letters, digits and a fixed set of punctuation; filters already on the field stay in front of
 * it.
 */
package com.torlavex.customer.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    /** 备注里允许的标点，其余符号（含表情）不能输入 */
    private static final String ALLOWED_PUNCTUATION = "，。、？！：；（）,.?!:;()- ";

    /**
     * 给输入框加上特殊字符过滤：只留下文字、数字和常用标点，其他字符在输入时被去掉。
     * 输入框原有的过滤器保留。
     */
    public static void specialCharacterFilter(EditText... editTexts) {
        for (EditText et : editTexts) {
            if (et == null) {
                continue;
            }
            InputFilter[] old = et.getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            // Appended last, so it sees the text after the field's own filters have run.
            filters[old.length] = SPECIAL_CHARACTER_FILTER;
            et.setFilters(filters);
        }
    }

    /** 去掉特殊字符后的文字 */
    private static String removeSpecialCharacters(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters stored as surrogate pairs, such as emoji, never pass.
            if (Character.isLetterOrDigit(c) && !Character.isSurrogate(c)
                    || ALLOWED_PUNCTUATION.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final InputFilter SPECIAL_CHARACTER_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence part = source.subSequence(start, end);
            // e.g. typing "a#b" keeps "ab", which then replaces the inserted text.
            String kept = removeSpecialCharacters(part);
            // null keeps the input as typed
            return kept.length() == part.length() ? null : kept;
        }
    };
}
