package cc.gallera.gallera.Bean;

/**
 * One project of the list: its name, the ROM zip it came from and whether the unpack finished.
 */
public class ProjectBean {
    private String projectName;
    private String romPath;
    private boolean isCompressed;

    public ProjectBean(String projectName, String romPath, boolean isCompressed) {
        this.projectName = projectName;
        this.romPath = romPath;
        this.isCompressed = isCompressed;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRomPath() {
        return romPath;
    }

    public boolean getIsCompressed() {
        return isCompressed;
    }

    public void setIsCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }
}
