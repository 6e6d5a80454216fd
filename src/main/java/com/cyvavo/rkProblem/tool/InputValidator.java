/*
 * Static input checks for names, passwords, usernames, phone numbers and email, plus helpers that
 * split a bar-separated string with backslash escapes, parse bar-separated longs, and find or
 * count #{daan} placeholders. Null or empty input gives false for every boolean check except
 * isDigits, which gives true.
 */
package com.cyvavo.rkProblem.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Splits on unescaped bars, where a backslash before a bar gives a literal bar and a doubled
     * backslash gives one backslash. Any other escape, a trailing backslash, a trailing bar or an
     * empty piece makes the whole result null. Example: a\|b|c gives [a|b, c]; a||b gives null
     * because the middle piece is empty.
     */
    public static List<String> splitEscaped(String str){
        if (str==null||str.equals("")){
            return null;
        }
        char[] cs = str.toCharArray();
        int len = cs.length;
        List<String> result = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (cs[i]=='\\'){
                i++;
                if (i>=len){
                    return null;
                }
                if (cs[i]=='\\'){
                    sb.append("\\");
                    continue;
                }
                if (cs[i]=='|'){
                    sb.append("|");
                    continue;
                }
                return null;
            }
            if (cs[i]=='|'){
                // A bar as the last character would leave an empty final piece, so it is rejected
                // here.
                if (i+1>=len){
                    return null;
                }
                result.add(sb.toString());
                sb = new StringBuffer();
                continue;
            }
            sb.append(String.valueOf(cs[i]));
        }
        result.add(sb.toString());
        for (String s: result) {
            if (s==null||s.equals("")){
                return null;
            }
        }
        return result;
    }

    /**
     * Counts non-overlapping matches; "x #{daan} y #{daan}" gives 2.
     */
    public static int countDaanPlaceholders(String str){
        Pattern p = Pattern.compile("#\\{daan\\}");
        Matcher m = p.matcher(str);
        int count = 0;
        while(m.find()){
            count++;
        }
        return count;
    }

    /**
     * Up to 16 digits and nothing else, so 17 digits fail; null or empty counts as valid.
     */
    public static boolean isDigits(String str){
        if (str==null||str.equals("")){
            return true;
        }
        Pattern p = Pattern.compile("^[0-9]{1,16}$");
        return p.matcher(str).matches();
    }

    public static boolean isEmail(String str){
        if (str==null||str.equals("")){
            return false;
        }
        Pattern p = Pattern.compile("^(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+$");
        return p.matcher(str).matches();
    }

    public static boolean isNegativeInteger(String str){
        if(str==null||str.equals("")){
            return false;
        }
        Pattern p = Pattern.compile("^-\\d+$");
        return p.matcher(str).matches();
    }

    /**
     * 检验姓名是否满足条件
     *                  （中文、英文、数字、标点符号
     */
    public static boolean isValidName(String userName) {
        // matches() covers the whole string: 1 to 10 characters, each a Latin letter, a CJK
        // ideograph in the given range, a digit or one of the listed punctuation marks.
        if (userName==null||userName.equals("")){
            return false;
        }
        Pattern p = Pattern.compile("([a-zA-Z\\u4e00-\\u9fa5]|[0-9]|[\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]){1,10}");
        return p.matcher(userName).matches();
    }

    public static boolean isValidPassword(String password){
        if(password==null||password.equals("")){
            return false;
        }
        // 6 to 20 characters from ASCII letters, digits and the listed symbols; a space fails.
        Pattern p = Pattern.compile("^([A-Z]|[a-z]|[0-9]|[`\\-\\=\\[\\];,./~!@#$&%^*()_+}{:?]){6,20}$");
        return p.matcher(password).matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if(phoneNumber==null||phoneNumber.equals("")){
            return false;
        }
        // Exactly 11 digits, the first being 1.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        return p.matcher(phoneNumber).matches();
    }

    public static boolean startsWithDaanTag(String answer){
        if(answer==null||answer.equals("")){
            return false;
        }
        Pattern p = Pattern.compile("^#\\{daan\\}");
        // lookingAt anchors at the start but need not consume the whole string, so #{daan}
        // followed by any text passes.
        return p.matcher(answer).lookingAt();
    }

    public static boolean isAlphanumericChinese(String str){
        if (str==null||str.equals("")||str.length()>20){
            return false;
        }
        Pattern p = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5]+$");
        return p.matcher(str).matches();
    }

    /**
     * A letter then 4 to 11 word characters, so 5 to 12 in all; underscores are allowed.
     */
    public static boolean isValidUsername(String str){
        if (str==null||str.equals("")){
            return false;
        }
        //开头字母 5~12位 下划线
        Pattern p = Pattern.compile("^[a-zA-Z]\\w{4,11}+$");
        return p.matcher(str).matches();
    }

    public static long[] parseLongArray(String str){
        System.out.println("cqimg"+str);
        if(str==null||str.equals("")){
            return null;
        }
        // Splits on a literal bar; an empty or non-numeric piece such as the middle of 1||2 makes
        // Long.parseLong throw NumberFormatException.
        String[] strArray = str.split("[|]");
        long[] result = new long[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            result[i] = Long.parseLong(strArray[i]);
        }
        return result;
    }

    public static boolean isDigitsOnly(String s){
        if(s==null||s.equals("")){
            return false;
        }
        Pattern p = Pattern.compile("^[\\d]*$");
        return p.matcher(s).matches();
    }

}
