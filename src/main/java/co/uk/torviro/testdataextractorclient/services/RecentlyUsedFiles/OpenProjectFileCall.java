/*
 * Callback through which the recent-files menu asks its owner to open a chosen project file.
 */
package co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles;

import java.io.File;

public interface OpenProjectFileCall {
    void callOpenProjectFile(File file);
}
