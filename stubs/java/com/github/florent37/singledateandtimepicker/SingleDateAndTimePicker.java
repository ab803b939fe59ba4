// Stand-in for the SingleDateAndTimePicker library widget (not served): a row of three framework
// NumberPickers (day, hour, minute in steps) with only the members DateTimeSheet calls. getDate()
// gives the picked time, kept within min/max (and not in the past when it must be on the future).
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {

    // Days offered before and after today when no min or max date is set
    public static final int DAYS_AROUND = 365;

    public NumberPicker dayPicker, hourPicker, minutePicker;
    public boolean curved, mustBeOnFuture;
    public int visibleItemCount;
    public int stepMinutes = 1;
    public SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE d MMM");
    public int selectedTextColor;
    public Date minDate, maxDate;
    // Midnight of the day at dayPicker's value 0
    public Calendar firstDay;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new NumberPicker(context);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        show(new Date());
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        Date picked = picked();
        this.mustBeOnFuture = mustBeOnFuture;
        show(picked);
    }

    public void setStepSizeMinutes(int stepMinutes) {
        Date picked = picked();
        this.stepMinutes = stepMinutes;
        show(picked);
    }

    public void setDayFormatter(SimpleDateFormat dayFormatter) {
        Date picked = picked();
        this.dayFormatter = dayFormatter;
        show(picked);
    }

    public void setMinDate(Date minDate) {
        Date picked = picked();
        this.minDate = minDate;
        show(picked);
    }

    public void setMaxDate(Date maxDate) {
        Date picked = picked();
        this.maxDate = maxDate;
        show(picked);
    }

    public void setDefaultDate(Date date) {
        show(date);
    }

    // selects a date
    public void u(Calendar calendar) {
        show(calendar.getTime());
    }

    public void setDisplayDays(boolean display) {
        dayPicker.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setDisplayMinutes(boolean display) {
        minutePicker.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setDisplayHours(boolean display) {
        hourPicker.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public Date getDate() {
        return clamp(picked());
    }

    /**
     * Rebuilds the day and minute wheels for the current range, step and formatter, then selects
     * date (kept in range, rounded up to the step).
     */
    public void show(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar first = startOfDay(minDate != null ? minDate : now.getTime());
        if (minDate == null && !mustBeOnFuture) {
            first.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        }
        Calendar last = startOfDay(now.getTime());
        last.add(Calendar.DAY_OF_MONTH, DAYS_AROUND);
        if (maxDate != null) {
            last = startOfDay(maxDate);
        }
        firstDay = first;

        String[] days = new String[daysBetween(first, last) + 1];
        Calendar day = (Calendar) first.clone();
        for (int index = 0; index < days.length; index++) {
            days[index] = dayFormatter.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days.length - 1);
        dayPicker.setDisplayedValues(days);

        String[] minutes = new String[(59 / stepMinutes) + 1];
        for (int index = 0; index < minutes.length; index++) {
            minutes[index] = String.format("%02d", index * stepMinutes);
        }
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setDisplayedValues(minutes);

        Calendar selected = roundUp(clamp(date));
        // NumberPicker wraps a value outside its range, so the day is held to the range here
        dayPicker.setValue(Math.max(0, Math.min(days.length - 1, daysBetween(first, selected))));
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selected.get(Calendar.MINUTE) / stepMinutes);
    }

    // The date the wheels show
    public Date picked() {
        if (firstDay == null) {
            return new Date();
        }
        Calendar picked = (Calendar) firstDay.clone();
        picked.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        picked.set(Calendar.MINUTE, minutePicker.getValue() * stepMinutes);
        return picked.getTime();
    }

    public Date clamp(Date date) {
        if (minDate != null && date.before(minDate)) {
            return roundUp(minDate).getTime();
        }
        if (maxDate != null && date.after(maxDate)) {
            return maxDate;
        }
        Date now = new Date();
        if (mustBeOnFuture && date.before(now)) {
            return roundUp(now).getTime();
        }
        return date;
    }

    // The first time at or after date whose minute is on the step
    public Calendar roundUp(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        if (calendar.get(Calendar.SECOND) != 0 || calendar.get(Calendar.MILLISECOND) != 0) {
            minute++;
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        minute = (minute + stepMinutes - 1) / stepMinutes * stepMinutes;
        if (minute < 60) {
            calendar.set(Calendar.MINUTE, minute);
        } else {
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        return calendar;
    }

    public static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // Whole days from one midnight to the day of to; rounded, so a daylight saving hour is not lost
    public static int daysBetween(Calendar from, Calendar to) {
        return (int) Math.round((startOfDay(to.getTime()).getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
    }

}
