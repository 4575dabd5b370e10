/*
 * Runs as a thread that calls the logger's resetOut at each boundary of a calendar interval named
 * "month", "week", "day", "hour" or "minute". The calendar starts at construction time. After each
 * pass it holds the last target time, so each next boundary is computed from the previous one
 * rather than from the clock. Each pass sleeps for the gap between the current clock and that
 * target.
 */
package com.lorvitec.log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LogTimer extends Thread
{

protected Calendar calendar= null;
protected String interval = null;
protected FileLogging logger = null;

    public LogTimer( FileLogging logger, String interval ) {

        //
        // Initialize Calendar with the current date and time
        //

        if (calendar==null) {
            TimeZone tz= TimeZone.getDefault();
            calendar= new GregorianCalendar( tz );
        }

        this.interval = interval;
        this.logger = logger;
    }


    //
    // Wait for error log to be rolled at the
    // appropriate interval.
    //

    public void run ()
    {

        try  {

        while( true )
        {

            //
            // Get current time
            //
            long current= System.currentTimeMillis();

            //
            // Compute next interval
            //

            int y= calendar.get( Calendar.YEAR );
            int m= calendar.get( Calendar.MONTH );
            int d= calendar.get( Calendar.DAY_OF_MONTH );
            int h= calendar.get( Calendar.HOUR_OF_DAY );
            int mi= 0;
            int s= 0;

            // Fields left unchanged carry over from the previous target, and minutes and seconds
            // reset to zero. Overflow such as month 12 or day 32 is normalised by the lenient
            // GregorianCalendar.
            if( interval.equalsIgnoreCase( "month" ) ) {
                m++;
                h= d= 0;
                d= 1;
            }
            else if( interval.equalsIgnoreCase( "week" ) ) {
                h= 0;
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this lands on the next Sunday:
                // a Wednesday (4) adds 4 days and a Sunday adds 7.
                d= d + ( 7 - calendar.get( Calendar.DAY_OF_WEEK ) + 1 );
            }
            else if( interval.equalsIgnoreCase( "day" ) ) {
                d++;
                h= 0;
            }
            else if( interval.equalsIgnoreCase( "hour" ) ) {
                h++;
            }
            else if( interval.equalsIgnoreCase( "minute" ) ) {
                // Keeps the current hour and zeroes the seconds, so 10:37:20 becomes 10:38:00.
                mi = calendar.get( Calendar.MINUTE ) + 1;
            }
            else {
                System.err.println( "invalid log roll interval \""
                    + interval + "\", rolling hourly" );
                h++;
                break;
            }

                //
                // Sleep until the appropriate time
                //
                calendar.set( y, m, d, h, mi, s );
                Date nextRoll= calendar.getTime();
                long duration= nextRoll.getTime() - current;

                try  {
                    sleep( duration );
                    logger.resetOut();
                }
                catch( InterruptedException e ) {
                    // ignore
                }
            }    // end while
        }
        finally {
        }

    } // end run()


} // end LogTimer class
