/*
 * Static helpers. Reflection code copies a bean's public getters into a Map and copies a Map back
 * through setters, with keys in upper-case underscore style or in lower camel case. Other helpers
 * format the current time or an epoch-millis value and give a weekday name or a Monday-to-Sunday
 * week for a yyyyMMdd date. Two more convert between dp and px. Every SimpleDateFormat here is
 * created per call, in the default locale and time zone. The reflection and date helpers catch
 * their exceptions and return whatever they built.
 */
package com.lorvevan.libsmartcare.hubdic.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    public final static String tag = "CommonUtil";

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Map<String,Object> ConvertObjectToMap(Object obj){
        // Defaults to underscore-style keys.
        return ConvertObjectToMap(obj, true);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Map<String,Object> ConvertObjectToMap(Object obj, boolean dbString){
        // getMethods includes inherited public methods, so getters from superclasses become keys
        // too.
        Class reflectionClass = obj.getClass();
        Method[] methods = reflectionClass.getMethods(); //  사용자 정의 객체의 메쏘드를 배열로 리턴


        HashMap<String, Object> hs = new HashMap<String, Object>();
        // One try covers the whole loop, so an exception from any getter stops the loop and the
        // map keeps only the entries added before it.
        try {
            for (Method method : methods) {
                // get 으로 시작하는 인자 없는 메쏘드 중 getClass 만 제외
                if (method.getName().startsWith("get") && !method.getName().startsWith("getClass") && method.getParameterTypes().length == 0) {
                    Object objValue = method.invoke(obj); // 해당 메쏘드의 값을 Object로 가져옴. (return type : Object)
                    // Example: getUserId gives "UserId", which becomes "USER_ID" in underscore
                    // style or "userId" otherwise.
                    String methodValue = (dbString)?CommonUtil.camelToDbStyle(method.getName().substring(3)):method.getName().substring(3,4).toLowerCase()+method.getName().substring(4);
                    hs.put(methodValue , objValue);
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return hs;
    }

    @SuppressWarnings({ "static-access", "rawtypes" })
    public static Object ConvertMapToObject(Map map, Object obj){
        // Defaults to underscore-style keys.
        return ConvertMapToObject(map, obj, true);
    }

    @SuppressWarnings({ "static-access", "rawtypes" })
    public static Object ConvertMapToObject(Map map, Object obj, boolean dbString){
        String keyAttribute = null;
        String setMethodString = "set";

        String methodString = null;

        Iterator itr = map.keySet().iterator();
        while(itr.hasNext()){

            keyAttribute = (String) itr.next();

            // Example: key "USER_ID" with dbString gives "set" + "U" + dbToCamelStyle("SER_ID") =
            // "set" + "U" + "serId" = "setUserId"; key "userId" without dbString also gives
            // "setUserId".
            methodString = setMethodString + keyAttribute.substring(0,1).toUpperCase() + ((dbString)?CommonUtil.dbToCamelStyle(keyAttribute.substring(1)):keyAttribute.substring(1));

            // The try is per key, so a failure on one key skips the rest of that key's setters and
            // moves on to the next key.
            try {
                // getDeclaredMethods lists only the object's own class, so setters inherited from
                // a superclass are never matched, and every overload with the matching name is
                // invoked.
                Method[] methods = obj.getClass().getDeclaredMethods();
                for(int i=0; i<=methods.length-1;i++){
                    if(methodString.equals(methods[i].getName())){

                        // Class.toString gives "int" for a primitive and "class java.lang.Integer"
                        // for the boxed type.
                        String fql = String.valueOf(methods[i].getParameterTypes()[0]);
                        // The parameter type is matched by substring, so "int" also matches
                        // java.lang.Integer and any type name that contains "int". A null map
                        // value is passed as null to a non-primitive setter and skipped for a
                        // primitive one.
                        if(map.get(keyAttribute) == null){
                            if(!methods[i].getParameterTypes()[0].isPrimitive()){
                                methods[i].invoke(obj, (Object) null);
                            }
                        }else if(fql.contains("int")){
                            // The value is parsed from its toString, so both "12" and 12 work. A
                            // non-numeric value throws NumberFormatException, a subclass of
                            // IllegalArgumentException, which the catch below absorbs, so that
                            // setter is skipped.
                            methods[i].invoke(obj, Integer.parseInt(map.get(keyAttribute).toString()));
                        }else if(fql.contains("double")){
                            methods[i].invoke(obj, Double.parseDouble(map.get(keyAttribute).toString()));
                        }else if(fql.contains("float")){
                            methods[i].invoke(obj, Float.parseFloat(map.get(keyAttribute).toString()));
                        }else{
                            // Any other type is passed as-is. A value of the wrong type makes
                            // invoke throw IllegalArgumentException, which is caught.
                            methods[i].invoke(obj, map.get(keyAttribute) );
                        }
                    }
                }

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static String camelToDbStyle(String camelString){
        // A lower-case letter followed by an upper-case one gets an underscore between them, then
        // everything is upper-cased: "UserId" becomes "USER_ID", while "HTTPCode" has no such pair
        // and becomes "HTTPCODE".
        return camelString.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
    }

    public static String dbToCamelStyle(String dbString){
        StringBuilder result = new StringBuilder();
        StringBuilder sb = new StringBuilder();

        // With no underscore the text is just lower-cased, e.g. "AME" becomes "ame", so key "NAME"
        // maps to setName.
        if(dbString.indexOf('_') < 0){
            return dbString.toLowerCase();
        }
        boolean nextUpper = false;
        char[] c = dbString.toCharArray();
        // Underscores are dropped and the next character is upper-cased; all others are
        // lower-cased. For example, "SER_ID" becomes "serId", and repeated underscores act as one.
        for (int i = 0; i < c.length; i++) {
            if(c[i] == '_'){
                nextUpper=true;
            }else{
                if(nextUpper){
                    sb.append(Character.toUpperCase(c[i]));
                    nextUpper = false;
                }else{
                    sb.append(Character.toLowerCase(c[i]));
                }
            }
        }
        // 변경된 결과를 반환
        result.append(sb.toString());

        return result.toString();
    }

    public static void log(String tag, String msg){
        Log.d(tag,msg);
    }

    /**
     * Current time as yyyyMMddHHmmss in the default time zone.
     */
    public static String getCurrentTime( ) {
        long now = System.currentTimeMillis();

        String format = "yyyyMMddHHmmss";

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date(now));
    }


    public static String getCurrentTime(String pattern) {
        long now = System.currentTimeMillis();

        String format = pattern;

        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date(now));
    }

    public static String getCurrentDate( ) {
        long now = System.currentTimeMillis();
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(now));
    }

    /**
     * long형 시간을 date 스트링으로 변환
     */
    public static String getLongToDateString(long regtime,String pattern) {
        // regtime is milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(regtime);
        return format.format(date).toString();
    }

    /**
     * long형 시간을 date 스트링으로 변환
     */
    public static String getLongToDateString(long regtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(regtime);
        return format.format(date).toString();
    }


    /**
     * Returns 0 for null or unparsable text, so a result of 0 does not show whether parsing
     * succeeded.
     */
    public static int getInt(String str) {
        int result = 0;
        if (str == null) {
            Log.d(tag, "getInt(String str)  str is null");
            return result;
        }

        try {
            result = Integer.parseInt(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDateDay(String sdate) {
        String kDay = "";
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
        try {
            // SimpleDateFormat parses leniently by default, so an out-of-range day rolls forward
            // instead of failing; text that cannot be parsed leaves the result as "".
            Date data = dateForm.parse(sdate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(data);
            // Calendar numbers Sunday as 1 through Saturday as 7, and each maps to its
            // one-character Korean weekday name.
            int nDay = cal.get(Calendar.DAY_OF_WEEK);
            switch (nDay) {
                case 1:
                    kDay = "일";
                    break;
                case 2:
                    kDay = "월";
                    break;
                case 3:
                    kDay = "화";
                    break;
                case 4:
                    kDay = "수";
                    break;
                case 5:
                    kDay = "목";
                    break;
                case 6:
                    kDay = "금";
                    break;
                case 7:
                    kDay = "토";
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return kDay;
    }



    /**
     * 시작날을 기준으로 한주를 가져옴
     * @param sdate 시작날
     * @param plus 이동할 주 수
     * @return
     */
    public static List<String> getWeek(String sdate, int plus){
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
        List<String> list=null;
        try{
            // The list is created before parsing, so a bad date gives an empty list rather than
            // null.
            list = new ArrayList<>();
            Date data = dateForm.parse(sdate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(data);
            int temp=0;
            int nDay = cal.get(Calendar.DAY_OF_WEEK);
            Log.d(tag,"curDay===="+nDay);

            // Weeks start on Monday: Sunday (1) moves back 6 days, and any other day moves by 2 -
            // nDay, e.g. Wednesday (4) moves by -2.
            if (nDay==1) {
                temp = -6;
                cal.add(Calendar.DATE, temp);
            }else{
                temp = 2 - nDay;
                cal.add(Calendar.DATE, temp);
            }
            // Shifts by whole weeks; a negative plus moves back.
            if(plus!=0){cal.add(Calendar.DATE, 7 * plus);}
            // Adds seven dates, Monday first and Sunday last.
            for(int i=0; i<=6;i++){
                if(i>0){
                    cal.add(Calendar.DATE, 1);
                }
                sdate = dateForm.format(cal.getTime());
                Log.d(tag,"  getWeek=="+sdate);
                list.add(sdate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * px 값을 dp 값으로 변환
     * @param ctx
     * @param px
     * @return
     */
    public static float dpFromPx(final Context ctx, final float px) {
        // Example: at density 3.0, 30 px becomes 10 dp.
        return px / ctx.getResources().getDisplayMetrics().density;
    }


    /**
     * dp 값을 px 값으로 변환
     * @param ctx
     * @param dp
     * @return
     */
    public static float pxFromDp(final Context ctx, final float dp) {
        // Example: at density 3.0, 10 dp becomes 30 px.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

}
