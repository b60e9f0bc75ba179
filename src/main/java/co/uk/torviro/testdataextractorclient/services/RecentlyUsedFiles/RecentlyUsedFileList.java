/*
 * Keeps an ordered, XML-serialisable list of recent files, newest first, capped at five entries.
 * Lookups match on both name and path without regard to case. addFirst trims the oldest entry once
 * the cap is passed, so callers remove a matching entry before re-adding it to move it to the
 * front.
 */
package co.uk.torviro.testdataextractorclient.services.RecentlyUsedFiles;

import java.io.File;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RecentlyUsedFiles")
public class RecentlyUsedFileList  {
    
    /**
     * The cap is applied only by addFirst; a list supplied through setRecentlyUsedFiles is not
     * trimmed.
     */
    private final int maxNumberFiles = 5;
    private LinkedList<RecentlyUsedFile> fileList;
    
    public RecentlyUsedFileList()
    {
       fileList = new LinkedList<>();
    }
    
    /**
     * JAXB writes each list element as a RecentlyUsedFile element under the RecentlyUsedFiles
     * root.
     */
    @XmlElement(name = "RecentlyUsedFile")
    public LinkedList<RecentlyUsedFile> getRecentlyUsedFiles(){
        return fileList;
    }
    public void setRecentlyUsedFiles(LinkedList<RecentlyUsedFile> recentFiles){
        this.fileList = recentFiles;
    }
    
    public boolean fileExistsInList(File file)
    {
        boolean fileAlreadyExists = false;
        for(RecentlyUsedFile ruf : fileList)
        {
            if (ruf.recentFileName.equalsIgnoreCase(file.getName())
                    && ruf.fullPath.equalsIgnoreCase(file.getPath()))
            {
                fileAlreadyExists = true;
                break;
            }
        }
        
        return fileAlreadyExists;
    }
    
    public RecentlyUsedFile findExistingFile(File file)
    {
        RecentlyUsedFile existingFile = null;
        for(RecentlyUsedFile ruf : fileList)
        {
            if (ruf.recentFileName.equalsIgnoreCase(file.getName())
                    && ruf.fullPath.equalsIgnoreCase(file.getPath()))
            {
                existingFile = ruf;
                break;
            }
        }
        
        return existingFile;
    }
    
    public void addFirst(File file)
    {
        fileList.addFirst(new RecentlyUsedFile(file));
        // With five entries already present, adding a sixth puts it at the front and drops the
        // last one, keeping the size at five; duplicates are not checked here.
        if(fileList.size() > maxNumberFiles)
            fileList.removeLast();
        
    }
    
    public void removeFile(File file)
    {
        // Removes only the first match; a file that is not in the list is ignored.
        RecentlyUsedFile ruf = findExistingFile(file);
        if(ruf != null)
            fileList.remove(ruf);
        
        
    }
    
}
