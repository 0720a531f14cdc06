/*
 * Shows a date-and-time selector built from six scrolling number columns for year, month, day,
 * hour, minute and second, laid side by side in one horizontal row inside this layout. A single
 * Calendar holds the chosen value. setDate copies it into the columns, and each column's change
 * callback writes back into the Calendar, narrows the range of a dependent column, then reports to
 * an optional listener as formatted text and six ints. setFormat decides both which columns are
 * visible and the pattern of that text. The remaining setters pass one style value to all six
 * columns and return this so calls can be chained.
 */
package com.briribex.common.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the value-change listener of every column, so the single onValueChange tells
 * the columns apart by reference.
 */
public class EcDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /**
     * Pattern last given to setFormat, kept for the text passed to the listener; setFormat also
     * used it to choose the visible columns.
     */
    private String format;
    /**
     * Holds the selected instant; the getters read it and the columns only mirror it, so a column
     * change must reach this Calendar before notifyDateChanged runs.
     */
    private Calendar mCalendar;
    /**
     * Optional; while null, column changes still update the Calendar but nothing is reported.
     */
    private OnDateChangedListener mOnDateChangedListener;
    /**
     * 年：NumberPicker
     */
    private NumberPicker mYearPicker;
    /**
     * 月：NumberPicker
     */
    private NumberPicker mMonthPicker;
    /**
     * 日：NumberPicker
     */
    private NumberPicker mDayOfMonthPicker;
    /**
     * 时：NumberPicker
     */
    private NumberPicker mHourOfDayPicker;
    /**
     * 分：NumberPicker
     */
    private NumberPicker mMinutePicker;
    /**
     * 秒：NumberPicker
     */
    private NumberPicker mSecondPicker;

    public EcDatePicker(Context context) {
        // Passes a null attribute set so both construction paths end in the same init.
        this(context, null);
    }

    public EcDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 日期选择器内容布局
     */
    private View onInitDatePickNumberLayout() {

        LinearLayout parentLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        parentLayout.setLayoutParams(parentLayoutParams);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);


        // One params object is handed to all six columns, so a later change to its weight or
        // margins reaches every column; weight 1 each splits the row's spare width evenly.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayoutParams.weight = 1;
        linearLayoutParams.leftMargin = ScreenUtil.dip2px(8);
        linearLayoutParams.rightMargin = ScreenUtil.dip2px(8);

        NumberPicker yearNumberPicker = new NumberPicker(getContext());
        yearNumberPicker.setLayoutParams(linearLayoutParams);
        yearNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        // Every column starts GONE, so nothing is shown until setFormat is called; it then shows
        // the columns its pattern names, or all six on null.
        yearNumberPicker.setVisibility(View.GONE);
        // The year range stays 1900 to 2100 for the life of the view; neither setDate nor
        // onValueChange changes this column's bounds.
        yearNumberPicker.setCurrentNumber(1900);
        yearNumberPicker.setEndNumber(2100);
        yearNumberPicker.setRowNumber(3);
        yearNumberPicker.setStartNumber(1900);
        yearNumberPicker.setTextSize(22);
        yearNumberPicker.setTextSuffix("年");
        yearNumberPicker.setVerticalSpacing(36);
        mYearPicker = yearNumberPicker;

        NumberPicker monthNumberPicker = new NumberPicker(getContext());
        monthNumberPicker.setLayoutParams(linearLayoutParams);
        monthNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        monthNumberPicker.setVisibility(View.GONE);
        monthNumberPicker.setCurrentNumber(16);
        // Months are shown 1 to 12, one above Calendar.MONTH, which counts from 0; setDate and
        // onValueChange convert with +1 and -1.
        monthNumberPicker.setEndNumber(12);
        monthNumberPicker.setRowNumber(3);
        monthNumberPicker.setStartNumber(1);
        monthNumberPicker.setTextSize(22);
        monthNumberPicker.setTextSuffix("月");
        monthNumberPicker.setVerticalSpacing(36);
        mMonthPicker = monthNumberPicker;

        NumberPicker dayOfMonthNumberPicker = new NumberPicker(getContext());
        dayOfMonthNumberPicker.setLayoutParams(linearLayoutParams);
        dayOfMonthNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        dayOfMonthNumberPicker.setVisibility(View.GONE);

        dayOfMonthNumberPicker.setCurrentNumber(11);
        // Only a starting bound: setDate and the year and month branches reset it to the length of
        // the current month, such as 29 for February 2024.
        dayOfMonthNumberPicker.setEndNumber(31);
        dayOfMonthNumberPicker.setRowNumber(3);
        dayOfMonthNumberPicker.setStartNumber(1);
        dayOfMonthNumberPicker.setTextSize(22);
        dayOfMonthNumberPicker.setTextSuffix("日");
        dayOfMonthNumberPicker.setVerticalSpacing(36);
        mDayOfMonthPicker = dayOfMonthNumberPicker;

        NumberPicker hourOfDayNumberPicker = new NumberPicker(getContext());
        hourOfDayNumberPicker.setLayoutParams(linearLayoutParams);
        hourOfDayNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        hourOfDayNumberPicker.setVisibility(View.GONE);
        hourOfDayNumberPicker.setCurrentNumber(13);
        // setDate, run at the end of init, replaces this end with the Calendar's actual maximum
        // hour of day before the view is shown.
        hourOfDayNumberPicker.setEndNumber(24);
        hourOfDayNumberPicker.setRowNumber(3);
        hourOfDayNumberPicker.setStartNumber(0);
        hourOfDayNumberPicker.setTextSize(22);
        hourOfDayNumberPicker.setTextSuffix("时");
        hourOfDayNumberPicker.setVerticalSpacing(36);
        mHourOfDayPicker = hourOfDayNumberPicker;

        NumberPicker minuteNumberPicker = new NumberPicker(getContext());
        minuteNumberPicker.setLayoutParams(linearLayoutParams);
        minuteNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        minuteNumberPicker.setVisibility(View.GONE);
        minuteNumberPicker.setCurrentNumber(12);
        minuteNumberPicker.setEndNumber(60);
        minuteNumberPicker.setRowNumber(3);
        minuteNumberPicker.setStartNumber(0);
        minuteNumberPicker.setTextSize(22);
        minuteNumberPicker.setTextSuffix("分");
        minuteNumberPicker.setVerticalSpacing(36);
        mMinutePicker = minuteNumberPicker;

        NumberPicker secondNumberPicker = new NumberPicker(getContext());
        secondNumberPicker.setLayoutParams(linearLayoutParams);
        secondNumberPicker.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16));
        secondNumberPicker.setVisibility(View.GONE);
        secondNumberPicker.setCurrentNumber(12);
        secondNumberPicker.setEndNumber(60);
        secondNumberPicker.setRowNumber(3);
        secondNumberPicker.setStartNumber(0);
        secondNumberPicker.setTextSize(22);
        secondNumberPicker.setTextSuffix("秒");
        secondNumberPicker.setVerticalSpacing(36);
        mSecondPicker = secondNumberPicker;

        // Added in year-to-second order, which stays the on-screen order whatever order the tokens
        // have in the format pattern.
        parentLayout.addView(yearNumberPicker);
        parentLayout.addView(monthNumberPicker);
        parentLayout.addView(dayOfMonthNumberPicker);
        parentLayout.addView(hourOfDayNumberPicker);
        parentLayout.addView(minuteNumberPicker);
        parentLayout.addView(secondNumberPicker);
        return parentLayout;
    }

    private void init() {

        // The columns must exist before listeners are attached and setDate runs, since both use
        // the picker fields assigned inside onInitDatePickNumberLayout.
        addView(onInitDatePickNumberLayout());

        mYearPicker.setOnValueChangeListener(this);
        mMonthPicker.setOnValueChangeListener(this);
        mDayOfMonthPicker.setOnValueChangeListener(this);
        mHourOfDayPicker.setOnValueChangeListener(this);
        mMinutePicker.setOnValueChangeListener(this);
        mSecondPicker.setOnValueChangeListener(this);

        // Starts at the current local date and time; setDate below pushes it into the columns
        // without calling any listener.
        mCalendar = Calendar.getInstance();

        setDate(mCalendar.getTime());

    }

    /**
     * Moves every column to the given date and returns this for chaining. The day, hour, minute
     * and second end bounds are reset first, so the current numbers set afterwards fall inside
     * them. The listener is not called.
     */
    public EcDatePicker setDate(Date date){
        mCalendar.setTime(date);


        // For a date in February 2024 this gives 29; for one in April it gives 30.
        mDayOfMonthPicker.setEndNumber(
                mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        mHourOfDayPicker.setEndNumber(
                mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        // 59, not the 60 the columns start with: a 60th minute or second rolls into the next
        mMinutePicker.setEndNumber(mCalendar.getActualMaximum(Calendar.MINUTE));
        mSecondPicker.setEndNumber(mCalendar.getActualMaximum(Calendar.SECOND));



        mYearPicker.setCurrentNumber(mCalendar.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, so March reads 2 and the column shows 3.
        mMonthPicker.setCurrentNumber(mCalendar.get(Calendar.MONTH) + 1);
        mDayOfMonthPicker.setCurrentNumber(mCalendar.get(Calendar.DAY_OF_MONTH));

        mHourOfDayPicker.setCurrentNumber(mCalendar.get(Calendar.HOUR_OF_DAY));
        mMinutePicker.setCurrentNumber(mCalendar.get(Calendar.MINUTE));
        mSecondPicker.setCurrentNumber(mCalendar.get(Calendar.SECOND));
        return this;
    }

    /**
     * Writes the changed column into the Calendar and recomputes the end of the next smaller unit:
     * year and month set the day, day sets the hour, hour the minute, minute the second. Seconds
     * set no bound. Every branch then falls through to notifyDateChanged, so each change reports
     * once.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearPicker){
            // Day goes to 1 before the year changes so that the lenient Calendar does not roll 29
            // February into March. From 2024-02-29 with new year 2023, setting the year alone
            // would give 2023-03-01. This path gives 2023-02-01 and a 28-day maximum, then takes
            // the day column's value.
            mCalendar.set(Calendar.DAY_OF_MONTH,1);
            mCalendar.set(Calendar.YEAR,newVal);

            mDayOfMonthPicker.setEndNumber(
                    mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            // the day shown, moved down to the last of a shorter month, not rolled into the next
            mCalendar.set(Calendar.DAY_OF_MONTH,mDayOfMonthPicker.getCurrentNumber());

        }else if(picker == mMonthPicker){
            // Same guard as the year branch: from 31 January 2023, setting month 2 while the day
            // is still 31 would normalize to 3 March, so the day is set to 1 first.
            mCalendar.set(Calendar.DAY_OF_MONTH,1);
            // The column shows 1 to 12 and Calendar counts months from 0, hence newVal-1; picking
            // 2 stores 1, which is February.
            mCalendar.set(Calendar.MONTH,newVal-1);

            mDayOfMonthPicker.setEndNumber(
                    mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mCalendar.set(Calendar.DAY_OF_MONTH,mDayOfMonthPicker.getCurrentNumber());
        }else if(picker == mDayOfMonthPicker){
            mCalendar.set(Calendar.DAY_OF_MONTH,newVal);
            mHourOfDayPicker.setEndNumber(
                    mCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        }else if(picker == mHourOfDayPicker){
            mCalendar.set(Calendar.HOUR_OF_DAY,newVal);
            mMinutePicker.setEndNumber(
                    mCalendar.getActualMaximum(Calendar.MINUTE));
        }else if(picker == mMinutePicker){
            mCalendar.set(Calendar.MINUTE,newVal);
            mSecondPicker.setEndNumber(
                    mCalendar.getActualMaximum(Calendar.SECOND));
        }else if(picker == mSecondPicker){
            mCalendar.set(Calendar.SECOND,newVal);
        }
        notifyDateChanged();
    }

    /**
     * Receives each change made through a column: dateText follows the setFormat pattern, month
     * runs 1 to 12, and hourOfDay comes from HOUR_OF_DAY. setDate and setFormat do not fire it.
     */
    public static interface OnDateChangedListener {
        public void onDateChanged(EcDatePicker picker, String dateText,
                                  int year, int monthOfYear,
                                  int dayOfMonth,int hourOfDay,
                                  int minute, int second);
    }

    /**
     * Replaces any earlier listener, and null stops notifications; returns this for chaining.
     */
    public EcDatePicker setOnDateChangedListener(OnDateChangedListener onDateChangedListener){
        this.mOnDateChangedListener = onDateChangedListener;
        return this;
    }

    /**
     * Builds the reported text in three steps. The Calendar's fields are written as a yyyy-MM-dd
     * HH:mm:ss string, which is parsed back into a Date in the default time zone. That Date is
     * then formatted with the chosen pattern. The six ints are read from the Calendar through the
     * getters.
     */
    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = sdf.parse(getYear() + "-"
                        + TimeUtil.unitFormat(getMonth())
                        + "-" + TimeUtil.unitFormat(getDayOfMonth())
                        + " " + TimeUtil.unitFormat(getHourOfDay())
                        + ":" + TimeUtil.unitFormat(getMinute())
                        + ":" + TimeUtil.unitFormat(getSecond()));
            } catch (ParseException e) {
                // On a parse failure the text falls back to the current moment, while the six ints
                // passed below still come from the Calendar, so they can disagree with dateText.
                e.printStackTrace();
                date = new Date();
            }

            // Without a format all fields are shown, so the full pattern is used
            SimpleDateFormat sdfFromat = new SimpleDateFormat(
                    format != null ? format : "yyyy-MM-dd HH:mm:ss");
            String dateText = sdfFromat.format(date);
            mOnDateChangedListener.onDateChanged(this, dateText,
                    getYear(), getMonth(), getDayOfMonth(),getHourOfDay(),
                    getMinute(),getSecond());
        }
    }

    /**
     * The getters read the Calendar, not the columns, so hidden columns still contribute their
     * last values.
     */
    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Adds 1 to Calendar's 0-based month, giving 1 to 12 to match the month column.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return mCalendar.get(Calendar.SECOND);
    }

    /**
     * Applies the same Sound to each of the six columns and returns this for chaining.
     */
    public EcDatePicker setSoundEffect(Sound sound){
        mYearPicker.setSoundEffect(sound);
        mMonthPicker.setSoundEffect(sound);
        mDayOfMonthPicker.setSoundEffect(sound);
        mHourOfDayPicker.setSoundEffect(sound);
        mMinutePicker.setSoundEffect(sound);
        mSecondPicker.setSoundEffect(sound);
        return this;
    }

    /**
     * Overrides the View setter so one call switches the flag on this container and on each
     * column.
     */
    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        mYearPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mMonthPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mDayOfMonthPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mHourOfDayPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mMinutePicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mSecondPicker.setSoundEffectsEnabled(soundEffectsEnabled);
    }

    /**
     * From here to setFlagTextColor, each setter passes one value to every column, hidden ones
     * included, and returns this for chaining.
     */
    public EcDatePicker setRowNumber(int rowNumber){
        mYearPicker.setRowNumber(rowNumber);
        mMonthPicker.setRowNumber(rowNumber);
        mDayOfMonthPicker.setRowNumber(rowNumber);
        mHourOfDayPicker.setRowNumber(rowNumber);
        mMinutePicker.setRowNumber(rowNumber);
        mSecondPicker.setRowNumber(rowNumber);
        return this;
    }

    public EcDatePicker setTextSize(float textSize){
        mYearPicker.setTextSize(textSize);
        mMonthPicker.setTextSize(textSize);
        mDayOfMonthPicker.setTextSize(textSize);
        mHourOfDayPicker.setTextSize(textSize);
        mMinutePicker.setTextSize(textSize);
        mSecondPicker.setTextSize(textSize);
        return this;
    }

    public EcDatePicker setFlagTextSize(float flagTextSize){
        mYearPicker.setFlagTextSize(flagTextSize);
        mMonthPicker.setFlagTextSize(flagTextSize);
        mDayOfMonthPicker.setFlagTextSize(flagTextSize);
        mHourOfDayPicker.setFlagTextSize(flagTextSize);
        mMinutePicker.setFlagTextSize(flagTextSize);
        mSecondPicker.setFlagTextSize(flagTextSize);
        return this;
    }

    public EcDatePicker setTextColor(int textColor){
        mYearPicker.setTextColor(textColor);
        mMonthPicker.setTextColor(textColor);
        mDayOfMonthPicker.setTextColor(textColor);
        mHourOfDayPicker.setTextColor(textColor);
        mMinutePicker.setTextColor(textColor);
        mSecondPicker.setTextColor(textColor);
        return this;
    }

    public EcDatePicker setFlagTextColor(int flagTextColor){
        mYearPicker.setFlagTextColor(flagTextColor);
        mMonthPicker.setFlagTextColor(flagTextColor);
        mDayOfMonthPicker.setFlagTextColor(flagTextColor);
        mHourOfDayPicker.setFlagTextColor(flagTextColor);
        mMinutePicker.setFlagTextColor(flagTextColor);
        mSecondPicker.setFlagTextColor(flagTextColor);
        return this;
    }
    /**
     * Overloads, not overrides, View.setBackground, which takes a Drawable. The int is set as this
     * container's color and passed to each column's own setBackground(int).
     */
    public EcDatePicker setBackground(int background){
        super.setBackgroundColor(background);
        mYearPicker.setBackground(background);
        mMonthPicker.setBackground(background);
        mDayOfMonthPicker.setBackground(background);
        mHourOfDayPicker.setBackground(background);
        mMinutePicker.setBackground(background);
        mSecondPicker.setBackground(background);
        return this;
    }

    /**
     * Stores the pattern used for dateText and shows only the columns whose token it contains,
     * tested case-sensitively with indexOf: MM means month, mm means minute, and hours need HH.
     * For example, yyyy-MM-dd HH:mm shows five columns and hides seconds, and a pattern with hh
     * alone hides the hour column. The listener is not called.
     */
    public void setFormat(String format) {
        this.format = format;
        // A picker whose token the pattern lacks is hidden, also when an earlier call showed it.
        if(format != null){
            int yearIndex = format.indexOf("yyyy");
            int monthIndex = format.indexOf("MM");
            int dayIndex = format.indexOf("dd");
            int hourIndex = format.indexOf("HH");
            int minuteIndex = format.indexOf("mm");
            int secondIndex = format.indexOf("ss");
            mYearPicker.setVisibility(yearIndex >= 0 ? View.VISIBLE : View.GONE);
            mMonthPicker.setVisibility(monthIndex >= 0 ? View.VISIBLE : View.GONE);
            mDayOfMonthPicker.setVisibility(dayIndex >= 0 ? View.VISIBLE : View.GONE);
            mHourOfDayPicker.setVisibility(hourIndex >= 0 ? View.VISIBLE : View.GONE);
            mMinutePicker.setVisibility(minuteIndex >= 0 ? View.VISIBLE : View.GONE);
            mSecondPicker.setVisibility(secondIndex >= 0 ? View.VISIBLE : View.GONE);
        }else{
            mYearPicker.setVisibility(View.VISIBLE);
            mDayOfMonthPicker.setVisibility(View.VISIBLE);
            mMonthPicker.setVisibility(View.VISIBLE);
            mHourOfDayPicker.setVisibility(View.VISIBLE);
            mMinutePicker.setVisibility(View.VISIBLE);
            mSecondPicker.setVisibility(View.VISIBLE);
        }
    }
}
