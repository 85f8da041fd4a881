/*
 * Checks input and app state for the UI: null-safe collection emptiness, whether a Context's
 * Activity is still usable, phone, password and nickname rules, foreground detection and gender
 * labels. It also RSA-encrypts a password with an embedded public key. The isValid methods show a
 * toast through the application context when they fail, so callers only need the boolean;
 * isPhoneFormat only checks and shows nothing.
 */
package com.za.consultation.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.BaseApplication;
import com.talreren.base.util.Base64Utils;
import com.talreren.base.util.RsaUtils;
import com.talreren.base.util.StringUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;

import java.util.Collection;
import java.util.List;

public class ValidationUtils{

  public static boolean isCollectionEmpty( Collection<?> collection ){
    return collection == null || collection.isEmpty();
  }

  public static boolean isActivityAlive( Context context ){
    //noinspection RedundantIfStatement
    if( context == null ){
      return false;
    }
    // A non-Activity context such as the application context always counts as alive. An Activity
    // fails if it has no window, is finishing or is destroyed.
    if( ( context instanceof Activity && ( ( Activity ) context ).getWindow() == null ) || ( context instanceof Activity && ( ( Activity ) context ).isFinishing() ) || ( context instanceof Activity && ( ( Activity ) context ).isDestroyed() ) ){
      return false;
    }
    return true;
  }

  public static boolean isValidPhone( String phone ){
    // Only empty input and a leading 0 are rejected here; unlike isPhoneFormat, length and digits
    // are not checked.
    if( StringUtils.isEmpty( phone ) || phone.startsWith( "0" ) ){
      ToastUtils.showResId( ZAApplication.getContext(), R.string.please_input_correct_phone );
      return false;
    }
    return true;
  }

  public static boolean isPhoneFormat( String phone ){
    if( TextUtils.isEmpty( phone ) ){
      return false;
    }
    // Accepts any 11-character string starting with 1; the other characters are not checked to be
    // digits.
    return ( phone.length() == 11 && phone.startsWith( "1" ) );
  }

  public static boolean isPasswordValid( String password ){
    if( StringUtils.isEmpty( password ) || !StringUtils.isPasswordFormat( password ) ){
      // 密码不合法
      ToastUtils.showResId( ZAApplication.getContext(), R.string.password_illegal );
      return false;
    }
    return true;
  }

  public static boolean isNicknameValid( String nickname ){
    if( StringUtils.isEmpty( nickname ) || !StringUtils.isNicknameFormat( nickname ) ){
      ToastUtils.showResId( ZAApplication.getContext(), R.string.nickname_illegal );
      return false;
    }
    // Length is measured by StringUtils.lengthOf, so the minimum of 4 is in that helper's units.
    // The format toast takes priority over the length toast.
    if( StringUtils.lengthOf( nickname ) < 4 ){
      ToastUtils.showResId( ZAApplication.getContext(), R.string.nickname_too_short );
      return false;
    }
    return true;
  }

  private static String rsaPublicKey =
          "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApCNjsTlE3AIR1YXyhE9M5SQ9xf1o0+W528" +
                  "nLdvI7ZmCOdFMed8SA3L91YFP+8wBl1we6BwVQBHo/4OQwUNlwVE7BgtsV5D67/rR74d0vGJNLBNMx" +
                  "6V3D/Uf+QgXBlPESWRwRkkHl2RbzTWbI60X0mLTxkvvpEYSvgFytlv5QL+on3TKp/Q4UiUk4MmWnY1ta" +
                  "NLw7rAM8/HXYotC+jnhMgjvYEf5Ank/F0Tm4WZq/QlJcT2pOEN8vanGT325XhyshdqZJgG2IT1nt5Edt" +
                  "VjXySF9AMpnA2Cmz35Qygy/rx3+0+82yBpCgxjv0O7pYvtJ5tIXWkcUB3V6HtXiCkMNWRwIDAQAB";

  public static String encryptRsa( String password ){
    String data = null;
    try{
      // Encodes the password as UTF-8, encrypts it with the public key above and Base64-encodes
      // the result. Any failure, including a null password, is printed and null is returned.
      data = Base64Utils.encode( RsaUtils.encryptByPublicKey( password.getBytes( "utf-8" ),
              rsaPublicKey ) );
    }catch( Exception e ){
      e.printStackTrace();
    }
    return data;
  }

  //判断app是否处于后台状态
  public static boolean isAppInBackground(){
    ActivityManager am = ( ActivityManager ) BaseApplication.getAppContext().getSystemService(
            Context.ACTIVITY_SERVICE );
    List<ActivityManager.RunningAppProcessInfo> appProcesses = am
            .getRunningAppProcesses();
    // When the system returns no process list, the app is treated as being in the background.
    if( appProcesses == null ){
      return true;
    }
    for( ActivityManager.RunningAppProcessInfo appProcess : appProcesses ){
      // The app counts as foreground only if a process whose name equals this app's process name
      // reports IMPORTANCE_FOREGROUND. Processes with other names do not count.
      if( appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
              appProcess.processName.equals( BaseApplication.getAppContext().getApplicationInfo().processName ) ){
        Logger.info( "isAppToBackground", "EntryActivity isRunningForeGround" );
        return false;
      }
    }
    return true;
  }

  public static String genderName( int gender ){
    // 1 maps to 男 and 2 to 女; any other code gives an empty string.
    switch( gender ){
      case 1:
        return "男";
      case 2:
        return "女";
    }
    return "";
  }

}
