/*
 * A yes/no rating prompt built on BaseDialog that loads its layout and applies the app font to
 * every text view and button. The no button only dismisses. The yes button does nothing until
 * setYesListener is called after construction; it then calls the given listener with
 * BUTTON_POSITIVE and dismisses. setYesListener returns the dialog so it can be chained before
 * show.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrobex.Teddybearlivewallpaper.R;

public class RateDialog extends BaseDialog {
    private TextView titleText, descriptionText;
    private Button yesButton, noButton;


    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
         // Runs from the BaseDialog constructor, so these fields are filled before RateDialog's
         // own constructor body.
         setContentView(R.layout.dialog_rate);
        titleText = (TextView) findViewById(R.id.text_title);
        descriptionText = (TextView) findViewById(R.id.text_info);
        yesButton = (Button) findViewById(R.id.button_yes);
        noButton = (Button) findViewById(R.id.button_no);

        // loadFont is called once for each view.
        titleText.setTypeface(UiHelper.loadFont(getContext()));
        descriptionText.setTypeface(UiHelper.loadFont(getContext()));
        yesButton.setTypeface(UiHelper.loadFont(getContext()));
        noButton.setTypeface(UiHelper.loadFont(getContext()));

        noButton.setOnClickListener(new DismissListener());
    }


    public RateDialog setYesListener(final DialogInterface.OnClickListener listener) {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the dialog is still dismissed.
                if (listener != null) listener.onClick(RateDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
        return this;
    }

    class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
