/*
 * Shows a short toast with the message at the center of the screen.
 */
package cc.gallera.gallera.Tips;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastCus {

	public static void centerToast(Context context, String msg){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
