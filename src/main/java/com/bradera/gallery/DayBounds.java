/*
 * Turns a millisecond timestamp into its local day of month, month and year, and into the start of
 * that local day and of the next one. The no-argument constructor leaves timeMillis null and every
 * other field zero.
 */
package com.bradera.gallery;

import java.util.Calendar;

public final class DayBounds {

	public DayBounds(){
		
	}
	public DayBounds(long timeMillis){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		this.timeMillis = timeMillis;
		
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		dayOfMonthRaw = cal.get(Calendar.DAY_OF_MONTH);
		// This comes from Calendar.MONTH, which is zero-based, so January gives 0.
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.HOUR, 0);
		// HOUR_OF_DAY is set after HOUR so that the calendar resolves the hour from the 24-hour
		// field, which gives local midnight whether the time was AM or PM.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		this.startMillis = cal.getTimeInMillis();
		
		// The calendar is lenient, so day 32 of January rolls over to 1 February. The span is one
		// calendar day, which is not always 24 hours when the clocks change.
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth + 1);
		this.endMillis = cal.getTimeInMillis();
	}
	public Long timeMillis = null; 
	public int dayOfMonth;
	public int dayOfMonthRaw;
	public int year;
	public int month;
	public long startMillis;
	public long endMillis;
}
