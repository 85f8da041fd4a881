/*
 * Decides whether one dotted version string is newer than another by comparing its numeric parts
 * from left to right.
 */
package com.talreren.device;

/**
 * 工具类，比较版本
 */
public class VersionComparer {

    /**
     * 比较版本号大小
     * 如果判断最新版本是否比当前版本更新，则（version，currentVersion）
     */
    public static boolean isNewerVersion(String version, String currentVersion){
        // A null version is never newer, a null currentVersion makes any non-null version newer,
        // and identical strings are not newer.
        if (version == null){
            return false;
        }else{
            if (currentVersion == null){
                return true;
            }
            // 同一个版本号
            if (version.equals(currentVersion)){
                return false;
            }
        }

        // When all shared parts match, the longer string wins: "1.2.0" is newer than "1.2", but
        // not the reverse.
        try {
            String[] version1Array = version.split("\\.");
            String[] version2Array = currentVersion.split("\\.");

            int length1 = version1Array.length ;
            int length2 = version2Array.length;
            int minLength = length1 > length2 ? length2 : length1 ;

            // The first part that differs decides, compared as numbers: "1.2.10" against "1.2.9"
            // compares 10 with 9 and returns true.
            for (int i = 0; i < minLength; i++) {
                int left = Integer.valueOf(version1Array[i]) ;
                int right = Integer.valueOf(version2Array[i]) ;
                if(left>right){
                    return true;
                }
                if(left<right){
                    return false ;
                }
            }
            // 更大的版本号长度更长
            return length1 > length2;
        }catch (Exception e) {
            // A non-integer part such as "2a" in "1.2a" throws NumberFormatException, which ends
            // here and reports the version as newer.
            e.printStackTrace();
            // 解析版本号出错默认返回true
            return true;
        }
    }
}
