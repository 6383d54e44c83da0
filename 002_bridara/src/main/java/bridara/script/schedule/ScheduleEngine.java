/*
 * Advances a tick counter over an attached schedule and hands every item the same window of ticks
 * on each step. attach resets the counter, and each execute call then covers the ticks that follow
 * the previous call.
 */
package bridara.script.schedule;

import java.util.Iterator;

/**
 * ScheduleEngine
 */
public class ScheduleEngine {

  private Schedule schedule;
  private int last;

  private boolean seekFlg;

  public void attach(Schedule aSchedule) {

    this.schedule = aSchedule;
    this.last = -1;
    this.seekFlg = true;
  }

  public void execute (int dt) {
                       
    if (this.schedule != null) {

      int begin = last + 1;
      // The first call after attach adds one extra tick so that tick 0 is covered. With dt 10, the
      // first call gives begin 0 and end 10, and the next gives 11 to 20, so the windows meet with
      // no gap or overlap.
      int end = last + (seekFlg ? 1 : 0 ) + dt;
      seekFlg = false;
      
      for (Iterator iter = schedule.getScheduleItemList().iterator(); iter.hasNext();) {
        ((ScheduleItem) iter.next()).perform(begin, end);
      }
      
      last = end;

    }
    
  }  

}
