/*
 * TextView that can render its text in a font loaded from a file on disk.
 */
package cc.gallera.gallera.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class FontShowTextView extends TextView {

    public FontShowTextView(Context context) {
        super(context);
    }

    public FontShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves the current typeface unchanged when the file is missing; fontPath itself must not be
     * null.
     */
    public void initView(File fontPath) {
        if (fontPath.exists()) {
            Typeface iconfont = Typeface.createFromFile(fontPath);
            setTypeface(iconfont);
        }
    }
}
