/*
 * Converts epoch timestamps and yyyy-MM-dd strings into display text and calendar fields, using
 * the device's default time zone through Calendar and SimpleDateFormat. String timestamps are
 * millisecond values in decimal text, parsed with Long.parseLong. On failure, most methods print
 * or log the error and return a fallback ("", 0 or -1) instead of throwing. describeDate chains
 * the helpers: parseDateToMillis feeds monthOf, dayOfMonth, weekdayName and isToday, and
 * weekdayName goes through calendarOf, which also accepts 10-digit second timestamps.
 */
package com.za.consultation.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import com.talreren.log.Logger;

public class TimeUtils{

  public static String formatDateSlash( String date ){
    try{
      Date longTime = new Date( Long.parseLong( date ) );
      Calendar cal = Calendar.getInstance();
      cal.setTime( longTime );
      // Calendar months are zero-based, hence the +1. Fields are not zero-padded, so month 3 and
      // day 5 print as "/3/5" after the year.
      return cal.get( Calendar.YEAR ) + "/" + ( cal.get( Calendar.MONTH ) + 1 ) + "/" + cal.get( Calendar.DAY_OF_MONTH );
    }catch( Exception e ){
      e.printStackTrace();
    }
    return "";
  }

  /** 格式化日期  完例：2017.6.29 */
  public static String formatDateDot( long longTime ){
    try{
      Date d = new Date( longTime );
      Calendar cal = Calendar.getInstance();
      cal.setTime( d );
      return cal.get( Calendar.YEAR ) + "." + ( cal.get( Calendar.MONTH ) + 1 ) + "." + cal
              .get( Calendar.DAY_OF_MONTH );
    }catch( Exception e ){
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 倒计时
   *
   * @return 格式化为23:12:06
   */
  public static String formatCountdown( String date ){
    long day = 24 * 60 * 60 * 1000;
    long hour = 60 * 60 * 1000;
    long minute = 60 * 1000;
    try{
      Date nowDate = new Date();
      Date longTime = new Date( Long.parseLong( date ) );
      // Remaining milliseconds until the target. Java division and remainder keep the sign, so a
      // past target gives negative or zero parts.
      long longTimeMillis = longTime.getTime() - nowDate.getTime();

      // Splits the gap into days, hours, minutes and seconds: 90061000 ms gives 1 day, 1 hour, 1
      // minute and 1 second, printed as "1天01:01:01".
      long dayRemain = longTimeMillis / ( day );
      long hourRemain = ( longTimeMillis % day ) / hour;
      long minuteRemain = ( longTimeMillis % day % hour ) / minute;
      long sRemain = ( longTimeMillis % day % hour % minute ) / 1000;

      StringBuilder s = new StringBuilder();
      // The day part appears only when it is non-zero, while hours, minutes and seconds are always
      // padded to two digits.
      if( dayRemain != 0 ){
        s.append( dayRemain );
        s.append( "天" );
      }
      if( hourRemain < 10 ){
        s.append( "0" );
      }
      s.append( hourRemain );
      s.append( ":" );
      if( minuteRemain < 10 ){
        s.append( "0" );
      }
      s.append( minuteRemain );
      s.append( ":" );
      if( sRemain < 10 ){
        s.append( "0" );
      }
      s.append( sRemain );
      return s.toString();
    }catch( Exception e ){
      e.printStackTrace();
    }
    return "";
  }

  public static String formatDurationDays( long duration ){
    long day = 24 * 60 * 60 * 1000;
    long hour = 60 * 60 * 1000;
    long minute = 60 * 1000;
    try{
      // The argument is a duration in milliseconds rather than an instant; wrapping it in a Date
      // and reading getTime returns the same value.
      long longTimeMillis = new Date( duration ).getTime();

      long dayRemain = longTimeMillis / ( day );
      long hourRemain = ( longTimeMillis % day ) / hour;
      long minuteRemain = ( longTimeMillis % day % hour ) / minute;
      long sRemain = ( longTimeMillis % day % hour % minute ) / 1000;

      StringBuilder s = new StringBuilder();
      // Unlike formatCountdown, the day count is always printed, and negative days show as 0;
      // 3600000 gives "0天01:00:00".
      s.append( dayRemain < 0 ? 0 : dayRemain );
      s.append( "天" );
      if( hourRemain < 10 ){
        s.append( "0" );
      }
      s.append( hourRemain );
      s.append( ":" );
      if( minuteRemain < 10 ){
        s.append( "0" );
      }
      s.append( minuteRemain );
      s.append( ":" );
      if( sRemain < 10 ){
        s.append( "0" );
      }
      s.append( sRemain );
      return s.toString();
    }catch( Exception e ){
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 和现在的时间对比
   *
   * @return 0 相同 -1 比现在小 1 比现在大
   */
  public static int compareToNow( String meetingTimeStr ){
    try{
      Date nowDate = new Date();
      Date meetingTime = new Date( Long.parseLong( meetingTimeStr ) );
      long longTimeMillis = meetingTime.getTime() - nowDate.getTime();

      // Only the sign of the difference matters, and an exact millisecond match returns 0.
      // Unparseable input falls through to -1, the same result as a past time.
      if( longTimeMillis < 0 ){
        return -1;
      }else if( longTimeMillis == 0 ){
        return 0;
      }else{
        return 1;
      }
    }catch( Exception e ){
      e.printStackTrace();
    }
    return -1;
  }

  public static String formatSeconds( int timeMs ){
    // Integer division drops leftover milliseconds. Minutes are not wrapped into hours, so 6000000
    // ms gives "100:00".
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = ( totalSeconds / 60 );

    StringBuilder stringBuilder = new StringBuilder();
    Formatter formatter = new Formatter( stringBuilder, Locale.getDefault() );
    stringBuilder.setLength( 0 );
    String s;
    // Minute counts above 99 get a three-digit pattern; %03d still prints every digit beyond 999.
    if( minutes > 99 ){
      s = formatter.format( "%03d:%02d", minutes, seconds ).toString();
    }else{
      s = formatter.format( "%02d:%02d", minutes, seconds ).toString();
    }
    formatter.close();

    return s;
  }

  public static int monthOf( long dateMs ){
    try{
      Date date = new Date( dateMs );
      Calendar calendar = Calendar.getInstance();
      calendar.setTime( date );
      return calendar.get( Calendar.MONTH ) + 1;
    }catch( Exception e ){
      e.printStackTrace();
    }
    return 0;
  }

  public static int dayOfMonth( long dateMs ){
    try{
      Date date = new Date( dateMs );
      Calendar calendar = Calendar.getInstance();
      calendar.setTime( date );
      return calendar.get( Calendar.DAY_OF_MONTH );
    }catch( Exception e ){
      e.printStackTrace();
    }
    return 0;
  }

  public static int yearOf( long dateMs ){
    try{
      Date date = new Date( dateMs );
      Calendar calendar = Calendar.getInstance();
      calendar.setTime( date );
      return calendar.get( Calendar.YEAR );
    }catch( Exception e ){
      e.printStackTrace();
    }
    return 0;
  }

  public static String formatDateTime( long dateMs ){
    Date date = new Date( dateMs );
    // Uses a 24-hour clock in the default time zone.
    SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    return format.format( date );
  }

  public static long parseDateToMillis( String date ){
    try{
      SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
      // Returns midnight at the start of that day in the default time zone. A parse failure,
      // including null input, is logged and yields 0.
      return format.parse( date ).getTime();
    }catch( Exception e ){
      Logger.error( e );
    }
    return 0;
  }

  public static String describeDate( String date ){
    StringBuilder builder = new StringBuilder();
    long millis = parseDateToMillis( date );
    // All parts come from the same millis value, so an unparseable date still produces a full
    // label for millisecond 0 instead of failing.
    builder.append( monthOf( millis ) + "月" );
    builder.append( dayOfMonth( millis ) + "日" );
    builder.append( " " + weekdayName( millis ) );
    if( isToday( millis ) ){
      builder.append( " (今天)" );
    }
    return builder.toString();
  }


  private static void resetToMidnight( Calendar calendar ){
    calendar.set( Calendar.HOUR_OF_DAY, 0 );
    calendar.set( Calendar.MINUTE, 0 );
    calendar.set( Calendar.SECOND, 0 );
    calendar.set( Calendar.MILLISECOND, 0 );
  }

  private static Calendar calendarOf( long dateMs ){
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis( toMillis( dateMs ) );
    // Clearing the time fields makes the calendar stand for the start of its day; callers read
    // only the day of week from it.
    resetToMidnight( calendar );
    return calendar;
  }

  // 10位时间戳视为秒，转换为毫秒
  private static long toMillis( long timestamp ){
    // Counts the characters of the decimal form: 1500000000 becomes 1500000000000, while 13-digit
    // millisecond values pass through unchanged.
    return Long.toString( timestamp ).length() == 10 ? timestamp * 1000 : timestamp;
  }


  public static String weekdayName( long dateMs ){
    String week = "";
    Calendar calendar = calendarOf( dateMs );

    // Each check compares against one Calendar constant and exactly one matches, so the order of
    // the checks does not change the result.
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.SATURDAY ){
      week = "周六";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.SUNDAY ){
      week = "周日";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.MONDAY ){
      week = "周一";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.TUESDAY ){
      week = "周二";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.WEDNESDAY ){
      week = "周三";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.THURSDAY ){
      week = "周四";
    }
    if( calendar.get( Calendar.DAY_OF_WEEK ) == Calendar.FRIDAY ){
      week = "周五";
    }
    return week;
  }

  private static boolean isToday( long time ){
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
    String today = sdf.format( date );

    // Both instants are rendered as yyyyMMdd in the default time zone, so any time within today's
    // calendar day counts as today. Unlike weekdayName, 10-digit second values are not scaled
    // here.
    return sdf.format( new Date( time ) ).equals( today );
  }
}
