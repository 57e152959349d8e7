/*
 * A one-button notice built on BaseDialog and shown when a star is tapped after a rating has been
 * saved. It loads its own layout, applies the app font to its title, text and button, and closes
 * when the button is pressed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrobex.Teddybearlivewallpaper.R;

public class RatedAlreadyDialog extends BaseDialog {
    private TextView titleText, descriptionText;
    private Button yesButton;


    public RatedAlreadyDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_rated_already);
        titleText = (TextView) findViewById(R.id.text_title);
        descriptionText = (TextView) findViewById(R.id.text_info);
        yesButton = (Button) findViewById(R.id.button_yes);

        titleText.setTypeface(UiHelper.loadFont(getContext()));
        descriptionText.setTypeface(UiHelper.loadFont(getContext()));
        yesButton.setTypeface(UiHelper.loadFont(getContext()));

        // The only button just closes the dialog; nothing is saved or opened.
        yesButton.setOnClickListener(new DismissListener());
    }

    class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
