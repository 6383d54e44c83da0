/*
 * Callback that ScheduleEngine runs with the tick window begin to end for one step.
 */
package bridara.script.schedule;

/**
 * ScheduleItem
 */
public interface ScheduleItem {

  public void perform(int begin, int end);
                      
}
