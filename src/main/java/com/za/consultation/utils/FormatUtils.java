/*
 * Static helpers that turn numbers, dates and strings into display text: counts shortened with a
 * "w" suffix, counts capped at 99, lists of yyyy-MM-dd days, weekday names and pattern-based
 * decimals. No state is shared between calls, and each call builds its own formatter. datesBetween
 * relies on isBefore, whose plain string comparison orders days correctly only because every date
 * it receives is zero-padded yyyy-MM-dd text.
 */
package com.za.consultation.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FormatUtils
{
    /**
     * 数字格式化
     */
    public static String formatCount( long num )
    {
        String numS = "";

        // At 10000 and above the value is divided by 10000 and shown with one decimal, so 12345
        // becomes "1.2w". The default locale is used, so the decimal separator may differ between
        // devices.
        if ( num >= 10000 )
        {
            numS = String.format( Locale.getDefault(), "%.1f", num / 10000f ) + "w";
            return numS;
        }

        numS = String.valueOf( num );
        return numS;
    }

    /**
     * 封顶到99
     *
     * @return 如果数字大于99 返回99
     */
    public static String capAt99( long num )
    {
        // Negative counts become "0", and 0 to 98 pass through unchanged. 99 or anything larger
        // yields "99".
        if ( num < 0 )
        {
            return "0";
        }
        if ( num < 99 )
        {
            return String.valueOf( num );
        }
        return "99";
    }

    /**
     * 截取一段时间的每天的时间，以yyyy-MM-dd字符串返回（含开始和结束）
     */
    public static List<String> datesBetween( Date start, Date end )
    {
        List<String> result = new ArrayList<>();
        // Formatting to the day only makes the loop compare calendar days, not instants. The
        // zero-padded pattern makes string order match date order.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );

        String startStr = sdf.format( start );
        result.add( startStr );

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime( start );

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime( end );

        while ( true )
        {
            // The start day is always in the result, even when end is before start. Only the
            // calendar day counts: with start at 10:00 and end two days later at 09:00, all three
            // days are returned.
            if ( isBefore( sdf.format( startCalendar.getTime() ), sdf.format( end ) ) )
            {
                // Each pass advances one day and then appends it, until the formatted day reaches
                // end's day, so the end day is included.
                startCalendar.add( Calendar.DAY_OF_MONTH, 1 );
                Date curDate = startCalendar.getTime();
                String curDateStr = sdf.format( curDate );
                result.add( curDateStr );
            }
            else
            {
                break;
            }
        }

        return result;
    }

    /**
     * Compares two yyyy-MM-dd strings lexicographically, which matches chronological order only
     * for equal-length zero-padded strings like those produced above. Equal strings give false.
     */
    public static boolean isBefore( String day1, String day2 )
    {
        return day1.compareTo( day2 ) < 0;
    }

    public static String weekdayOf( String date )
    {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
        String[] weekdays = new String[]
                { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar calendar = Calendar.getInstance();
        try
        {
            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time, so today's weekday is returned.
            Date d = sdf.parse( date );
            calendar.setTime( d );
        }
        catch ( ParseException e )
        {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array,
        // which starts with Sunday.
        int index = calendar.get( Calendar.DAY_OF_WEEK ) - 1;
        if ( index < 0 )
        {
            index = 0;
        }

        return weekdays[index];
    }

    /**
     * 判断两个字符串相等，并且长度不为0
     */
    public static boolean isEqualNonEmpty( String first, String second )
    {
        // first must not be null. A null second just yields false.
        return first.equals( second ) && !TextUtils.isEmpty( first );
    }

    public static String formatDecimal( float num, String pattern )
    {
        // The pattern follows DecimalFormat syntax; for example, "0.00" turns 3.14159f into
        // "3.14".
        DecimalFormat decimalFormat = new DecimalFormat( pattern );
        //format 返回的是字符串
        return decimalFormat.format( num );
    }
}
