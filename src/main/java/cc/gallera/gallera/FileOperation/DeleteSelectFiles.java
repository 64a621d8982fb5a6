/*
 * Thread that stores a directory, a project name and a selected file name given at construction;
 * run only calls Thread.run.
 */
package cc.gallera.gallera.FileOperation;

public class DeleteSelectFiles extends Thread {
    private String projectName, dir, selecctFile;

    public DeleteSelectFiles(String dir, String projectName, String selecctFile) {
        this.dir = dir;
        this.projectName = projectName;
        this.selecctFile = selecctFile;
    }

    @Override
    public void run() {
        super.run();
    }
}
