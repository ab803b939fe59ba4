/*
 * Wraps a SingleDateAndTimePicker in a bottom sheet. Options set through the fluent setters or the
 * Builder are stored in inherited fields and reach the picker only when the sheet's layout
 * callback invokes bindViews. The confirm button sets d to true and calls a(), which passes the
 * picker's date to the DateSelectionListener. c() reports onDateCancelled only while d is still
 * false. b() also hands the picker to the PickerCloseListener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ss.hotspot.manager.create.wifi.hotspotmanager.R;

/**
 * Convenient class for a DateTimePicker Modal (or embedded) BottomSheet
 */
public class DateTimeSheet extends a2.a {

    /**
     * Created in the constructor with one of two layouts; its callback routes d(View) to bindViews
     * and b() to this sheet's c().
     */
    public a2.b_2 sheet;
    /**
     * Assigned in bindViews, so it is null until the sheet's layout has been bound.
     */
    public SingleDateAndTimePicker picker;
    public PickerCloseListener pickerListener;
    public DateSelectionListener dateListener;
    public String title;

    /**
     * Stored in e; bindViews reads it to choose a curved wheel with 7 visible items, or a flat one
     * with 5.
     */
    public DateTimeSheet setCurved(boolean e) {
        this.e = e;
        return this;
    }

    public DateTimeSheet setStepSizeMinutes(int stepSizeMinutes) {
        this.g = stepSizeMinutes;
        return this;
    }

    /**
     * Stored in h; bindViews applies it only when non-null, and the same holds for the max date in
     * i and the default date in j.
     */
    public DateTimeSheet setMinDate(Date minDate) {
        this.h = minDate;
        return this;
    }

    public void setPickerListener(PickerCloseListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public DateTimeSheet setMaxDate(Date maxDate) {
        this.i = maxDate;
        return this;
    }

    public DateTimeSheet setDefaultDate(Date defaultDate) {
        this.j = defaultDate;
        return this;
    }

    public DateTimeSheet setMustBeOnFuture(boolean mustBeOnFuture) {
        this.f = mustBeOnFuture;
        return this;
    }

    /**
     * The display setters map hours to m, minutes to l and days to k; bindViews reads them back
     * with the same mapping.
     */
    public DateTimeSheet setDisplayHours(boolean displayHours) {
        this.m = displayHours;
        return this;
    }

    public DateTimeSheet setDisplayMinutes(boolean displayMinutes) {
        this.l = displayMinutes;
        return this;
    }

    public DateTimeSheet setDisplayDays(boolean displayDays) {
        this.k = displayDays;
        return this;
    }

    public DateTimeSheet setDateListener(DateSelectionListener listener) {
        this.dateListener = listener;
        return this;
    }

    public DateTimeSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored in n, which bindViews passes to the picker only when non-null.
     */
    public DateTimeSheet setDayFormatter(SimpleDateFormat n) {
        this.n = n;
        return this;
    }

    public static class Builder {
        public final Context context;
        public String title;
        public boolean curved;
        public boolean mustBeOnFuture;
        /**
         * Defaults to 5-minute steps with days, hours and minutes all shown.
         */
        public int stepSizeMinutes = 5;
        public Date maxDate;
        public Date minDate;
        public Date defaultDate;
        public boolean displayDays = true;
        public boolean displayMinutes = true;
        public boolean displayHours = true;
        /**
         * Boxed so that null means not set; build forwards only the colors that were given.
         */
        public Integer backgroundColor = null;
        public Integer selectedTextColor = null;
        public Integer accentColor = null;
        public boolean fullLayout;
        public DateSelectionListener dateListener;
        public PickerCloseListener pickerListener;
        /**
         * No Builder setter assigns this field, so unless it is set directly build passes null,
         * which bindViews skips.
         */
        public SimpleDateFormat dayFormat;

        public Builder(Context context) {
            this.context = context;
        }

        public DateTimeSheet.Builder setDateListener(DateSelectionListener listener) {
            dateListener = listener;
            return this;
        }

        public DateTimeSheet.Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public DateTimeSheet.Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public DateTimeSheet.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DateTimeSheet.Builder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public DateTimeSheet.Builder useFullLayout() {
            fullLayout = true;
            return this;
        }

        public DateTimeSheet.Builder useCurved() {
            curved = true;
            return this;
        }

        public DateTimeSheet.Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public DateTimeSheet build() {

            // fullLayout is consumed here, since it decides which layout the sheet inflates.
            DateTimeSheet datePickerSheet = new DateTimeSheet(context, fullLayout);
            datePickerSheet.setTitle(title);
            datePickerSheet.setDateListener(dateListener);
            datePickerSheet.setCurved(curved);
            datePickerSheet.setStepSizeMinutes(stepSizeMinutes);
            datePickerSheet.setMaxDate(maxDate);
            datePickerSheet.setMinDate(minDate);
            datePickerSheet.setDefaultDate(defaultDate);
            datePickerSheet.setDisplayHours(displayHours);
            datePickerSheet.setDisplayMinutes(displayMinutes);
            datePickerSheet.setDisplayDays(displayDays);
            datePickerSheet.setDayFormatter(dayFormat);
            datePickerSheet.setMustBeOnFuture(mustBeOnFuture);
            // Only colors that were set are passed on, through the inherited single-letter
            // methods.
            if (accentColor != null) datePickerSheet.e(accentColor);
            if (backgroundColor != null) datePickerSheet.d(backgroundColor);
            if (selectedTextColor != null) datePickerSheet.f(selectedTextColor);

            if (pickerListener != null) {
                datePickerSheet.setPickerListener(pickerListener);
            }

            return datePickerSheet;

        }

        public void show() {
            // Each call builds a fresh sheet, so repeated calls never reuse a previous instance.
            build().b();
        }

    }

    public DateTimeSheet(Context context, boolean fullLayout) {

        sheet = new a2.b_2(context, fullLayout ?
                R.layout.bottom_sheet_picker_bottom_sheet :
                R.layout.bottom_sheet_picker);

        // c() is left empty; b() and d(View) forward to this class.
        sheet.p(new a2.b_2.d_2() {

            @Override
            public void c() {

            }

            @Override
            public void b() {
                // Goes through DateTimeSheet.c, which reports a cancel unless d was set by the
                // confirm button.
                DateTimeSheet.this.c();
            }

            @Override
            public void d(View view) {
                bindViews(view);
            }

        });

    }

    @Override
    public void b() {
        super.b();
        // Calls sheet.l() after super.b(), then gives the listener the current picker field.
        sheet.l();

        if (pickerListener != null) {
            pickerListener.onPicked(picker);
        }

    }

    @Override
    public void a() {
        super.a();
        sheet.m();

        // The date is reported only when d is true, which the confirm button sets just before
        // calling a().
        if (dateListener != null && d) {
            dateListener.onDateSelected(picker.getDate());
        }
    }

    @Override
    public void c() {
        super.c();

        if (dateListener != null) {

            // d being true means the user confirmed, so closing after a confirm is not reported as
            // a cancel.
            if (!d) {
                dateListener.onDateCancelled();
            }

        }

    }

    /**
     * The button, content, title and header views are null-checked so that either layout works,
     * while the picker is used without a check.
     */
    public void bindViews(View view) {
        picker = view.findViewById(R.id.picker);

        TextView confirmButton = view.findViewById(R.id.buttonOk);

        if (confirmButton != null) {

            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Set before a() so that a() reports the date and a later c() skips
                    // onDateCancelled.
                    DateTimeSheet.this.d = true;
                    DateTimeSheet.this.a();

                }

            });

            // The color in b is reused for the confirm text, the header background and the
            // picker's selected text.
            if (b != null) {
                confirmButton.setTextColor(b);
            }

        }

        View contentView = view.findViewById(R.id.sheetContentLayout);

        if (contentView != null) {

            // Consumes clicks on the sheet content
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }

            });

            if (a != null) {
                contentView.setBackgroundColor(a);
            }

        }

        TextView titleSheet = view.findViewById(R.id.sheetTitle);

        if (titleSheet != null) {
            titleSheet.setText(title);

            if (c != null) {
                titleSheet.setTextColor(c);
            }

        }

        View pickerTitleHeader = view.findViewById(R.id.pickerTitleHeader);

        if (b != null && pickerTitleHeader != null) {
            pickerTitleHeader.setBackgroundColor(b);
        }

        if (e) {
            picker.setCurved(true);
            picker.setVisibleItemCount(7);
        } else {
            picker.setCurved(false);
            picker.setVisibleItemCount(5);
        }

        picker.setMustBeOnFuture(f);

        picker.setStepSizeMinutes(g);

        if (n != null) {
            picker.setDayFormatter(n);
        }

        if (b != null) {
            picker.setSelectedTextColor(b);
        }

        if (h != null) {
            picker.setMinDate(h);
        }

        if (i != null) {
            picker.setMaxDate(i);
        }

        // Besides setting the default, a Calendar built from the same date is passed to picker.u.
        if (j != null) {
            picker.setDefaultDate(j);
            Calendar cal = Calendar.getInstance();
            cal.setTime(j);
            picker.u(cal);
        }

        // The display flags are applied last, after the range and default date.
        picker.setDisplayDays(k);
        picker.setDisplayMinutes(l);
        picker.setDisplayHours(m);

    }

    public interface PickerCloseListener {

        public void onPicked(SingleDateAndTimePicker picker);

    }

    /**
     * onDateSelected follows a confirm; onDateCancelled follows a close that came without one.
     */
    public interface DateSelectionListener {

        public void onDateSelected(Date date);

        public void onDateCancelled();
    }

}
