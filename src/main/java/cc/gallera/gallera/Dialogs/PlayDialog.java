/*
 * Plays an audio file in a dialog that shows the file's name. showDialog builds and shows the
 * dialog, then sets the data source, prepares and starts the one MediaPlayer created in the
 * constructor. The click, cancel and completion handlers share that player and dialog, and each
 * one resets and releases the player on its own path.
 */
package cc.gallera.gallera.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cc.gallera.gallera.R;

import java.io.File;
import java.io.IOException;

public class PlayDialog {
    private Context mContext;
    private TextView oggfileName;
    private Dialog mDialog;
    private File fileName;
    private MediaPlayer mediaPlayer;

    public PlayDialog(Context mContext, File fileName) {
        this.mContext = mContext;
        this.fileName = fileName;
        mediaPlayer = new MediaPlayer();
    }

    public void showDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_Playing_ogg_Dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_playing, null);
        mDialog.setContentView(view);
        // Lets the back key cancel the dialog, which runs the cancel listener below rather than
        // the click handler.
        mDialog.setCancelable(true);
        Window win = mDialog.getWindow();
        // The views are looked up through the window after setContentView, so the layout must
        // contain oggfileName and dialog_ogg.
        oggfileName = (TextView) win.findViewById(R.id.oggfileName);
        oggfileName.setText(fileName.getName());
        win.findViewById(R.id.dialog_ogg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog view stops playback, releases the player and closes the
                // dialog. The completion listener does the same when playback ends on its own, and
                // the cancel listener when back or an outside touch closes it.
                mediaPlayer.reset();
                mediaPlayer.release();
                mDialog.dismiss();
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        // The dialog is shown before prepare, so it is already visible while prepare blocks the
        // calling thread.
        mDialog.show();
        try {
            mediaPlayer.setDataSource(fileName.getAbsolutePath());
            // Registered before prepare and start, so the end of playback can't be missed.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // dismiss does not fire the cancel listener, so the player is released only
                    // once on this path.
                    mDialog.dismiss();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Toast.makeText(mContext, R.string.ogg_file_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
