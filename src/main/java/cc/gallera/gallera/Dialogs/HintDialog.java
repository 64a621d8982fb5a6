/*
 * Shows a Dialog with a given theme whose content is inflated from a layout resource id, and
 * dismisses it on request.
 */
package cc.gallera.gallera.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class HintDialog {
    private Context mContext;
    private Dialog mDialog;
    private int theme, res;

    public HintDialog(Context mContext, int theme, int res) {
        this.mContext = mContext;
        this.theme = theme;
        this.res = res;
    }

    public void showDialog() {
        mDialog = new Dialog(mContext, theme);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(res, null);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Valid only after showDialog, since mDialog is null before it; each showDialog builds a new
     * Dialog, so only the latest one can be dismissed here.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }
}
