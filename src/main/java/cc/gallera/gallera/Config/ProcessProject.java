/*
 * Holds one process-wide mutable project name, null until some code assigns it.
 */
package cc.gallera.gallera.Config;

public class ProcessProject{
    public static String mProjectName = null;
}
