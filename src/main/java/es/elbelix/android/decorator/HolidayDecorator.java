/*
 * Disables days in a MaterialCalendarView: every listed date, plus Saturdays and Sundays when the
 * weekend flag is set.
 */
package es.elbelix.android.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

/**
 * Disables the given days and, optionally, weekends
 */
public class HolidayDecorator implements DayViewDecorator {

  private HashSet<CalendarDay> dates;
  /**
   * A single scratch Calendar that shouldDecorate overwrites on each call, so calls must not
   * overlap.
   */
  private final Calendar calendar = Calendar.getInstance();
  private boolean decorateWeekend;

  public HolidayDecorator(Collection<CalendarDay> dates, boolean decorateWeekend) {
    // Copies the dates into a set, so later changes to the caller's collection have no effect and
    // each lookup is a hash check.
    this.dates = new HashSet<>(dates);
    this.decorateWeekend = decorateWeekend;
  }

  @Override public boolean shouldDecorate(CalendarDay day) {
    day.copyTo(calendar);
    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
    return dates.contains(day) || (decorateWeekend && (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY));
  }

  @Override public void decorate(DayViewFacade view) {
    view.setDaysDisabled(true);
  }
}
