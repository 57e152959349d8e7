package unnamed;

public class Constants {
    /**
     * Preferences file of the reminder's counters.
     */
    public static final String PREFS_NAME = "reminder_prefs";

    // Short texts the promotion notification picks from.
    public static final String[] RATINGS = {"4.2", "4.4", "4.5", "4.7", "4.8"};
    public static final String[] SIZES = {"3.1 MB", "4.6 MB", "5.8 MB", "7.2 MB"};
    public static final String[] DOWNLOADS = {"10K+", "50K+", "100K+", "500K+", "1M+"};
}
