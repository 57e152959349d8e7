package com.welrobex.Teddybearlivewallpaper;

/**
 * Fires 30 minutes after the first launch and asks for a rating.
 */
public class AlarmReceiverr extends PromptReceiver {
    public AlarmReceiverr() {
        super("rate", 4, R.string.notification_rate_title, R.string.notification_rate_text);
    }
}
