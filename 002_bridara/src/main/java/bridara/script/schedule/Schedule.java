/*
 * Exposes the raw list whose elements ScheduleEngine casts to ScheduleItem and performs.
 */
package bridara.script.schedule;

import java.util.List;

/**
 * Schedule
 */
public interface Schedule {

  public List getScheduleItemList();

}
