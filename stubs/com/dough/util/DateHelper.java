// Replacement for the framework's date helper: day arithmetic on a date in the default time zone.
package com.dough.util;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

public class DateHelper {
    private LocalDateTime time;

    public DateHelper() {
        this(new Date());
    }

    public DateHelper(Date date) {
        time = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public boolean isSameYearMonthDay(Date date) {
        return new DateHelper(date).time.toLocalDate().equals(time.toLocalDate());
    }

    public DateHelper setToStartOfDay() {
        time = time.toLocalDate().atStartOfDay();
        return this;
    }

    public DateHelper setToEndOfDay() {
        time = time.toLocalDate().atTime(LocalTime.MAX);
        return this;
    }

    public DateHelper addDay(int days) {
        time = time.plusDays(days);
        return this;
    }

    /** Moves back to the week's Sunday, keeping the time of day. */
    public DateHelper setToStartOfWeek() {
        time = time.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        return this;
    }

    public Date toDate() {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}
