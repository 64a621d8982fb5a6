package cc.gallera.gallera.Bean;

import java.io.File;
import java.io.Serializable;

/**
 * One file of a list with its tick. Serializable, since the lists travel in a Bundle.
 */
public class Bean implements Serializable {
    private File file;
    private boolean isChecked;

    public Bean(File file, boolean isChecked) {
        this.file = file;
        this.isChecked = isChecked;
    }

    public File getFile() {
        return file;
    }

    public boolean getisChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
