package cc.gallera.gallera.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Unlike HintDialog, this dialog is not dismissed with the back key, unless outside touches were
 * enabled before showDialog: Dialog then lets both close it.
 */
public class TipDialog {
    private Context mContext;
    private Dialog mDialog;
    private int theme, res;
    private boolean isCanceledOnTouchOutside = false;
    private boolean isCancelable = false;

    public TipDialog(Context mContext, int theme, int res) {
        this.mContext = mContext;
        this.theme = theme;
        this.res = res;
    }

    public void showDialog() {
        mDialog = new Dialog(mContext, theme);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(res, null);
        mDialog.setContentView(view);
        // The flag is read only here, so changing it after showDialog has no effect on a dialog
        // already shown. It is applied after setCancelable(false), which would otherwise undo it.
        mDialog.setCancelable(false);
        if (isCanceledOnTouchOutside == true) {
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    public boolean isCanceledOnTouchOutside() {
        return isCanceledOnTouchOutside;
    }

    public void setIsCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }
}
