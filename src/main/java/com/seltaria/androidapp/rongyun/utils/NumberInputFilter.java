/*
 * Input filter for amount fields that refuses edits which would break a non-negative decimal below
 * Integer.MAX_VALUE with at most two decimal places. Returning dest.subSequence(dstart, dend) puts
 * back the text being replaced, which cancels the edit, while returning null accepts it unchanged.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputFilter implements InputFilter {

    /*
    1.第一位不是.
    2.只能输入两位小数
    3.最多输入10位
     */
    Pattern pattern = Pattern.compile("[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destText = dest.toString();

        //第一位不能输入.
        if (destText.equals("") && source.equals(".")) {
            return "";
        } else {
            //删除等特殊字符，可以‘响应
            if ("".equals(source.toString())) {
                return null;
            }
            if (destText.contains(".")) {
                //包含.，证明已经输入了数字，此后，不允许输入.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.matches()) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!source.toString().matches("[0-9]+\\.?[0-9]*") && !source.equals(".")) {
                    return dest.subSequence(dstart, dend);
                }
            }

            //验证输入金额的大小
            if (!source.toString().equals("")) {
                //金额
                double sumText = Double.parseDouble(destText + source.toString());
                //范围可修改
                if (sumText > Integer.MAX_VALUE) {
                    return dest.subSequence(dstart, dend);
                }
                //限制最大金额
                if (sumText == Integer.MAX_VALUE && source.toString().equals(".")) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        //验证长度精度
        if ((destText.contains(".")) && (dend-destText.indexOf("."))>2) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + source.toString();
    }

}
