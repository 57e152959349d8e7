/*
 * Base for small centered dialogs: each one uses the BaseAppTheme style, wraps its content on a
 * transparent window background and dims the screen behind it. The window is set up in the
 * constructor, and then the subclass builds its views in initViews.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welrobex.Teddybearlivewallpaper.R;

public abstract class BaseDialog extends Dialog {


    public BaseDialog(Context context) {
        super(context, R.style.BaseAppTheme);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.7f;
        // Assignment replaces all existing window flags with only FLAG_DIM_BEHIND, which makes
        // dimAmount 0.7 take effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(layoutParams);

        // Runs inside the superclass constructor, before subclass field initializers, so fields
        // assigned in initViews must not have initializers or they would be overwritten.
        initViews();
    }

    protected abstract void initViews();
}
