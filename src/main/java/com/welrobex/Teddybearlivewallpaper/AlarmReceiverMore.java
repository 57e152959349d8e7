package com.welrobex.Teddybearlivewallpaper;

/**
 * Fires 48 hours after the first launch and points back to the picker.
 */
public class AlarmReceiverMore extends PromptReceiver {
    public AlarmReceiverMore() {
        super("more", 3, R.string.notification_more_title, R.string.notification_more_text);
    }
}
