package unnamed;

import java.util.ArrayList;

/**
 * Reminder settings: whether reminders run, how many a day, and the hours they rotate through.
 */
public class ReminderConfig {
    private boolean enabled;
    private int totalInDay;
    private ArrayList<String> timeRollout;

    public ReminderConfig(boolean enabled, int totalInDay, ArrayList<String> timeRollout) {
        this.enabled = enabled;
        this.totalInDay = totalInDay;
        this.timeRollout = timeRollout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTotalInDay() {
        return totalInDay;
    }

    public ArrayList<String> getTimeRollout() {
        return timeRollout;
    }
}
